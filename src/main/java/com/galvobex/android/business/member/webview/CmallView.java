/*
 * A web view that applies the shared settings in every constructor, so a view built in code
 * behaves the same as one inflated from layout XML. It also takes a bridge client to act as its
 * page client.
 */
package com.galvobex.android.business.member.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class CmallView extends WebView {


    public CmallView(Context context) {
        super(context);
        WebViewSettingHelper.initWebView(this);
    }

    public CmallView(Context context, AttributeSet attrs) {
        super(context, attrs);
        WebViewSettingHelper.initWebView(this);
    }

    public CmallView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        WebViewSettingHelper.initWebView(this);
    }

    public CmallView(Context context, AttributeSet attrs, int defStyleAttr, boolean privateBrowsing) {
        super(context, attrs, defStyleAttr, privateBrowsing);
        WebViewSettingHelper.initWebView(this);
    }

    /**
     * Replaces any web view client set earlier, so the bridge client then handles this view's page
     * events.
     */
    public void setBaseBridgeClient(WVJBWebViewClient baseBridgeClient) {
        setWebViewClient(baseBridgeClient);
    }
}
