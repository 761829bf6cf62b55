/*
 * Static endpoint table. setDefaultUrl picks the production or sandbox host and image-config
 * template, then derives the four REST endpoints from DOMAIN, so those fields stay null until it
 * runs.
 */
package com.galvobex.andorid.a3dsdk.network;

public class Url {
    public static final String HTTPS = "https://";
    public static String IMAGE_SERVICE_INIT;
    public static final String IMAGESERVERHOST = "https://img.vendor.example/imgsrv/";
    /**
     * Query fragment ending in w_, which UrlEntity uses as the fallback value of mchImgWidth.
     */
    public static final String ALI_PICTURE_THUMBIL = "&x-oss-process=image/resize,w_";

    public static String DOMAIN;
    public static String DESIGN_LIST;
    public static String GOODS_INFO;
    public static String PRODUCT_LIST;
    public static String GET_LGDTRN;

    public static void setDefaultUrl(boolean environment){
        if(environment) {
            DOMAIN = HTTPS + "api.vendor.example";
            IMAGE_SERVICE_INIT = HTTPS+"cfg.vendor.example/stprop/%s/mchcfg";

        }else{
            DOMAIN = HTTPS+"sandbox-api.vendor.example";
            IMAGE_SERVICE_INIT=HTTPS+"sandbox-cfg.vendor.example/stprop/%s/mchcfg";
        }
        // Built after the branch so every endpoint follows the host just chosen; switching
        // environments rebuilds all four.
        DESIGN_LIST = DOMAIN+"/restwsapis/goods/getGoodsInfo";
        GOODS_INFO = DOMAIN+"/restwsapis/goods/getModelShow";
        PRODUCT_LIST = DOMAIN+"/restwsapis/product/getSkuProductList";
        GET_LGDTRN = DOMAIN+"/restwsapis/cmalrpt/lgstrn";
    }


}
