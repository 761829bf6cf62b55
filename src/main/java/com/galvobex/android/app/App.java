/*
 * Application subclass that sets up process-wide services once in onCreate: sharing, a Wi-Fi
 * transfer server, routing, the React Native library, the X5 web core and the Taidu SDK. It keeps
 * the application context in a static field for code with no Context of its own, and clears a
 * static cache in onTerminate. The same client id and secret go to both TaiduSDK and TaiduConfig,
 * so change them together.
 */
package com.galvobex.android.app;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import com.alibaba.android.arouter.launcher.ARouter;
import com.tencent.smtt.sdk.QbSdk;
import com.galvobex.andorid.a3dsdk.TaiduSDK;
import com.galvobex.android.baselib.config.TaiduConfig;
import com.galvobex.android.gallery.views.wifi.WifiTransferViewModel;
import com.galvobex.android.login.other.LoginApp;
import com.galvobex.android.share.ShareHelper;
import com.galvobex.android.tudelib.config.StaticCache;
import com.belteza.TudeRnApplication;

public class App extends LoginApp {
    /**
     * Null until onCreate runs, so getLightbulbContext returns null if called earlier.
     */
    private static Context context;
    /**
     * Static flag read and written only through isHasShow and setHasShow. It starts false and goes
     * back to false only when the process restarts.
     */
    private static boolean hasShow = false;

    public static boolean isHasShow() {
        return hasShow;
    }

    public static void setHasShow(boolean hasShow) {
        App.hasShow = hasShow;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs in attachBaseContext so secondary dex files are loaded before onCreate touches any
        // class in them.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        ShareHelper.init(this);
        // The view model is only a local variable; the server is started here with the Application
        // as its context.
        WifiTransferViewModel wifiTransferViewModel = new WifiTransferViewModel(this);
        wifiTransferViewModel.startServer();
        // isDebug always returns true, so ARouter logging and debug mode are on in every build.
        // They must be enabled before ARouter.init.
        if (isDebug()) {
            ARouter.openLog();
            ARouter.openDebug();
        }
        ARouter.init(this);
        initRbLib(this);
        // Both callbacks are empty, so the outcome of X5 core initialisation is ignored.
        QbSdk.initX5Environment(this, new QbSdk.PreInitCallback() {
            @Override
            public void onCoreInitFinished() {

            }

            @Override
            public void onViewInitFinished(boolean i) {

            }
        });
        TaiduSDK.getInstance()
                .setApplicationContext(this)
                .init("YOUR_TAIDU_CLIENT_ID","YOUR_TAIDU_CLIENT_SECRET")
                .setNetEnvironment(true)
                .setLogEnable(true);
        TaiduConfig.setClientInfo("YOUR_TAIDU_CLIENT_ID", "YOUR_TAIDU_CLIENT_SECRET");
    }

    private void initRbLib(Application application) {
        TudeRnApplication.getInstance().init(application);

    }

    private boolean isDebug() {
        return true;
    }

    @Override
    public void onTerminate() {
        // onTerminate runs only in emulated processes, so this cache clear cannot be relied on for
        // real devices.
        StaticCache.clearStaticCache();
        super.onTerminate();
    }

    public static Context getLightbulbContext() {
        return context;
    }
}
