/*
 * Builds image URLs for display: getImageSmall adds a width parameter, and convertUrl makes
 * relative paths absolute on the image server host.
 */
package com.android.tude2d.helper;

import android.text.TextUtils;

import com.galvobex.android.baselib.config.UrlEntity;

public class TaiduHelper {

    /**
     * 获取缩略图
     */
    public static String getImageSmall(String data, int width) {
        // A URL that already has a query gets no size parameter. Otherwise it gets the UrlEntity
        // prefix plus the width, or a default width with quality 90.
        if (!data.contains("?")) {
            if (!TextUtils.isEmpty(UrlEntity.getInstance().getMchImgWidth())) {
                data += "?" + UrlEntity.getInstance().getMchImgWidth() + width;
            } else {
                data += "?imageView2/2/w/" + width + "/q/90";
            }
        }
        return convertUrl(data);
    }


    public static String convertUrl(String str) {
        if (TextUtils.isEmpty(str)) {
            str = "";
        } else if (str.startsWith("file://")) {
            // 本地文件地址保持不变
        } else if (!TextUtils.isEmpty(str) && !str.startsWith("http")) {
            if (str.startsWith("/")) {
                str = str.replaceFirst("/", "");
            }
            str = UrlEntity.getInstance().getImageServerHost() + str;
        }
        return str;
    }

}
