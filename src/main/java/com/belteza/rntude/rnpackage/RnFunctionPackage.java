/*
 * React Native calls createNativeModules with its app context, and each call builds new instances
 * of both modules from it.
 */
package com.belteza.rntude.rnpackage;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.belteza.rntude.rnpackage.rnmodel.NativeNavigator;
import com.belteza.rntude.rnpackage.rnmodel.RnFunctionModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Gives JS the app's native modules "NativeNavigator" and "actionNative".
 */
public class RnFunctionPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // JS finds each module by the name the module itself reports, not by its place in this
        // list.
        List<NativeModule> modules = new ArrayList<>();
        modules.add(new NativeNavigator(reactContext));
        modules.add(new RnFunctionModel(reactContext));
        return modules;
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // Returns an empty, mutable list, since this package adds no native view components.
        return new ArrayList<>();
    }
}
