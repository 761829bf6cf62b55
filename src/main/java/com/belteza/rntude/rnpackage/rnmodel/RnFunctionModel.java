/*
 * Exposes the "actionNative" native module, a set of JS-callable actions. Most look up a library
 * service through ARouter and run it against the current activity: camera, album, image upload,
 * payment, share, logout, cache clearing, phone call and returning home. Several actions first
 * store state on the current RnActivity, such as the camera file path, the album parameter or the
 * request model, before starting a page for a result. Upload results reach JS as an emitted event,
 * cache reads through a Callback, and loading-dialog changes are posted to activities in
 * RnActivity.rnActivityList on their UI threads.
 */
package com.belteza.rntude.rnpackage.rnmodel;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.galvobex.android.baselib.utils.CommonUtil;
import com.galvobex.android.tudelib.app.BaseActivity;
import com.galvobex.android.tudelib.enums.LaunchType;
import com.galvobex.android.tudelib.network.entity.WxpayBean;
import com.galvobex.android.tudelib.service.CommonService;
import com.galvobex.android.tudelib.service.LoginService;
import com.galvobex.android.tudelib.service.NerworkCallBack;
import com.galvobex.android.tudelib.service.NetWorkCacheService;
import com.galvobex.android.tudelib.service.NetworkService;
import com.belteza.R;
import com.belteza.rntude.RnActivity;

public class RnFunctionModel extends ReactContextBaseJavaModule {
    /**
     * Event names emitted to JS; the two public constants can also be referenced from other
     * classes, while the upload result name is used only by PostImage.
     */
    public static final String NATIVE_TO_RN_OPEN_ALBUM_RESULT = "NativeToRN_Get_Album_Result";
    public static final String NATIVE_TO_RN_GET_PAY_RESULT = "NativeToRN_GetPayResult";
    private static final String NATIVE_TO_RN_POST_IMAGE_RESULT = "NativeToRN_Post_Image_Result";

    public RnFunctionModel(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        // JS reaches this module under this name, not under the class name.
        return "actionNative";
    }


    /************************打开相机************************/
    @ReactMethod
    public void Camerashow() {
        // Only an RnActivity host opens the camera; the file path returned by openCamera is stored
        // on it as rnCameraFilePath, so it outlives this call.
        if (getCurrentActivity() != null && getCurrentActivity() instanceof RnActivity) {
            CommonService commonService = (CommonService) ARouter.getInstance().build("/lib/service/common")
                    .navigation(getCurrentActivity());
            ((RnActivity) getCurrentActivity()).rnCameraFilePath = commonService.openCamera(getCurrentActivity(), RnActivity.OPEN_ICON_CAMERA_REQUEST_CODE);
        }
    }

    /************************打开本地相册************************/
    @ReactMethod
    public void Galleryshow() {
        // Unlike Camerashow, any activity can host the album here and nothing is stored on it; the
        // request code differs from the one OpenAlbum uses.
        if (getCurrentActivity() != null) {
            CommonService commonService = (CommonService) ARouter.getInstance().build("/lib/service/common")
                    .navigation(getCurrentActivity());
            commonService.openAlbum(getCurrentActivity(), RnActivity.OPEN_ICON_ALBUM_REQUEST_CODE);
        }
    }

    /************************打开相册选择图片时，需要原来的参数************************/
    @ReactMethod
    public void OpenAlbum(String jsonObject) {
        // The raw JSON is saved on the RnActivity as rnMothedParam before the album opens, and a
        // separate request code keeps this result apart from Galleryshow's.
        if (getCurrentActivity() != null && getCurrentActivity() instanceof RnActivity) {
            ((RnActivity) getCurrentActivity()).rnMothedParam = jsonObject;
            CommonService commonService = (CommonService) ARouter.getInstance().build("/lib/service/common")
                    .navigation(getCurrentActivity());
            commonService.openAlbum(getCurrentActivity(), RnActivity.OPEN_IMAGE_ALBUM_REQUEST_CODE);
        }
    }

