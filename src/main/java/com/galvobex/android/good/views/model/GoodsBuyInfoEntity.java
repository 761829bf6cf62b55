package com.galvobex.android.good.views.model;

/**
 * One SKU line of a "save design and add to cart" request (buyGoodsInfoVos): the price of its
 * tier, the quantity, the product detail code and the "group#type,code" sku group.
 */
public class GoodsBuyInfoEntity {
    private double salePrice;
    private int number;
    private long productDetailCode;
    private String skuGroup;

    public double getSalePrice() {
        return salePrice;
    }

    public void setSalePrice(double salePrice) {
        this.salePrice = salePrice;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public long getProductDetailCode() {
        return productDetailCode;
    }

    public void setProductDetailCode(long productDetailCode) {
        this.productDetailCode = productDetailCode;
    }

    public String getSkuGroup() {
        return skuGroup;
    }

    public void setSkuGroup(String skuGroup) {
        this.skuGroup = skuGroup;
    }
}
