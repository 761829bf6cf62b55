/*
 * Hosts a React Native screen inside a fragment. onCreateView splits the fragment arguments into a
 * top-level "url" prop and a "params" bundle, adds login and public parameters to params, then
 * starts the "BelteZa" component on a new ReactRootView. That root view runs on the shared manager
 * from RNCacheViewManager. Lifecycle callbacks forward pause, resume and destroy to that manager,
 * and a successful login result rewrites params in the live props. The token captured by
 * setUserInfo is what reloadData compares against before it sends refresh events to JS for the
 * "/profile/home" page.
 */
package com.belteza.rntude;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.galvobex.android.tudelib.config.StaticCache;
import com.galvobex.android.tudelib.service.LoginService;
import com.galvobex.android.tudelib.service.PublicParamsService;
import com.belteza.R;
import com.belteza.rntude.rnmanager.RNCacheViewManager;

/**
 * Registered under this router path so other code can obtain the fragment through ARouter by path.
 */
@Route(path = "/rn/main/fragment")
public class RnFragment extends Fragment implements DefaultHardwareBackBtnHandler {
    /**
     * Recreated on every onCreateView; onDestroy unmounts it and then drops the reference.
     */
    private ReactRootView mReactRootView;
    /**
     * Fetched from RNCacheViewManager rather than built here, so it is the same static manager any
     * other caller of getReactInstanceManager receives.
     */
    private ReactInstanceManager mReactInstanceManager;
    public static final int OVERLAY_PERMISSION_REQ_CODE = 10001;
    /**
     * Token seen at the last setUserInfo call; reloadData refreshes only while the login service
     * still returns this exact token.
     */
    private String token = "";
    /**
     * Value of the "url" argument, or empty when none was given; reloadData acts only when it
     * equals "/profile/home".
     */
    private String rnUrl = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.rn_fragment, container, false);
        final RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(R.id.rn_main);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        // Works on a copy so that removing "url" below leaves the fragment's own arguments
        // untouched.
        Bundle intentBundle = new Bundle(getArguments());
        Bundle bundle = new Bundle();
        // Moves "url" out of params into a top-level prop, so JS receives props shaped like {url:
        // "/profile/home", params: {token, ...remaining arguments}}. The break right after remove
        // stops iterating the key set once it has been changed.
        for (String str : intentBundle.keySet()) {
            if (str.equals("url")) {
                bundle.putString(str, intentBundle.get(str).toString());
                rnUrl = intentBundle.get(str).toString();
                intentBundle.remove(str);
                break;
            }
        }
        // Login and public parameters are written into params only after "url" has been taken out,
        // so they sit beside the remaining arguments.
        setUserInfo(intentBundle);
        bundle.putBundle("params", intentBundle);

        // Any root view left from an earlier onCreateView is unmounted before it is replaced, so
        // it no longer runs the JS app.
        if (mReactRootView != null) {
            mReactRootView.unmountReactApplication();
        }
        mReactRootView = new ReactRootView(getActivity());
        mReactRootView.removeAllViews();
        mReactRootView.setId(-1);
        mReactInstanceManager = RNCacheViewManager.getReactInstanceManager();
        // The bundle becomes the component's initial props; RNCacheViewManager.init starts the
        // same component name.
        mReactRootView.startReactApplication(mReactInstanceManager, "BelteZa", bundle);
        // The container is cleared first so that this root view alone fills it, matching the
        // parent in both directions.
        relativeLayout.removeAllViews();
        relativeLayout.addView(mReactRootView, params);
        return view;
    }

    /**
     * Always writes "token", even when it is empty. It writes "memberInfo" only when the token is
     * non-empty and "appPublicParams" only when those params are non-empty. It also records the
     * token for reloadData. Both services are looked up through the router on every call.
     */
    private void setUserInfo(Bundle bundle) {
        LoginService loginService = (LoginService) ARouter.getInstance().build("/service/login").navigation(getActivity());
        bundle.putString("token", loginService.getToken());
        token = loginService.getToken();
        if (!TextUtils.isEmpty(loginService.getToken())) {
            bundle.putString("memberInfo", loginService.getUserInfo());
        }
        PublicParamsService publicParamsService = (PublicParamsService)
                ARouter.getInstance().build("/lib/service/publicparams").navigation(getActivity());
        if (!TextUtils.isEmpty(publicParamsService.getPublicParams(getActivity()))) {
            bundle.putString("appPublicParams", publicParamsService.getPublicParams(getActivity()));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes and unsuccessful results leave the props unchanged.
        if (resultCode == Activity.RESULT_OK && requestCode == RnActivity.OPEN_LOGINPAGE_REQUEST_CODE) {
            //登录成功后更新用户信息
            Bundle bundle = mReactRootView.getAppProperties();
            // Reuses the current props so url and params survive, and only the login fields in
            // params are overwritten. setAppProperties then hands the new props to JS.
            if (bundle == null) {
                bundle = new Bundle();
            }
            Bundle params = bundle.getBundle("params");
            // A missing params bundle becomes an empty one, so setUserInfo always has a bundle to
            // write into.
            params = params == null ? new Bundle() : params;
            setUserInfo(params);
            bundle.putBundle("params", params);
            mReactRootView.setAppProperties(bundle);
        }
    }

    @Override
    public void invokeDefaultOnBackPressed() {
        // React Native calls this when JS leaves a back press unhandled; it falls through to the
        // activity's own back handling.
        getActivity().onBackPressed();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The null check covers lifecycle callbacks that arrive before onCreateView has fetched
        // the manager.
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onHostPause(getActivity());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mReactInstanceManager != null) {
            // Passing this fragment as the back handler is what routes unhandled back presses to
            // invokeDefaultOnBackPressed.
            mReactInstanceManager.onHostResume(getActivity(), this);
        }
        // Only a visible fragment refreshes on resume; a hidden one waits for onHiddenChanged.
        if (!isHidden()) {
            reloadData(true);
        }
    }

    //页面显示时刷新数据
    @Override
    public void onHiddenChanged (boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing the fragment (hidden false) refreshes it; hiding calls reloadData(false), which
        // emits nothing.
        reloadData(!hidden);
    }

    /**
     * Emits three events with an empty payload only when all of these hold: rnUrl is
     * "/profile/home", StaticCache.checkLogin() passes, the login service token equals the stored
     * token, visibile is true and a React context exists. For example, if the token changed since
     * setUserInfo last ran, nothing is sent.
     */
    private void reloadData(boolean visibile) {
        //个人页面在登录状态且 token 未变化时刷新
        if (!TextUtils.isEmpty(rnUrl) && rnUrl.equals("/profile/home")) {
            LoginService loginService = (LoginService) ARouter.getInstance().build("/service/login").navigation(getActivity());
            if (StaticCache.checkLogin() && token.equals(loginService.getToken())) {
                //刷新个人信息
                if (visibile && mReactInstanceManager != null && mReactInstanceManager.getCurrentReactContext() != null) {
                    mReactInstanceManager.getCurrentReactContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                            .emit("NativeToRN_HOME_INFO_RELOAD", "");
                }
                //刷新个人页面素材装修
                if (visibile && mReactInstanceManager != null && mReactInstanceManager.getCurrentReactContext() != null) {
                    mReactInstanceManager.getCurrentReactContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                            .emit("NativeToRN_HOME_DESIGN_RELOAD", "");
                }
                //刷新优惠券
                if (visibile && mReactInstanceManager != null && mReactInstanceManager.getCurrentReactContext() != null) {
                    mReactInstanceManager.getCurrentReactContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                            .emit("NativeToRN_COUPONRELOAD", "");
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unmounting before dropping the reference detaches JS from this view. The manager is only
        // told its host is gone and is not destroyed, so it stays available from
        // RNCacheViewManager.
        if (mReactRootView != null) {
            mReactRootView.unmountReactApplication();
            mReactRootView = null;
        }
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onHostDestroy(getActivity());
        }
    }
}