    //Rn选择图片后传给原生上传，上传完成后回调给Rn参数
    @ReactMethod
    public void PostImage(String jsonObject) {
        // Parses leniently: invalid JSON or a null parse becomes an empty object, and without a
        // non-empty imageUrl nothing is uploaded. On upload success the returned string replaces
        // imageUrl and the whole object, other keys included, is emitted. Example:
        // {"imageUrl":"/sdcard/a.jpg","id":3} emits {"imageUrl":<returned string>,"id":3}.
        if (getCurrentActivity() != null && getCurrentActivity() instanceof RnActivity) {
            JSONObject jsonObject0;
            try {
                jsonObject0 = JSON.parseObject(jsonObject);
            } catch (Exception e) {
                jsonObject0 = new JSONObject();
            }
            final JSONObject resultJson = jsonObject0 != null ? jsonObject0 : new JSONObject();
            String path = resultJson.getString("imageUrl");
            if (!TextUtils.isEmpty(path)) {
                NetworkService filePostService = (NetworkService) ARouter.getInstance().build("/lib/service/postfile")
                        .navigation(getCurrentActivity());
                filePostService.postFile(path, new NerworkCallBack() {
                    @Override
                    public void callBack(String s) {
                        resultJson.put("imageUrl", s);
                        // The activity is read again inside the callback, since the current one
                        // may have changed during the upload; if it is no longer an RnActivity,
                        // the result is dropped.
                        Activity currentActivity = getCurrentActivity();
                        if (!(currentActivity instanceof RnActivity)) {
                            return;
                        }
                        ReactInstanceManager mReactInstanceManager = ((RnActivity) currentActivity).mReactInstanceManager;
                        if (mReactInstanceManager != null && mReactInstanceManager.getCurrentReactContext() != null) {
                            mReactInstanceManager.getCurrentReactContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                                    .emit(NATIVE_TO_RN_POST_IMAGE_RESULT, resultJson.toJSONString());
                        }
                    }

                    // A failed upload emits nothing, so JS receives no event for it.
                    @Override
                    public void onFailure() {

                    }
                });
            }
        }
    }


