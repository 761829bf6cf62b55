package com.galvobex.android.tudelib.network.entity;

/**
 * One chosen sku of a cart line, e.g. skuTypeName "colour" and skuName "red".
 */
public class GoodSku {

    private String skuTypeName;
    private String skuName;

    public String getSkuTypeName() {
        return skuTypeName;
    }

    public void setSkuTypeName(String skuTypeName) {
        this.skuTypeName = skuTypeName;
    }

    public String getSkuName() {
        return skuName;
    }

    public void setSkuName(String skuName) {
        this.skuName = skuName;
    }
}
