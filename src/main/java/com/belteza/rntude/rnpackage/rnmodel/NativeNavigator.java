/*
 * Exposes navigation to JS as the native module "NativeNavigator". popOrDismiss finishes
 * activities from the end of RnActivity.rnActivityList and removes them from it. The four URL
 * methods share loadUrl, which turns JS props into string extras on a router postcard and then
 * chooses whether to open the page for a result. A "callback" option is stored as rnRequestModel
 * on the current RnActivity, and the page is then opened with a request code.
 */
package com.belteza.rntude.rnpackage.rnmodel;

import android.text.TextUtils;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.galvobex.android.tudelib.app.BaseActivity;
import com.belteza.rntude.RnActivity;

import java.util.HashMap;
import java.util.Map;

public class NativeNavigator extends ReactContextBaseJavaModule {

    public NativeNavigator(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "NativeNavigator";
    }

    /**
     * 关闭当前页面
     */
    public void popOrDismiss() {
        // This overload has no @ReactMethod annotation, so JS cannot call it; it closes only the
        // current activity.
        if (getCurrentActivity() != null) {
            RnActivity.rnActivityList.remove(getCurrentActivity());
            getCurrentActivity().finish();
        }
    }

    /**
     * Reads popCount from JSON such as {"popCount":2}, or uses 1 when data is empty, then finishes
     * that many activities from the end of rnActivityList. Any exception falls back to finishing
     * only the current activity. Such exceptions include bad JSON, a missing popCount that fails
     * unboxing, or running past the start of the list after some pops.
     */
    @ReactMethod
    public void popOrDismiss(String data) {
        try {
            int popCount;
            if (!TextUtils.isEmpty(data)) {
                JSONObject json = JSON.parseObject(data);
                popCount = json.getInteger("popCount");
            } else {
                popCount = 1;
            }
            for (int i = 0; i < popCount; i++) {
                // The last entry is treated as the top; each activity is finished first and then
                // removed.
                BaseActivity act = RnActivity.rnActivityList.get(RnActivity.rnActivityList.size() - 1);
                act.finish();
                RnActivity.rnActivityList.remove(act);
            }
        } catch (Exception e) {
            if (getCurrentActivity() != null) {
                RnActivity.rnActivityList.remove(getCurrentActivity());
                getCurrentActivity().finish();
            }
        }

    }

    /************************helper************************/

    @ReactMethod
    public void openURL(String url, ReadableMap props) {
        // openURL passes no options, so it opens a page for a result only when the url is the
        // login route.
        loadUrl(url, props, null);
    }

    /**
     * showURL, pushURL and presentURL behave identically; all three forward to loadUrl with their
     * options.
     */
    @ReactMethod
    public void showURL(String url, ReadableMap props, ReadableMap options) {
        loadUrl(url, props, options);
    }

    @ReactMethod
    public void pushURL(String url, ReadableMap props, ReadableMap options) {
        loadUrl(url, props, options);
    }

    @ReactMethod
    public void presentURL(String url, ReadableMap props, ReadableMap options) {
        loadUrl(url, props, options);
    }

    /**
     * requestCode stays -1, meaning plain navigation, unless options and props are both non-null,
     * the host is an RnActivity and options carry a non-null "callback". Example: options
     * {callback:"X"} from an RnActivity with props {} sets rnRequestModel to "X" and requestCode
     * to 1001.
     */
    private void loadUrl(String url, ReadableMap props, ReadableMap options) {
        int requestCode = -1;
        if ((options != null) && (getCurrentActivity() instanceof RnActivity) && (props != null)) {
            HashMap<String, Object> optionsMaps = options.toHashMap();
            if (optionsMaps.get("callback") != null) {
                requestCode = 1001;
                ((RnActivity) getCurrentActivity()).rnRequestModel = (String) optionsMaps.get("callback");
            }
        }
        Postcard postcard = ARouter.getInstance().build(url);
        if (props != null) {
            HashMap<String, Object> objectMap = props.toHashMap();
            if (objectMap != null) {
                // Every non-null value goes through toString, and a null value is passed as null. A
                // JS number arrives as a Double, so 3 is passed as "3.0".
                for (Map.Entry<String, Object> entry : objectMap.entrySet()) {
                    //把所有属性字段都设置为string属性传递
                    Object value = entry.getValue();
                    postcard.withString(entry.getKey(), value == null ? null : value.toString());
                }
            }
        }

        // The login route always uses request code 9991, whatever the callback. Other routes use
        // the callback's request code when one was set, and otherwise request no result.
        if (url.equals("/login/main")) {
            postcard.navigation(getCurrentActivity(), 9991);
        } else if (requestCode != -1) {
            postcard.navigation(getCurrentActivity(), requestCode);
        } else {
            postcard.navigation(getCurrentActivity());
        }
    }
}
