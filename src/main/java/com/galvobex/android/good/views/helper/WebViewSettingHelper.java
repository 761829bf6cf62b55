/*
 * Applies one fixed set of settings to a Tencent X5 WebView: JavaScript, wide viewport with
 * overview mode, file access, default caching, app cache, DOM storage and database storage, plus
 * an app token added to the user agent. initWebView also turns on web contents debugging, but only
 * for debuggable builds on API 19 and above.
 */
package com.galvobex.android.good.views.helper;

import android.content.pm.ApplicationInfo;
import android.os.Build;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

public class WebViewSettingHelper {
    private static void initSetting(WebSettings webSetting) {
        //支持javascript
        webSetting.setJavaScriptEnabled(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setAllowFileAccess(true);
        webSetting.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSetting.setAppCacheEnabled(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setDatabaseEnabled(true);
        String ua = webSetting.getUserAgentString();
        // Appends a token to the existing user agent instead of replacing it, so pages can detect
        // the app while keeping the default string.
        webSetting.setUserAgentString(ua + " CreativeMall/");
    }

    public static void initWebView(WebView webView) {
        WebSettings settings = webView.getSettings();
        // setWebContentsDebuggingEnabled exists only from KitKat on; the FLAG_DEBUGGABLE check
        // limits it to debuggable builds.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(
                    (webView.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }
        initSetting(settings);
    }
}
