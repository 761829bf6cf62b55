/*
 * Applies one fixed set of WebSettings to a web view. JavaScript, DOM storage, databases, app
 * cache and file access are turned on, the wide viewport fits the overview, caching uses the
 * default mode, and a fixed suffix is added to the user agent.
 */
package com.galvobex.android.business.member.webview;

import android.webkit.WebSettings;
import android.webkit.WebView;

public class WebViewSettingHelper {

    private static void initSetting(WebSettings webSetting) {
        webSetting.setJavaScriptEnabled(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setAllowFileAccess(true);
        webSetting.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSetting.setAppCacheEnabled(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setDatabaseEnabled(true);
        // The suffix is appended to the current string each time, so setting up the same view
        // twice adds it twice.
        String ua = webSetting.getUserAgentString();
        webSetting.setUserAgentString(ua + " CreativeMall/");
    }

    public static void initWebView(WebView webView) {
        WebSettings settings = webView.getSettings();
        initSetting(settings);
    }
}
