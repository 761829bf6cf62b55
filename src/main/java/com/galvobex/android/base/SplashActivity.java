/*
 * Splash screen registered at route /splash/activity. If the app is already running and the
 * launcher starts it again, it finishes at once. Otherwise it starts the upload service, fetches
 * fonts, initialises the cached React Native manager and routes to /home/main, finishing itself
 * when that route arrives. Back, menu-key and lifecycle events go to the React instance manager
 * when one exists. It also implements DefaultHardwareBackBtnHandler so React Native can fall back
 * to the default back behaviour.
 */
package com.galvobex.android.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;

import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.galvobex.android.R;
import com.galvobex.android.good.views.helper.FontHelper;
import com.galvobex.android.tudelib.app.BaseActivity;
import com.galvobex.android.tudelib.service.UploadService;
import com.galvobex.android.tudelib.utils.SharedPrefsUtil;
import com.galvobex.android.tudelib.utils.TDLog;
import com.belteza.rntude.rnmanager.RNCacheViewManager;

import java.io.File;
import java.lang.ref.WeakReference;

@Route(path = "/splash/activity")
public class SplashActivity extends BaseActivity implements DefaultHardwareBackBtnHandler {

    private final int FLOW_SMOOTH = 0x01;
    private final int FLOW_SUFFOCATE = 0x02;
    private WeakReference<Activity> mWeakReference;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A launcher intent reaching an activity that is not the task root means the task already
        // exists. Finishing here brings the existing task forward instead of stacking a second
        // splash.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            String action = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                finish();
                return;
            }
        }
        setContentView(R.layout.activity_splash);
        // The route must resolve to an UploadService instance for the cast and the initService
        // call to work.
        UploadService service = (UploadService) ARouter.getInstance().build("/upload/service/upload").navigation(this);
        service.initService(this);
        FontHelper.getInstance().fetchFonts(this,null);
        ButterKnife.bind(this);
        mWeakReference = new WeakReference<Activity>(this);
        File file = new File(Environment.getExternalStorageDirectory(), "index.android.bundle");
        file.getAbsolutePath();
        // Each handler below null-checks getReactInstanceManager, so they still work if init
        // leaves no instance.
        RNCacheViewManager.init(this);
        goToHomePage();
    }

    @Override
    public void invokeDefaultOnBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // React gets the event first and may call invokeDefaultOnBackPressed to fall through.
        if (RNCacheViewManager.getReactInstanceManager() != null) {
            RNCacheViewManager.getReactInstanceManager().onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Menu opens the React Native developer options dialog.
        if (keyCode == KeyEvent.KEYCODE_MENU && RNCacheViewManager.getReactInstanceManager() != null) {
            RNCacheViewManager.getReactInstanceManager().showDevOptionsDialog();
            return true;
        }
        // the menu key is consumed even without a React instance
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        }
        // Keys other than menu get the default handling.
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (RNCacheViewManager.getReactInstanceManager() != null) {
            RNCacheViewManager.getReactInstanceManager().onHostPause(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (RNCacheViewManager.getReactInstanceManager() != null) {
            // Passes this activity as the back-button handler, so invokeDefaultOnBackPressed is
            // what React calls.
            RNCacheViewManager.getReactInstanceManager().onHostResume(this, this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (RNCacheViewManager.getReactInstanceManager() != null) {
            RNCacheViewManager.getReactInstanceManager().onHostDestroy(this);
        }
    }

    private void goToHomePage() {
        // Both values of the videoPlayed preference lead to /home/main. The splash finishes only
        // in onArrival, so if navigation never arrives the splash stays open.
        boolean hasClickJumpTv = SharedPrefsUtil.getBooleanValue(activity, "videoPlayed", false);
        NavCallback navCallback = new NavCallback() {
            @Override
            public void onArrival(Postcard postcard) {
                SplashActivity.this.finish();
            }
        };
        if (hasClickJumpTv) {
            ARouter.getInstance().build("/home/main").navigation(this, navCallback);
        } else {
            ARouter.getInstance().build("/home/main").navigation(this, navCallback);
        }
    }


    /**
     * Only writes a debug log line; it does not finish the activity.
     */
    public void finishDelayed() {
        TDLog.d("tude_logcat","finishDelayed");
    }
}
