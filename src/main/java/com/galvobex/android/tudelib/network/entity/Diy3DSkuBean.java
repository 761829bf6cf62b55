/*
 * A plain holder of four string fields with getters and setters and no other logic. skuCode and
 * skuName sit beside the two image values, and every field is null until its setter runs.
 */
package com.galvobex.android.tudelib.network.entity;

/**
 * A colour of a 2D product: skuValue is its product image, basicValue its swatch image.
 */
public class Diy3DSkuBean {

    private String skuCode;
    private String skuName;
    private String skuValue;
    private String basicValue;

    public String getSkuCode() {
        return skuCode;
    }

    public void setSkuCode(String skuCode) {
        this.skuCode = skuCode;
    }

    public String getSkuName() {
        return skuName;
    }

    public void setSkuName(String skuName) {
        this.skuName = skuName;
    }

    public String getSkuValue() {
        return skuValue;
    }

    public void setSkuValue(String skuValue) {
        this.skuValue = skuValue;
    }

    public String getBasicValue() {
        return basicValue;
    }

    public void setBasicValue(String basicValue) {
        this.basicValue = basicValue;
    }
}
