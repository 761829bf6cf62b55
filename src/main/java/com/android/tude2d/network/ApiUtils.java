/*
 * Creates Retrofit service proxies: the main API uses the signing client, init settings use a
 * plain client, and downloads use a progress-reporting client on the image host. Each call builds
 * a new client.
 */
package com.android.tude2d.network;

import com.galvobex.android.baselib.config.TaiduConfig;
import com.galvobex.android.baselib.config.UrlEntity;

public class ApiUtils {
    public static TaiduService getTaiduService() {
        return RetrofitClient.get(TaiduConfig.DOMAIN_API).create(TaiduService.class);
    }

    public static TaiduInitService getTaiduInitService() {
        return RetrofitClient.get2(TaiduConfig.CFG_SERVICE_INIT).create(TaiduInitService.class);
    }

    public static DownloadService getDownloadService(ProgressListener progressListener){
        return RetrofitClient.downloadFile(UrlEntity.getInstance().getImageServerHost(),progressListener).create(DownloadService.class);
    }

}
