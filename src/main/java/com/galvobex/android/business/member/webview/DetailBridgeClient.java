/*
 * Links a web page to native screens. It registers a handler named nativeBridge that parses a JSON
 * message from the page; for type goods2d it opens the 2D goods detail route using fields from the
 * message's params. It also tells its callback when a page finishes loading. Private helpers turn
 * an object into JSON with Gson and send it to the page's h5Bridge handler.
 */
package com.galvobex.android.business.member.webview;

import android.app.Activity;
import android.webkit.WebView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLDecoder;

import org.json.JSONException;

public class DetailBridgeClient extends WVJBWebViewClient {

    public static final int PAY_REQUEST_CODE = 12341;
    private final Activity activity;
    private DetailBridgeCallBack detailBridgeCallBack;

    public DetailBridgeClient(Activity activity, WebView webView, DetailBridgeCallBack detailBridgeCallBack) {
        super(webView);
        this.webView = webView;
        this.activity = activity;
        this.detailBridgeCallBack = detailBridgeCallBack;

        registerHandler("nativeBridge", new WVJBHandler() {
            @Override
            public void request(Object data, WVJBResponseCallback callback) {
                JsonParser jsonParser = new JsonParser();
                // The message must be a JSON object with a string type, and other types are
                // ignored; for example {"type":"goods2d","params":{...}} takes the route below.
                JsonElement parse = jsonParser.parse(data.toString());
                JsonObject jsonObject = parse.getAsJsonObject();
                String type = jsonObject.get("type").getAsString();
                switch (type) {
                    case "goods2d":
                        JsonObject params = jsonObject.get("params").getAsJsonObject();
                        Goods2DMethod goods2DMethod = Goods2DMethod.Companion.objectFromData(params.toString());
                        // URLDecoder.decode with UTF-8 turns the goods name's escapes back into
                        // text, so %20 or + becomes a space. Any exception while building or
                        // navigating is printed, and no branch replies to the page.
                        try {
                            ARouter.getInstance().build("/goods/detail/2d")
                                    .withString("goodsId", goods2DMethod.getGoodsId())
                                    .withString("skuniCode", goods2DMethod.getSkuniCode())
                                    .withString("modelClassId", goods2DMethod.getModelClassId())
                                    .withString("goodsName", URLDecoder.decode(goods2DMethod.getGoodsName(), "UTF-8"))
                                    .withString("productId", goods2DMethod.getProductId())
                                    .withString("productDesignType", goods2DMethod.getProductDesignType())
                                    .withString("source", goods2DMethod.getSource())
                                    .withString("goodsType", goods2DMethod.getGoodsType())
                                    .navigation(activity);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    default:
                        break;

                }
            }
        });

    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // The callback must not be null, and it runs after the superclass has done its own page
        // handling.
        detailBridgeCallBack.onPageFinished();

    }


    private void callH5(Object method, WVJBWebViewClient.WVJBResponseCallback wvjbResponseCallback) {
        String jsonStr = new Gson().toJson(method);
        callHandler("h5Bridge", jsonStr, wvjbResponseCallback);
    }

    /**
     * Sends a message and throws away the reply through an empty callback.
     */
    private void callH5(Object method) {
        callH5(method, new WVJBResponseCallback() {
            @Override
            public void callback(Object data) throws JSONException {

            }
        });
    }

    public interface DetailBridgeCallBack {
        void onPageFinished();
    }
}
