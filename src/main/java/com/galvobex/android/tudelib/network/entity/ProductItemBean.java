/*
 * Bundles a goods' identifiers, display data, design settings and client credentials as eleven
 * strings in a Parcelable, so one object can be passed between components. writeToParcel writes
 * every string in declaration order, and the Parcel constructor reads them back in that same
 * order. CREATOR is how Android rebuilds the object from a Parcel. Every field starts null, and
 * writeString and readString carry null through the round trip unchanged.
 */
package com.galvobex.android.tudelib.network.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A goods and how to design it, passed between the goods screens.
 */
public class ProductItemBean implements Parcelable {

    /**
     * Every id and code here is a String, so compare them with equals, not ==.
     */
    private String productId;
    private String goodsId;
    private String goodsName;
    private String goodsType;
    private String goodsImagePath;
    private String modelClassId;
    private String productDesignType;
    private String skuniCode;
    private String mchTradeCode;
    private String clientId;
    private String clientSecret;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsType() {
        return goodsType;
    }

    public void setGoodsType(String goodsType) {
        this.goodsType = goodsType;
    }

    public String getGoodsImagePath() {
        return goodsImagePath;
    }

    public void setGoodsImagePath(String goodsImagePath) {
        this.goodsImagePath = goodsImagePath;
    }

    public String getModelClassId() {
        return modelClassId;
    }

    public void setModelClassId(String modelClassId) {
        this.modelClassId = modelClassId;
    }

    public String getProductDesignType() {
        return productDesignType;
    }

    public void setProductDesignType(String productDesignType) {
        this.productDesignType = productDesignType;
    }

    public String getSkuniCode() {
        return skuniCode;
    }

    public void setSkuniCode(String skuniCode) {
        this.skuniCode = skuniCode;
    }

    public String getMchTradeCode() {
        return mchTradeCode;
    }

    public void setMchTradeCode(String mchTradeCode) {
        this.mchTradeCode = mchTradeCode;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getClientSecret() {
        return clientSecret;
    }

    public void setClientSecret(String clientSecret) {
        this.clientSecret = clientSecret;
    }

    public ProductItemBean() {
    }

    /**
     * The read order must mirror writeToParcel exactly. Swapping goodsId and goodsName on one side
     * alone would hand each value to the other field with no error, because all eleven fields are
     * strings.
     */
    protected ProductItemBean(Parcel in) {
        productId = in.readString();
        goodsId = in.readString();
        goodsName = in.readString();
        goodsType = in.readString();
        goodsImagePath = in.readString();
        modelClassId = in.readString();
        productDesignType = in.readString();
        skuniCode = in.readString();
        mchTradeCode = in.readString();
        clientId = in.readString();
        clientSecret = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // To add a field, write it here and read it in the Parcel constructor at the same
        // position. A write with no matching read leaves every later read misaligned.
        dest.writeString(productId);
        dest.writeString(goodsId);
        dest.writeString(goodsName);
        dest.writeString(goodsType);
        dest.writeString(goodsImagePath);
        dest.writeString(modelClassId);
        dest.writeString(productDesignType);
        dest.writeString(skuniCode);
        dest.writeString(mchTradeCode);
        dest.writeString(clientId);
        dest.writeString(clientSecret);
    }

    @Override
    public int describeContents() {
        // 0 says the Parcel carries no file descriptors, which holds because only strings are
        // written.
        return 0;
    }

    /**
     * Must stay public, static and named CREATOR for Android to unparcel this class; newArray only
     * sizes an array of nulls.
     */
    public static final Creator<ProductItemBean> CREATOR = new Creator<ProductItemBean>() {
        @Override
        public ProductItemBean createFromParcel(Parcel in) {
            return new ProductItemBean(in);
        }

        @Override
        public ProductItemBean[] newArray(int size) {
            return new ProductItemBean[size];
        }
    };
}
