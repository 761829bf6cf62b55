/*
 * Links a WebView page and native code by passing JSON messages in both directions. The
 * constructor turns on JavaScript and exposes a native notice method; onPageFinished injects the
 * page-side bridge only for https pages of the trusted domain. Native code sends through
 * callHandler and dispatch, and the page's messages arrive through notice, are posted to the main
 * thread and are handled in onMessage. Pending native callbacks live in responseCallbacks until
 * their answer arrives, and page-registered handlers are reached by name.
 */
package com.galvobex.android.business.member.webview;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * WebViewClient with a JavaScript bridge between the page and native handlers. Once a page of the
 * shop's own hosts has loaded it gets window.WebViewJavascriptBridge with
 * registerHandler(name, fn(data, responseCallback)) and callHandler(name, data, responseCallback);
 * messages travel as JSON text ({handlerName, data, callbackId} or {responseId, responseData}).
 */
public class WVJBWebViewClient extends WebViewClient {

    /**
     * The name under which the native BridgeInterface is visible to page scripts; BRIDGE_JS calls
     * notice on it.
     */
    private static final String INTERFACE = "WVJBInterface";
    /** Only pages of the shop's own hosts get the bridge and may call the native handlers. */
    private static final String TRUSTED_DOMAIN = "shop.example";
    /**
     * The script returns at once if the bridge already exists, so injecting it again on the same
     * page keeps its handlers. Its callback ids start with js_ and native ones with java_, so the
     * two id spaces never collide.
     */
    private static final String BRIDGE_JS = "(function(){if(window.WebViewJavascriptBridge)return;"
            + "var handlers={},callbacks={},uid=0;"
            + "function send(m){" + INTERFACE + ".notice(JSON.stringify(m));}"
            + "window.WebViewJavascriptBridge={"
            + "registerHandler:function(n,h){handlers[n]=h;},"
            + "callHandler:function(n,d,cb){var m={handlerName:n,data:d};"
            + "if(cb){var id='js_'+(++uid);callbacks[id]=cb;m.callbackId=id;}send(m);},"
            + "_handleMessageFromJava:function(m){"
            + "if(m.responseId){var c=callbacks[m.responseId];delete callbacks[m.responseId];if(c)c(m.responseData);return;}"
            + "var h=handlers[m.handlerName];if(!h)return;"
            + "h(m.data,function(r){if(m.callbackId)send({responseId:m.callbackId,responseData:r});});}};"
            + "document.dispatchEvent(new Event('WebViewJavascriptBridgeReady'));})();";

    protected WebView webView;
    private final Map<String, WVJBHandler> handlers = new HashMap<>();
    /**
     * Each entry is removed when its answer arrives, so a callback runs at most once; one whose
     * answer never comes stays in the map.
     */
    private final Map<String, WVJBResponseCallback> responseCallbacks = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Only grows, giving ids java_1, java_2 and so on for the lifetime of this client.
     */
    private long uniqueId = 0;

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public WVJBWebViewClient(WebView webView) {
        this.webView = webView;
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new BridgeInterface(), INTERFACE);
    }

    public void registerHandler(String handlerName, WVJBHandler handler) {
        handlers.put(handlerName, handler);
    }

    /**
     * A null responseCallback sends a message without callbackId, so the page handler's answer is
     * dropped on the page side.
     */
    public void callHandler(String handlerName, Object data, WVJBResponseCallback responseCallback) {
        JSONObject message = new JSONObject();
        try {
            message.put("handlerName", handlerName);
            message.put("data", data);
            if (responseCallback != null) {
                String callbackId = "java_" + (++uniqueId);
                responseCallbacks.put(callbackId, responseCallback);
                message.put("callbackId", callbackId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The message is built even if a put failed, and is sent as it stands.
        dispatch(message);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (isTrusted(url)) {
            // Pages outside the trusted hosts never get WebViewJavascriptBridge defined.
            view.evaluateJavascript(BRIDGE_JS, null);
        }
    }

    private static boolean isTrusted(String url) {
        if (url == null) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        // The host must equal TRUSTED_DOMAIN or end with a dot plus it, so sub-hosts pass, while a
        // host that just ends in the same letters without the dot fails; non-https schemes always
        // fail.
        return "https".equals(uri.getScheme()) && host != null
                && (host.equals(TRUSTED_DOMAIN) || host.endsWith("." + TRUSTED_DOMAIN));
    }

    private void dispatch(JSONObject message) {
        // JSONObject's text form is JSON, which is also a valid JavaScript object literal, so it
        // can be passed straight into the script call.
        webView.evaluateJavascript("WebViewJavascriptBridge._handleMessageFromJava(" + message + ");", null);
    }

    /**
     * A message from the page: the answer to a native call, or a call of a native handler.
     */
    void onMessage(String messageJson) throws JSONException {
        // Checked again here because the page could have navigated away from a trusted host after
        // the bridge was injected.
        if (!isTrusted(webView.getUrl())) {
            return;
        }
        JSONObject message = new JSONObject(messageJson);
        if (message.has("responseId")) {
            WVJBResponseCallback callback = responseCallbacks.remove(message.getString("responseId"));
            if (callback != null) {
                callback.callback(message.opt("responseData"));
            }
            return;
        }
        // A message with an unknown or missing handler name is dropped without any answer.
        WVJBHandler handler = handlers.get(message.optString("handlerName"));
        if (handler == null) {
            return;
        }
        // Without a callbackId the default is null, and the callback passed to the handler then
        // sends nothing back.
        final String callbackId = message.optString("callbackId", null);
        handler.request(message.opt("data"), new WVJBResponseCallback() {
            @Override
            public void callback(Object data) throws JSONException {
                if (callbackId != null) {
                    JSONObject response = new JSONObject();
                    response.put("responseId", callbackId);
                    response.put("responseData", data);
                    dispatch(response);
                }
            }
        });
    }

    private class BridgeInterface {
        @JavascriptInterface
        public void notice(final String messageJson) {
            // JavaScript calls arrive on a WebView thread; handlers run on the main thread.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        onMessage(messageJson);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Implementations receive the page's data and answer through the callback, which they may call
     * later.
     */
    public interface WVJBHandler {
        void request(Object data, WVJBResponseCallback callback);
    }

    public interface WVJBResponseCallback {
        void callback(Object data) throws JSONException;
    }
}