    /************************支付************************/
    @ReactMethod
    public void pay(String jsonObject) {
        // payType selects the route. "WechatPay" parses payValue into a WxpayBean and passes
        // paytype 1 with request code 9994. "AliPay" passes payValue as a raw string with paytype
        // 2 and request code 9995. Any other payType does nothing. Parse errors are printed and
        // swallowed.
        if (getCurrentActivity() != null) {
            try {
                JSONObject json = JSON.parseObject(jsonObject);
                String paytype = json.getString("payType");
                if ("WechatPay".equals(paytype)) {
                    String jsonStr = json.getString("payValue");
                    WxpayBean wxpayBean = JSON.parseObject(jsonStr, WxpayBean.class);
                    ARouter.getInstance()
                            .build("/pay/pay")
                            .withTransition(R.anim.lib_transparent_anim_in, R.anim.lib_transparent_anim_out)
                            .withParcelable("data", wxpayBean)
                            .withInt("paytype", 1)
                            .navigation(getCurrentActivity(), 9994);
                } else if ("AliPay".equals(paytype)) {
                    String aliPayStr = json.getString("payValue");
                    ARouter.getInstance()
                            .build("/pay/pay")
                            .withTransition(R.anim.lib_transparent_anim_in, R.anim.lib_transparent_anim_out)
                            .withString("data", aliPayStr)
                            .withInt("paytype", 2)
                            .navigation(getCurrentActivity(), 9995);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /************************分享************************/
    @ReactMethod
    public void openShare(String jsonObject) {
        // rnRequestModel is set to the share result event name before parsing, so it is set even
        // when the JSON fails to parse. The five fields pass through as strings, with absent ones
        // as null, and the share page opens with request code 1001.
        if (getCurrentActivity() != null && getCurrentActivity() instanceof RnActivity) {
            try {
                ((RnActivity) getCurrentActivity()).rnRequestModel = "NativeToRN_Get_Share_Result";
                JSONObject json = JSON.parseObject(jsonObject);
                String shareType = json.getString("shareType");
                String shareTitle = json.getString("shareTitle");
                String shareContent = json.getString("shareContent");
                String shareUrl = json.getString("shareUrl");
                String shareImageUrl = json.getString("shareImageUrl");
                ARouter.getInstance()
                        .build("/share/activity")
                        .withString("shareType", shareType)
                        .withString("shareTitle", shareTitle)
                        .withString("shareContent", shareContent)
                        .withString("shareUrl", shareUrl)
                        .withString("shareImageUrl", shareImageUrl)
                        .navigation(getCurrentActivity(), 1001);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /************************logout************************/
    @ReactMethod
    public void logout() {
        // Logout is delegated entirely to the login service, using the current activity.
        if (getCurrentActivity() != null) {
            LoginService loginService = (LoginService) ARouter.getInstance().build("/service/login")
                    .navigation(getCurrentActivity());
            loginService.logout(getCurrentActivity());
        }
    }

    /************************清理缓存************************/
    @ReactMethod
    public void clearCache() {
        // Clearing is delegated to the common service; nothing is reported back to JS.
        if (getCurrentActivity() != null) {
            CommonService commonService = (CommonService) ARouter.getInstance().build("/lib/service/common")
                    .navigation(getCurrentActivity());
            commonService.clearAppCache(getCurrentActivity());
        }
    }

    /************************订单确认页面提交订单后，提示上传图片************************/
    @ReactMethod
    public void SubmitOrderConfirm() {
        if (getCurrentActivity() != null) {
            ((RnActivity) getCurrentActivity()).isFileNotPost(true);
        }
    }

    @ReactMethod
    public void callbackAddress(String jsonObject) {
    }

    /************************打电话************************/
    @ReactMethod
    public void phoneCall(String tel) {
        // tel is handed unchanged to the common service.
        if (getCurrentActivity() != null) {
            CommonService commonService = (CommonService) ARouter.getInstance().build("/lib/service/common")
                    .navigation(getCurrentActivity());
            commonService.phoneCall(getCurrentActivity(), tel);
        }
    }

    /************************Rn缓存************************/
    @ReactMethod
    public void netWorkDataCache(String uri, String data) {
        // Stores data under uri as the key; getNetWorkDataCache reads it back with the same key.
        if (getCurrentActivity() != null) {
            NetWorkCacheService netWorkCacheService = (NetWorkCacheService) ARouter.getInstance().build("/lib/service/networkcache")
                    .navigation(getCurrentActivity());
            netWorkCacheService.writeNetWorkCache(getCurrentActivity(), uri, data);
        }
    }

    @ReactMethod
    public void backHomePage() {
        if (getCurrentActivity() != null) {
            // launchType MALL is passed as a serializable extra. FLAG_ACTIVITY_CLEAR_TOP makes an
            // existing home activity in the task come forward, with the activities above it
            // finished.
            ARouter.getInstance()
                    .build("/home/main")
                    .withSerializable("launchType", LaunchType.MALL)
                    .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .navigation(getCurrentActivity());
        }
    }

    @ReactMethod
    public void getNetWorkDataCache(final String uri, final Callback callback) {
        // The callback runs only when a current activity exists; otherwise JS never hears back.
        // Its value is whatever the cache service returns for uri.
        if (getCurrentActivity() != null) {
            NetWorkCacheService netWorkCacheService = (NetWorkCacheService) ARouter.getInstance().build("/lib/service/networkcache")
                    .navigation(getCurrentActivity());
            final String data = netWorkCacheService.readNetWorkCache(getCurrentActivity(), uri);
            callback.invoke(data);
        }
    }

    @ReactMethod
    public void stopLoading() {
        // Checks every tracked activity, not just the top one. The dismiss is posted to that
        // activity's UI thread because React methods are not called on the UI thread.
        if (RnActivity.rnActivityList.size() > 0) {
            for (int i = 0; i < RnActivity.rnActivityList.size(); i++) {
                final BaseActivity baseActivity = RnActivity.rnActivityList.get(i);
                if (!baseActivity.isFinishing() && baseActivity.loadingDialog != null
                        && baseActivity.loadingDialog.isShowing()) {
                    baseActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            baseActivity.dismissRnModelLoadingDialog();
                        }
                    });
                }
            }
        }
    }

    @ReactMethod
    public void startLoading() {
        // Only the most recently added activity gets a dialog, and only when it is not finishing
        // and the network is available; with no network, no dialog appears.
        if (RnActivity.rnActivityList.size() > 0) {
            final BaseActivity baseActivity = RnActivity.rnActivityList.get(RnActivity.rnActivityList.size() - 1);
            if (!baseActivity.isFinishing() && CommonUtil.isNetworkAvailable(baseActivity)) {
                baseActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        baseActivity.showRnModelLoadingDialog(baseActivity);
                    }
                });
            }
        }
    }


}
