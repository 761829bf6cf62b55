/*
 * Hosts a React Native screen. onCreate turns intent extras, login data and public params into the
 * launch props, mounts a ReactRootView on the shared ReactInstanceManager, and then forwards
 * lifecycle, back and menu key events to that manager. Results from login, album, camera, payment
 * and generic requests arrive in onActivityResult and go to JS as device events; album and camera
 * avatars are compressed and uploaded first. For order confirmation with cart goods, a thin
 * progress bar drives and tracks uploads of the checked goods' files through Diy3DUtil and
 * PostImageEvent on EventBus. The static rnActivityList holds each instance from onCreate until
 * onDestroy.
 */
package com.belteza.rntude;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.galvobex.android.baselib.utils.CommonUtil;
import com.galvobex.android.tudelib.app.BaseActivity;
import com.galvobex.android.tudelib.network.entity.CartItemCm;
import com.galvobex.android.tudelib.network.entity.PostImageEvent;
import com.galvobex.android.tudelib.service.CommonService;
import com.galvobex.android.tudelib.service.LoginService;
import com.galvobex.android.tudelib.service.NerworkCallBack;
import com.galvobex.android.tudelib.service.NetworkService;
import com.galvobex.android.tudelib.service.PublicParamsService;
import com.galvobex.android.tudelib.utils.Diy3DUtil;
import com.belteza.R;
import com.belteza.rntude.rnmanager.RNCacheViewManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * rn页面的容器
 */
@Route(path = "/rn/main")
public class RnActivity extends BaseActivity implements DefaultHardwareBackBtnHandler {


    /**
     * onActivityResult matches results against these codes and rnRequestCode, so every value must
     * stay distinct.
     */
    public static final int OPEN_ICON_ALBUM_REQUEST_CODE = 9990;//打开相册更改头像
    public static final int OPEN_LOGINPAGE_REQUEST_CODE = 9991;//打开登录页面
    public static final int OPEN_ICON_CAMERA_REQUEST_CODE = 9992;//打开相机更改头像
    public static final int OPEN_IMAGE_ALBUM_REQUEST_CODE = 9993;//打开相册更改图片
    public static final int OPEN_PAY_WX_REQUEST_CODE = 9994;//打开微信支付
    public static final int OPEN_PAY_ALI_REQUEST_CODE = 9995;//打开支付宝支付
    /**
     * A result with this code is emitted to JS under the event name in rnRequestModel, so that
     * field must be set before the request starts.
     */
    public final int rnRequestCode = 1001;
    public String rnRequestModel = "";
    /**
     * The camera result is read from this path, not from the result intent, so it must be set
     * before the camera opens.
     */
    public String rnCameraFilePath = "";
    /**
     * Stays an empty string when no "url" extra is present, so the equals check in onCreate never
     * sees null.
     */
    private String url = "";
    /**
     * JSON text that the album image result is merged into; malformed text falls back to an empty
     * object.
     */
    public String rnMothedParam = "";

    /**
     * Null when no "cartGoods" extra was given, which makes getDiyId return null and turns off the
     * upload progress flow.
     */
    private List<CartItemCm> goodsList;

    public static final List<BaseActivity> rnActivityList=new ArrayList<>();

    private RelativeLayout mainView;
    private View relaProgress;
    private ProgressBar pbUpload;
    /**
     * Highest percent shown so far; it keeps the bar from moving backwards.
     */
    private int                tempProgress   = 0;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Initial props for the RN root: the url, plus the remaining extras under "params".
        Bundle bundle = new Bundle();
        Bundle intentBundle = getIntent().getExtras();
        rnActivityList.add(this);
        if (intentBundle != null) {
            for (String key : intentBundle.keySet()) {
                // Only url and cartGoods are picked out here. The extras bundle, less url, goes
                // to RN as params.
                if ("url".equals(key) && intentBundle.get(key) != null) {
                    url = intentBundle.get(key).toString();
                    bundle.putString(key, url);
                } else if ("cartGoods".equals(key) && intentBundle.get(key) != null) {
                    String json = intentBundle.get(key).toString();
                    if (!TextUtils.isEmpty(json)) {
                        goodsList = JSON.parseArray(json, CartItemCm.class);
                    }
                }
            }
            if (!TextUtils.isEmpty(url)) {
                intentBundle.remove("url");
            }

            // setUserInfo writes into intentBundle itself, so token, memberInfo and
            // appPublicParams reach JS inside "params".
            setUserInfo(intentBundle);//存储用户信息
        }
        // With no extras at all, "params" is stored as null.
        bundle.putBundle("params", intentBundle);
        mReactRootView = new ReactRootView(this);
        mReactRootView.removeAllViews();
        mReactRootView.setId(-1);
        mReactInstanceManager = RNCacheViewManager.getReactInstanceManager();
        // The module name must match the component name that the JS bundle registers, or nothing
        // renders.
        mReactRootView.startReactApplication(mReactInstanceManager, "BelteZa", bundle);
        setContentView(R.layout.rn_fragment);
        mainView= (RelativeLayout) findViewById(R.id.rn_main);
        RelativeLayout.LayoutParams mainParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mainView.addView(mReactRootView, mainParams);

