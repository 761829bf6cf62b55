/*
 * Static configuration for the Taidu API client. setClientInfo stores the client id and secret;
 * the getters hand back an empty string and log when a value is unset. DOMAIN_API and
 * DOMAIN_URL_API default to the online hosts and are switched at runtime by setDoMainUrl.
 * setDoMainUrl falls back to the online constants for empty input and then notifies an optional
 * listener. The other fields are fixed hosts and request constants.
 */
package com.galvobex.android.baselib.config;

import android.text.TextUtils;

import com.galvobex.android.baselib.utils.TDLog;

public class TaiduConfig {

    public static final String TAG = "TaiduConfig";

    public static String DOMAIN_MAIN = "https://android.shop.example/";
    public static String CFG_SERVICE_INIT = "https://cfgsdk.shop.example/";
    private static String clientId = "";
    private static String clientSecret = "";
    private static String sdkVersion = "3.0.0";

    /**
     * No validation is done; null is stored as is, and the getters later turn null or empty into
     * "".
     */
    public static void setClientInfo(String id, String secret) {
        clientId = id;
        clientSecret = secret;
    }

    public static String getClientId() {
        String id;
        // TextUtils.isEmpty covers both null and "". For example, after setClientInfo(null, s),
        // getClientId logs and returns "".
        if (!TextUtils.isEmpty(clientId)) {
            id = clientId;
        } else {
            TDLog.d(TAG, "clientId is null");
            id = "";
        }
        return id;
    }

    public static String getClientSecret() {
        String secret;
        if (!TextUtils.isEmpty(clientSecret)) {
            secret = clientSecret;
        } else {
            TDLog.d(TAG, "clientSecret is null");
            secret = "";
        }
        return secret;
    }


    /**
     * Called synchronously by setDoMainUrl after both domain fields are updated.
     */
    public static interface EnvironmentListner {
        public void environmentChange();
    }
    public static final String DOMAIN_ONLINE = "https://apimerch.shop.example";

    public static final String DOMAIN_URL_ONLINE = "https://apim.shop.example";

    /**
     * Sandbox hosts are not applied here; a caller must pass them into setDoMainUrl.
     */
    public static final String DOMAIN_SANDBOX = "https://sandboxapimerch.shop.example";

    public static final String DOMAIN_URL_SANDBOX = "https://sandboxapim.shop.example";


    /**
     * The default ends with "/", but the fallback in setDoMainUrl (DOMAIN_ONLINE) does not. Code
     * that appends paths should not assume a trailing slash.
     */
    public static String DOMAIN_API = "https://apimerch.shop.example/";// openapi 域名
    public static String DOMAIN_URL_API = "https://apim.shop.example/";// openapiurl 域名

    public static final String ABBR = "CN";
    public static final String CLIENT = "android";
    public static final String HTTP = "https";
    public static final String CLIENTTYPE = "00"; // 终端类型

    public static String LOGEVENT_API = "https://dcsc.shop.example";


    public static final String IMAGE_SERVER_HOST = "https://imgex.shop.example/imgsrv/";// 图片域名

    // oss裁剪图片规则拼接宽度
    public static final String ALI_PICTURE_THUMBNAIL = "&x-oss-process=image/resize,w_";

    public static String getDownMainApi() {
        return DOMAIN_API;
    }

    public static String getDownMainUrlApi() {
        return DOMAIN_URL_API;
    }

    public static String getSdkVersion() {
        return sdkVersion;
    }

    public static void setSdkVersion(String version) {
        sdkVersion = version;
    }

    /**
     * 设置域名地址openapi调用
     *
     * @param doMain 域名
     */
    public static void setDoMainUrl(String doMain, String doMainUrl,  EnvironmentListner environmentListner) {
        // For example, setDoMainUrl("", null, l) sets DOMAIN_API to DOMAIN_ONLINE and
        // DOMAIN_URL_API to DOMAIN_URL_ONLINE, then calls l.
        DOMAIN_API = TextUtils.isEmpty(doMain) ? DOMAIN_ONLINE : doMain;
        DOMAIN_URL_API = TextUtils.isEmpty(doMainUrl) ? DOMAIN_URL_ONLINE : doMainUrl;

        if (environmentListner != null) {
            environmentListner.environmentChange();
        }
    }
}
