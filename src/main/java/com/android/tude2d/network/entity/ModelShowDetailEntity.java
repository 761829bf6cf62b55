/*
 * Holds one template product's detail as plain mutable fields: identifiers, the template JSON
 * string, names, currency symbol and price as text, detail images, the SKU list, a screenshot
 * path, a zoom flag, an editor value and a page range. Each field has a matching getter and setter
 * that store and return the value as given, with no checks, conversion or copying, so callers
 * share the same list objects. Fields start as null, false or 0, except the two page bounds, which
 * start at 1.
 */
package com.android.tude2d.network.entity;

import com.android.tude2d.entity.SkuBean;

import java.util.List;

/**
 * 模版商品详情
 */
public class ModelShowDetailEntity {
    private String productId;                                       // 商品ID
    private String productCode;                                     // 商品编号
    private String modelDetailId;
    private String modelClassId;                                    // 2D模板ID
    private String svgAffiliateInfo;
    private String goodsId;                                         // 商品ID
    private String goodsType;                                       // 商品类型
    private String modelJson;                                       // 模板JSON数据
    private String modelName;                                       // 模板name
    private String designName;                                      // 商品name
    private String currencySymbol;                                  // 币种符号
    /**
     * Price is held as text, not a number, so nothing here parses, rounds or formats it.
     */
    private String salePrice;                                       // 商品价格
    /**
     * The setter stores the caller's list reference and the getter hands back that same reference,
     * so a change made to the list anywhere is seen by every holder of this object; null is stored
     * as given.
     */
    private List<ProductInfoImgBean> detailImagesInfoVos;           // 商品详情相关图片
    private List<SkuBean> skuGroup;                                 // sku
    private String goodsImagePath;                                  // 商品截图
    /**
     * Stays false until setZoomFlag is called.
     */
    private boolean zoomFlag;                                       // 缩放标志
    private String defaultEditor;
    /**
     * Both page bounds default to 1, and their setters accept any int, so nothing here keeps
     * minPage at or below maxPage or either of them above zero.
     */
    private int maxPage = 1;
    private int minPage = 1;


    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getModelDetailId() {
        return modelDetailId;
    }

    public void setModelDetailId(String modelDetailId) {
        this.modelDetailId = modelDetailId;
    }

    public String getModelClassId() {
        return modelClassId;
    }

    public void setModelClassId(String modelClassId) {
        this.modelClassId = modelClassId;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsType() {
        return goodsType;
    }

    public void setGoodsType(String goodsType) {
        this.goodsType = goodsType;
    }

    public String getModelJson() {
        return modelJson;
    }

    public void setModelJson(String modelJson) {
        this.modelJson = modelJson;
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public String getDesignName() {
        return designName;
    }

    public void setDesignName(String designName) {
        this.designName = designName;
    }

    public String getCurrencySymbol() {
        return currencySymbol;
    }

    public void setCurrencySymbol(String currencySymbol) {
        this.currencySymbol = currencySymbol;
    }

    public String getSalePrice() {
        return salePrice;
    }

    public void setSalePrice(String salePrice) {
        this.salePrice = salePrice;
    }

    public List<ProductInfoImgBean> getDetailImagesInfoVos() {
        return detailImagesInfoVos;
    }

    public void setDetailImagesInfoVos(List<ProductInfoImgBean> detailImagesInfoVos) {
        this.detailImagesInfoVos = detailImagesInfoVos;
    }

    public List<SkuBean> getSkuGroup() {
        return skuGroup;
    }

    public void setSkuGroup(List<SkuBean> skuGroup) {
        this.skuGroup = skuGroup;
    }

    public String getGoodsImagePath() {
        return goodsImagePath;
    }

    public void setGoodsImagePath(String goodsImagePath) {
        this.goodsImagePath = goodsImagePath;
    }

    public boolean isZoomFlag() {
        return zoomFlag;
    }

    public void setZoomFlag(boolean zoomFlag) {
        this.zoomFlag = zoomFlag;
    }

    public String getDefaultEditor() {
        return defaultEditor;
    }

    public void setDefaultEditor(String defaultEditor) {
        this.defaultEditor = defaultEditor;
    }

    public int getMaxPage() {
        return maxPage;
    }

    public void setMaxPage(int maxPage) {
        this.maxPage = maxPage;
    }

    public String getSvgAffiliateInfo() {
        return svgAffiliateInfo;
    }

    public void setSvgAffiliateInfo(String svgAffiliateInfo) {
        this.svgAffiliateInfo = svgAffiliateInfo;
    }

    public int getMinPage() {
        return minPage;
    }

    public void setMinPage(int minPage) {
        this.minPage = minPage;
    }
}
