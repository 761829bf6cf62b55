/*
 * Builds image URLs: the two getImageSmall methods append a resize query unless one is present,
 * then convertUrl turns relative paths into absolute ones under the image server host. The last
 * two methods locate cache directories and cache files.
 */
package com.galvobex.andorid.a3dsdk.utils;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.galvobex.andorid.a3dsdk.TaiduSDK;
import com.galvobex.andorid.a3dsdk.network.UrlEntity;

import java.io.File;

public class TaiduHelper {

    public static String getImageSmallString(String data, int w, int h) {

        //不包含七牛裁剪的编码
        if (!data.contains("?imageView2") && !data.contains("?x-oss-process")) {
            // Only the larger requested side is limited: w=200, h=100 appends
            // ?imageView2/2/w/200/q/90.
            if(w > h){
                data += "?imageView2/2/w/" + w + "/q/90";
            }else{
                data += "?imageView2/2/h/" + h + "/q/90";
            }
        }
        return convertUrl(data);
    }
    
    public static String getImageSmall(String data, int w) {
        //不包含七牛裁剪的编码
        if (!data.contains("?")) {
            if(!TextUtils.isEmpty(UrlEntity.getInstance().getMchImgWidth())){
                data += "?" + UrlEntity.getInstance().getMchImgWidth() + w;
            }else {
                data += "?imageView2/2/w/" + w + "/q/90";
            }
        }

        return convertUrl(data);
    }

    public static String convertUrl(String url) {
        // 如果有http://或者file://开头，则代表完整的 路径
        // 否则在前面拼接图片服务器地址
        if (TextUtils.isEmpty(url)) {
            url = "";
        } else if (!url.startsWith("file://") && !TextUtils.isEmpty(url) && !url.startsWith("http")) {
            if (url.startsWith("/")) {
                url = url.replaceFirst("/", "");
            }
            url = UrlEntity.getInstance().getImageServerHost() + url;
        }
        return url;
    }

    //返回缓存目录
    public static String getCacheDir(Context context) {
        File dir = context.getExternalCacheDir();
        return (dir != null ? dir : context.getCacheDir()).toString();
    }


    @Nullable
    public static File getCacheImageFile(String url) {
        File ret = null;
        if (!TextUtils.isEmpty(url)) {
            File externalCacheDir = TaiduSDK.getContext().getExternalCacheDir();
            if (externalCacheDir != null) {
                String cacheNmae = externalCacheDir.toString() + "/model/imageCache/" + url.replace("//", "/").replace(":", "");
                ret = new File(cacheNmae);
            }
        }
        return ret;
    }


}
