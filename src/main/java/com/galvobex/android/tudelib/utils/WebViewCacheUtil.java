package com.galvobex.android.tudelib.utils;

import android.content.Context;

import org.apache.commons.io.FileUtils;

import java.io.File;

/**
 * WebView storage.
 */
public class WebViewCacheUtil {

    /**
     * Deletes the WebView databases and cache folders of the app, so pages load fresh.
     */
    public static void clearWebViewCache(Context context) {
        context.deleteDatabase("webview.db");
        context.deleteDatabase("webviewCache.db");
        File dataDir = context.getFilesDir().getParentFile();
        FileUtils.deleteQuietly(new File(dataDir, "app_webview"));
        FileUtils.deleteQuietly(new File(context.getCacheDir(), "webviewCache"));
        FileUtils.deleteQuietly(new File(context.getCacheDir(), "org.chromium.android_webview"));
    }
}
