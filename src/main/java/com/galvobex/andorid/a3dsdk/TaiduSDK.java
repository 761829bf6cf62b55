/*
 * Singleton entry point that keeps process-wide settings in static fields: client credentials that
 * HttpCall sends and signs, the application Context, and the network environment stored in Url.
 * Each configuration method returns the same instance, so calls can be chained after getInstance.
 */
package com.galvobex.andorid.a3dsdk;

import android.content.Context;

import com.galvobex.andorid.a3dengine.utils.TDLog;
import com.galvobex.andorid.a3dsdk.network.Url;

/**
 * 工程入口类
 */
public class TaiduSDK {

    private static TaiduSDK tudeSdk;

    public static String clientId;
    public static String clientSecret;

    private static Context context;

    private TaiduSDK() {
    }

    public static TaiduSDK getInstance() {
        if (tudeSdk == null) {
            tudeSdk = new TaiduSDK();
        }
        // Runs on every call, not only on creation, so an earlier setNetEnvironment(false) is
        // reset to the true branch; choose the environment after the last getInstance call.
        Url.setDefaultUrl(true);
        return tudeSdk;
    }

    public TaiduSDK setNetEnvironment(boolean environment){
        Url.setDefaultUrl(environment);
        return tudeSdk;
    }

    public TaiduSDK init(String clientId, String clientSecret) {
        TaiduSDK.clientId = clientId;
        TaiduSDK.clientSecret = clientSecret;
        return tudeSdk;
    }

    public TaiduSDK setLogEnable(boolean logEnable) {
        TDLog.setLogEnable(logEnable);
        return tudeSdk;
    }

    public TaiduSDK setApplicationContext(Context c){
        context = c;
        return tudeSdk;
    }

    public static Context getContext(){
        return context;
    }

}