        // The bar is added one second after mounting; the runnable checks mReactRootView because
        // onDestroy sets it to null.
        if(url.equals("/product/orderconfirm")&&goodsList!=null){
            mReactRootView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mReactRootView != null) {
                        addPostImageProgressView(RnActivity.this);
                    }
                }
            }, 1000);
        }

    }

    /**
     * Always writes "token", even when it is empty; "memberInfo" is added only with a non-empty
     * token, and "appPublicParams" only when the service exists and returns text.
     */
    private void setUserInfo(Bundle intentBundle) {
        LoginService loginService = (LoginService) ARouter.getInstance().build("/service/login").navigation(this);
        intentBundle.putString("token", loginService.getToken());
        if (!TextUtils.isEmpty(loginService.getToken())) {
            intentBundle.putString("memberInfo", loginService.getUserInfo());
        }
        PublicParamsService publicParamsService = (PublicParamsService) ARouter.getInstance().build("/lib/service/publicparams").navigation(this);
        if (publicParamsService != null && !TextUtils.isEmpty(publicParamsService.getPublicParams(this))) {
            intentBundle.putString("appPublicParams", publicParamsService.getPublicParams(this));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == OPEN_LOGINPAGE_REQUEST_CODE) {
                //传递登录信息给rn
                Bundle appProperties = mReactRootView.getAppProperties();
                appProperties = appProperties == null ? new Bundle() : appProperties;
                Bundle params = appProperties.getBundle("params");
                params = params == null ? new Bundle() : params;
                setUserInfo(params);//存储用户信息
                appProperties.putBundle("params", params);
                mReactRootView.setAppProperties(appProperties);
            } else if (requestCode == OPEN_ICON_ALBUM_REQUEST_CODE) {
                // Album avatar: upload only if a file path could be resolved from the returned
                // URI.
                String filePath = getAlubmResult(data);
                if (!TextUtils.isEmpty(filePath)) {
                    postIconFile(filePath);
                }
            } else if (requestCode == OPEN_ICON_CAMERA_REQUEST_CODE) {
                // Camera avatar: the result intent is not used; the file written to
                // rnCameraFilePath is uploaded.
                if (!TextUtils.isEmpty(rnCameraFilePath)) {
                    postIconFile(rnCameraFilePath);
                }
            } else if (requestCode == OPEN_IMAGE_ALBUM_REQUEST_CODE) {
                String filePath = getAlubmResult(data);
                if (!TextUtils.isEmpty(filePath)) {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = JSON.parseObject(rnMothedParam);
                    } catch (Exception e) {
                        jsonObject = new JSONObject();
                    }
                    // The picked path is added to the caller's JSON; for example, {"id":3} becomes
                    // {"id":3,"imageUrl":"<path>"}.
                    jsonObject.put("imageUrl", filePath);
                    if (mReactInstanceManager != null && mReactInstanceManager.getCurrentReactContext() != null && !TextUtils.isEmpty(jsonObject.toJSONString())) {
                        mReactInstanceManager.getCurrentReactContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("NativeToRN_Get_Album_Result", jsonObject.toJSONString());
                    }
                }
            } else if (data != null && (requestCode == OPEN_PAY_WX_REQUEST_CODE || requestCode == OPEN_PAY_ALI_REQUEST_CODE)) {
                // A missing extra gives -1. Only 100 gives {"payResult":true}; any other code
                // gives false.
                int payCode = data.getIntExtra("data", -1);
                boolean payResult = false;
                // 100 表示支付成功
                if (payCode == 100) {
                    payResult = true;
                }
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("payResult", payResult);
                if (mReactInstanceManager != null && mReactInstanceManager.getCurrentReactContext() != null) {
                    mReactInstanceManager.getCurrentReactContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("NativeToRN_GetPayResult", jsonObject.toJSONString());
                }
            } else if (requestCode == rnRequestCode && data != null) {
                // Generic passthrough: the "data" string is emitted as-is under the event name in
                // rnRequestModel.
                String jsonString = data.getStringExtra("data");
                if (mReactInstanceManager != null && mReactInstanceManager.getCurrentReactContext() != null && !TextUtils.isEmpty(jsonString)) {
                    mReactInstanceManager.getCurrentReactContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(rnRequestModel, jsonString);
                }
            }
        }
    }

    /**
     * A URI with an authority (a content URI) is resolved through the MediaStore DATA column; one
     * without an authority yields its path directly. Null data, a null URI, an empty cursor or a
     * missing column all give "", and a null column value returns null, which callers' isEmpty
     * checks also reject.
     */
    private String getAlubmResult(Intent data) {
        String filePath = "";
        if (data == null) {
            return filePath;
        }
        Uri uri = data.getData();
        if (uri == null) {
            return filePath;
        }
        if (!TextUtils.isEmpty(uri.getAuthority())) {
            Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null) {
                int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                if (cursor.moveToFirst() && index >= 0) {
                    filePath = cursor.getString(index);
                }
                cursor.close();
            }
        } else {
            filePath = uri.getPath();
        }
        return filePath;
    }

    /**
     * Compresses the image first, then uploads the compressed copy; only a successful upload emits
     * "NativeToRN_GetPhotoUri", carrying the server's raw JSON response.
     */
    private void postIconFile(String filePath) {
        CommonService commonService = (CommonService) ARouter.getInstance().build("/lib/service/common").navigation(this);
        String compressImagePath = commonService.compressImage(filePath);
        NetworkService postFileService = (NetworkService) ARouter.getInstance().build("/lib/service/postfile").navigation(this);
        postFileService.postFile(compressImagePath, new NerworkCallBack() {
            @Override
            public void onFailure() {

            }

            @Override
            public void callBack(String jsonString) {
                if (mReactInstanceManager != null && mReactInstanceManager.getCurrentReactContext() != null) {
                    mReactInstanceManager.getCurrentReactContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("NativeToRN_GetPhotoUri", jsonString);
                }
            }
        });
    }

    /**
     * rn
     */
    private ReactRootView mReactRootView;
    /**
     * Shared with the cached RN views; every use in this class checks it for null first.
     */
    public ReactInstanceManager mReactInstanceManager;

    /**
     * RN calls this when JS does not consume back; it goes to super so it doesn't loop back into
     * onBackPressed below.
     */
    @Override
    public void invokeDefaultOnBackPressed() {
        super.onBackPressed();
    }

    /**
     * Back goes to RN first, and RN decides whether to call invokeDefaultOnBackPressed.
     */
    @Override
    public void onBackPressed() {
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Menu opens the RN dev options and is reported as handled. Menu with no manager also returns
     * true without reaching super. Every other key goes to super.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean result = true;
        if (keyCode == KeyEvent.KEYCODE_MENU && mReactInstanceManager != null) {
            mReactInstanceManager.showDevOptionsDialog();
        } else {
            if (keyCode != KeyEvent.KEYCODE_MENU) {
                result = super.onKeyUp(keyCode, event);
            }
        }
        return result;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onHostPause(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mReactInstanceManager != null) {
            // Registers this activity as RN's back handler while it is in the foreground.
            mReactInstanceManager.onHostResume(this, this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // relaProgress is non-null exactly while this activity is registered with EventBus:
        // registering happens when the bar is built, and unregistering when it is cleared.
        rnActivityList.remove(this);
        if (relaProgress != null) {
            EventBus.getDefault().unregister(this);
        }
        if (mReactRootView != null) {
            // Unmounts before onHostDestroy and clears the field, so the delayed runnable from
            // onCreate does nothing afterwards.
            mReactRootView.unmountReactApplication();
            mReactRootView = null;
        }
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onHostDestroy(this);
        }
    }


    /**
     * 判断是否所有晒图全部上传
     *
     * @return true 有未上传完整的晒图，false所有晒图全部上传完毕
     */
    public boolean isFileNotPost(boolean isCallBackRn) {
        // Returns Diy3DUtil's verdict for the checked goods; the list may be null when there are
        // no cart goods. With a callback and a live RN context, JS receives allowSubmission =
        // !isNotPost. Without a context, pending files open the progress bar instead.
        List<String> list = getDiyId();
        boolean isNotPost = Diy3DUtil.getInstance().isFileNotPost(this, list);
        if (isCallBackRn && mReactInstanceManager != null && mReactInstanceManager.getCurrentReactContext() != null) {
            //回调给rn进行直接进行判断，是否需要进行上传
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("allowSubmission", !isNotPost);
            mReactInstanceManager.getCurrentReactContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("NativeToRN_CheckSubmitOrderResult", jsonObject.toJSONString());
        } else if (isCallBackRn && isNotPost) {
            //直接显示上传进度条
            addPostImageProgressView(this);
        }
        return isNotPost;
    }

    public void addPostImageProgressView(Context context) {
        // Passes false so this check neither emits to JS nor recurses back into this method.
        if (isFileNotPost(false)) {
            List<String> list = getDiyId();
            if (relaProgress == null) {
                relaProgress = LayoutInflater.from(context).inflate(com.galvobex.android.tudelib.R.layout.layout_progress_postfile, null);
                pbUpload = (ProgressBar) relaProgress.findViewById(com.galvobex.android.tudelib.R.id.pb_upload);
                // The bar is 2dp tall and sits 42dp below the top of the RN container; it is built
                // only once, while relaProgress is null.
                RelativeLayout.LayoutParams progrogParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) CommonUtil.dip2px(this, 2));
                progrogParams.topMargin = (int) CommonUtil.dip2px(this, 42);
                mainView.addView(relaProgress, progrogParams);
                // The bar follows the upload through PostImageEvent until it is removed.
                EventBus.getDefault().register(this);
            }
            // Checked again after the bar exists. If files are still pending, the upload restarts
            // from 0 percent; otherwise the bar and its registration are torn down.
            if (Diy3DUtil.getInstance().isFileNotPost(this, list)) {
                tempProgress = 0;
                Diy3DUtil.getInstance().postAllFile(this);
            } else {
                pbUpload.setVisibility(View.GONE);
                mainView.removeView(relaProgress);
                relaProgress = null;
                EventBus.getDefault().unregister(this);
            }
        }
    }

    /**
     * Returns null without cart goods; otherwise the show-goods ids of checked items only, which
     * may be an empty list.
     */
    public List<String> getDiyId() {
        List<String> list = null;
        if (goodsList != null) {
            list = new ArrayList<>();
            for (int i = 0; i < goodsList.size(); i++) {
                CartItemCm cartItemCm = goodsList.get(i);
                if (cartItemCm.isChecked()) {
                    list.add(cartItemCm.getShowGoodsId());
                }
            }
        }
        return list;
    }

    /**
     * 转化上传进度
     */
    private int convertProgress(double progress) {
        // Converts a 0..1 fraction to a truncated percent; for example, 0.456 gives 45.
        return (int) (100 * progress);
    }

    /**
     * EventBus delivers on the poster's thread by default, so the view changes are moved onto the
     * UI thread.
     */
    @Subscribe
    public void onEventMainThread(PostImageEvent event) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (relaProgress != null) {
                    List<String> goodsIs = getDiyId();
                    // Without checked goods there is nothing to measure, and the bar is left as it
                    // is.
                    if (goodsIs == null || goodsIs.size() == 0) {
                        return;
                    }
                    double progress = Diy3DUtil.getInstance().getLotsDiyFileProgress(goodsIs);
                    // At 0 the bar is hidden but stays registered. At 1 it is removed and
                    // unregistered. In between, the percent only rises: with tempProgress 60, a
                    // reading of 0.55 gives 55 and the bar stays at 60.
                    if (progress == 0) {
                        pbUpload.setVisibility(View.GONE);
                    } else if (progress == 1) {
                        pbUpload.setVisibility(View.GONE);
                        mainView.removeView(relaProgress);
                        relaProgress = null;
                        EventBus.getDefault().unregister(RnActivity.this);
                    } else {
                        int toProgress = convertProgress(progress);
                        if (toProgress >= tempProgress) {
                            tempProgress = toProgress;
                        }
                        pbUpload.setProgress(tempProgress);
                    }
                }
            }
        });
    }
}
