/*
 * Carries one banner's data as plain fields with matching getters and setters and no other logic:
 * a string id, image, jump and video paths, an int type, three long ids and an int level value.
 */
package com.galvobex.android.tudelib.network.entity;

/**
 * banner Entity
 */
public class BannerEntity {

    /**
     * The string fields have no initializer, so each reads null until set; nothing here checks
     * that the image, video or jump path are present together.
     */
    private String bannerId;

    private String bannerImagePath;

    private String bannerJumPath;

    /**
     * An int defaulting to 0; this class gives no mapping from its values to behaviour, so read
     * the callers before relying on a given value.
     */
    private int bannerType;

    private String bannerVideoPath;

    /**
     * goodsId, productId and modelClassId are primitive longs that default to 0, so an unset id
     * reads the same as an explicit 0.
     */
    private long goodsId;

    private long productId;

    private long modelClassId;

    private int showLevelVal;

    public String getBannerId() {
        return bannerId;
    }

    public void setBannerId(String bannerId) {
        this.bannerId = bannerId;
    }

    public String getBannerImagePath() {
        return bannerImagePath;
    }

    public void setBannerImagePath(String bannerImagePath) {
        this.bannerImagePath = bannerImagePath;
    }

    public String getBannerJumPath() {
        return bannerJumPath;
    }

    public void setBannerJumPath(String bannerJumPath) {
        this.bannerJumPath = bannerJumPath;
    }

    public int getBannerType() {
        return bannerType;
    }

    public void setBannerType(int bannerType) {
        this.bannerType = bannerType;
    }

    public String getBannerVideoPath() {
        return bannerVideoPath;
    }

    public void setBannerVideoPath(String bannerVideoPath) {
        this.bannerVideoPath = bannerVideoPath;
    }

    public long getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(long goodsId) {
        this.goodsId = goodsId;
    }

    public long getProductId() {
        return productId;
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }

    public long getModelClassId() {
        return modelClassId;
    }

    public void setModelClassId(long modelClassId) {
        this.modelClassId = modelClassId;
    }

    public int getShowLevelVal() {
        return showLevelVal;
    }

    public void setShowLevelVal(int showLevelVal) {
        this.showLevelVal = showLevelVal;
    }
}
