// Stand-in for React Native (the engine is not served for this build): only the members the app calls.
// No JS runs; it keeps what the bridge gives the app: the packages' native modules, the current
// activity, the back press handed to the host, and the events emitted to JS (recorded in ReactContext).
package com.facebook.react;

import android.app.Activity;
import android.app.Application;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.util.ArrayList;
import java.util.List;

public class ReactInstanceManager {
    private final Application application;
    private final List<ReactPackage> packages;
    private LifecycleState lifecycleState;
    private ReactApplicationContext currentReactContext;
    private Activity currentActivity;
    private DefaultHardwareBackBtnHandler defaultBackButtonImpl;

    ReactInstanceManager(Application application, List<ReactPackage> packages, LifecycleState initialLifecycleState) {
        this.application = application;
        this.packages = new ArrayList<>(packages);
        this.lifecycleState = initialLifecycleState;
    }

    public static ReactInstanceManagerBuilder builder() {
        return new ReactInstanceManagerBuilder();
    }

    /**
     * Creates the React context and the packages' native modules (at once: there is no JS to load).
     * Later calls keep the context already made.
     */
    public void createReactContextInBackground() {
        if (currentReactContext != null) {
            return;
        }
        ReactApplicationContext context = new ReactApplicationContext(application);
        List<NativeModule> modules = new ArrayList<>();
        for (ReactPackage reactPackage : packages) {
            modules.addAll(reactPackage.createNativeModules(context));
        }
        context.initializeWithInstance(modules);
        if (currentActivity != null && lifecycleState == LifecycleState.RESUMED) {
            context.onHostResume(currentActivity);
        }
        currentReactContext = context;
    }

    /**
     * Null until the context is created.
     */
    public ReactContext getCurrentReactContext() {
        return currentReactContext;
    }

    public void onHostResume(Activity activity, DefaultHardwareBackBtnHandler defaultBackButtonImpl) {
        this.defaultBackButtonImpl = defaultBackButtonImpl;
        this.currentActivity = activity;
        lifecycleState = LifecycleState.RESUMED;
        if (currentReactContext != null) {
            currentReactContext.onHostResume(activity);
        }
    }

    /**
     * Only the current activity pauses the host; the activity stays current, the back handler is
     * dropped.
     */
    public void onHostPause(Activity activity) {
        if (activity != currentActivity) {
            return;
        }
        defaultBackButtonImpl = null;
        lifecycleState = LifecycleState.BEFORE_RESUME;
    }

    /**
     * Only the current activity destroys the host; then no activity is current.
     */
    public void onHostDestroy(Activity activity) {
        if (activity != currentActivity) {
            return;
        }
        lifecycleState = LifecycleState.BEFORE_CREATE;
        currentActivity = null;
        if (currentReactContext != null) {
            currentReactContext.onHostDestroy();
        }
    }

    /**
     * Tears the instance down: the context is dropped and no activity stays current.
     */
    public void destroy() {
        lifecycleState = LifecycleState.BEFORE_CREATE;
        currentActivity = null;
        defaultBackButtonImpl = null;
        if (currentReactContext != null) {
            currentReactContext.onHostDestroy();
            currentReactContext = null;
        }
    }

    /**
     * Sends "hardwareBackPress" to JS. No JS consumes it, so the press goes back to the host's
     * handler, as React Native does when JS has no back handler.
     */
    public void onBackPressed() {
        if (currentReactContext != null) {
            currentReactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit("hardwareBackPress", null);
        }
        if (defaultBackButtonImpl != null) {
            defaultBackButtonImpl.invokeDefaultOnBackPressed();
        }
    }

    /**
     * Developer support is off: there is no dev menu.
     */
    public void showDevOptionsDialog() {
    }
}
