/*
 * Lazily created single instance holding overridable hosts and an image width fragment. Each
 * getter with a fallback returns the Url constant when its field is null or empty and then stores
 * that value, so later changes to Url do not reach it until a setter replaces the field.
 */
package com.galvobex.andorid.a3dsdk.network;

import android.text.TextUtils;

public class UrlEntity
{
    private static UrlEntity urlEntity;

    private String imageServerHost;
    private String serverHost;
    private String mchImgWidth;
    private String stServerHost;

    public static UrlEntity getInstance()
    {
        if (urlEntity == null)
        {
            urlEntity = new UrlEntity();
        }
        return urlEntity;
    }



    public String getMchImgWidth()
    {
        if (TextUtils.isEmpty(mchImgWidth)){
            mchImgWidth = Url.ALI_PICTURE_THUMBIL;
        }
        return mchImgWidth;
    }

    public void setMchImgWidth(String mchImgWidth)
    {
        this.mchImgWidth = mchImgWidth;
    }

    public String getImageServerHost()
    {
        if (TextUtils.isEmpty(imageServerHost)){
            imageServerHost = Url.IMAGESERVERHOST;
        }
        return imageServerHost;
    }


    public void setImageServerHost(String imageServerHost)
    {
        this.imageServerHost = imageServerHost;
    }



    public String getServerHost()
    {
        if (TextUtils.isEmpty(serverHost)){
            // Caches the DOMAIN of the environment current at the first call; if setDefaultUrl has
            // not run yet, the field stays null and is looked up again on the next call.
            serverHost = Url.DOMAIN;
        }
        return serverHost;
    }

    public void setServerHost(String serverHost)
    {
        this.serverHost = serverHost;
    }

    public String getStServerHost()
    {
        // Has no fallback, so it returns null until set.
        return stServerHost;
    }

    public void setStServerHost(String stServerHost)
    {
        this.stServerHost = stServerHost;
    }

    private UrlEntity()
    {
    }
}
