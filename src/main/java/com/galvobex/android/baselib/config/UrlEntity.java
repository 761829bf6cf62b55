/*
 * Lazily created singleton that holds host strings. The image host and thumbnail-width getters
 * fill an empty value from the TaiduConfig defaults and keep it. isInit records whether an image
 * host was set explicitly: setImageServerHost sets it, and reset clears it while restoring the
 * default host.
 */
package com.galvobex.android.baselib.config;

import android.text.TextUtils;

public class UrlEntity {
    private String serverHost;
    private String mchImgWidth;
    private String imageServerHost;//图片接口服务器Url
    private String stServerHost; //st域名
    private boolean isInit = false;

    private static UrlEntity urlEntity;

    private UrlEntity() {
    }

    public static UrlEntity getInstance() {
        if (urlEntity == null) {
            urlEntity = new UrlEntity();
        }
        return urlEntity;
    }

    public String getMchImgWidth() {
        // The default is written back into the field, so later calls skip the check.
        if (TextUtils.isEmpty(mchImgWidth)) {
            mchImgWidth = TaiduConfig.ALI_PICTURE_THUMBNAIL;
        }
        return mchImgWidth;
    }

    public void setMchImgWidth(String mchImgWidth) {
        this.mchImgWidth = mchImgWidth;
    }

    public String getImageServerHost() {
        if (TextUtils.isEmpty(imageServerHost)) {
            imageServerHost = TaiduConfig.IMAGE_SERVER_HOST;
        }
        return imageServerHost;
    }

    public void setImageServerHost(String imageServerHost) {
        // Marked as initialised even when the value is empty; getImageServerHost then still
        // returns the default.
        isInit = true;
        this.imageServerHost = imageServerHost;
    }

    public void setInit(boolean init) {
        isInit = init;
    }

    public boolean isInit() {
        return isInit;
    }

    public void reset() {
        isInit = false;
        // Only the image host and flag are reset; serverHost, stServerHost and mchImgWidth keep
        // their values.
        imageServerHost = TaiduConfig.IMAGE_SERVER_HOST;
    }

    public String getServerHost() {
        if (TextUtils.isEmpty(serverHost)) {
        }
        return serverHost;
    }

    public void setServerHost(String serverHost) {
        this.serverHost = serverHost;
    }

    public String getStServerHost() {
        return stServerHost;
    }

    public void setStServerHost(String stServerHost) {
        this.stServerHost = stServerHost;
    }
}
