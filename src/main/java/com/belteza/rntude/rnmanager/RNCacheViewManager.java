/*
 * Keeps one process-wide ReactInstanceManager in a static field and builds it from three static
 * settings: a package list, a JS bundle file path and a main module path. Each update method
 * stores its setting and then calls init, which destroys the old manager and builds a new one, so
 * a setting takes effect only through that rebuild. getReactInstanceManager builds the manager
 * lazily on first use, passing no context.
 */
package com.belteza.rntude.rnmanager;

import android.content.Context;
import android.text.TextUtils;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactInstanceManagerBuilder;
import com.facebook.react.ReactPackage;
import com.facebook.react.ReactRootView;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.shell.MainReactPackage;
import com.belteza.TudeRnApplication;
import com.belteza.rntude.rnpackage.RnFunctionPackage;
import com.belteza.rnview.recycleview.RecycleViewReactPackage;

import java.util.List;

public class RNCacheViewManager {
    /**
     * Replaced as a whole by init, so anyone holding an earlier reference keeps a manager that
     * init has already destroyed.
     */
    public static ReactInstanceManager mManager = null;
    /**
     * Null or empty selects the three default packages in createReactInstanceManager.
     */
    private static List<ReactPackage> packageList = null;
    private static String jsBundleFilePath;//bundle离线地址
    private static String jsMainModulePath;//bundle入口模块路径

    /**
     * Always builds a new manager and starts loading JS in the background. With a context, it also
     * starts "BelteZa" on a detached root view with null props.
     */
    public static void init(Context context) {
        // The previous manager is destroyed before the new one is assigned, so at most one built
        // manager is kept here.
        if (mManager != null) {
            mManager.destroy();
        }
        mManager = createReactInstanceManager();
        mManager.createReactContextInBackground();
        if (context != null) {
            // This root view is created and started but is neither stored nor added to any layout.
            ReactRootView mRootView = new ReactRootView(context);
            mRootView.removeAllViews();
            mRootView.setId(-1);
            mRootView.startReactApplication(mManager, "BelteZa", null);
        }
    }

    public static ReactInstanceManager getReactInstanceManager() {
        // The lazy first build passes a null context, so no root view is started on this path.
        if (mManager == null) {
            RNCacheViewManager.init(null);
        }
        return mManager;
    }

    private static ReactInstanceManager createReactInstanceManager() {
        ReactInstanceManagerBuilder builder = ReactInstanceManager.builder();
        // Developer support is always off here, so JS is loaded from the bundle file or asset
        // configured below.
        builder.setApplication(TudeRnApplication.getInstance().getApplication())
                .setUseDeveloperSupport(false)
                .setInitialLifecycleState(LifecycleState.BEFORE_CREATE);
        // A non-empty custom list fully replaces the defaults; the two are never combined.
        if (packageList == null || packageList.size() == 0) {
            builder.addPackage(new MainReactPackage())
                    .addPackage(new RecycleViewReactPackage())
                    .addPackage(new RnFunctionPackage());
        } else {
            for (ReactPackage reactPackage : packageList) {
                builder.addPackage(reactPackage);
            }
        }
        // A non-empty file path takes priority; otherwise the bundle is read from the app assets
        // under the default name.
        if (!TextUtils.isEmpty(jsBundleFilePath)) {
            builder.setJSBundleFile(jsBundleFilePath);
        } else {
            builder.setBundleAssetName("index.android.jsbundle");
        }
        // Without a custom module path, the entry module "index" is used.
        if (!TextUtils.isEmpty(jsMainModulePath)) {
            builder.setJSMainModulePath(jsMainModulePath);
        } else {
            builder.setJSMainModulePath("index");
        }
        return builder.build();
    }

    /**
     * Passing null or an empty list restores the default packages on the immediate rebuild.
     */
    public static void updateReactPackage(Context context, List<ReactPackage> packageList) {
        RNCacheViewManager.packageList = packageList;
        RNCacheViewManager.init(context);
    }

    /**
     * A null or empty path makes the rebuild fall back to the asset bundle.
     */
    public static void updateJSBundleFile(Context context, String jsBundleFilePath) {
        RNCacheViewManager.jsBundleFilePath = jsBundleFilePath;
        RNCacheViewManager.init(context);
    }

    public static void updateJSMainModulePath(Context context, String jsMainModulePath) {
        RNCacheViewManager.jsMainModulePath = jsMainModulePath;
        RNCacheViewManager.init(context);
    }

}
