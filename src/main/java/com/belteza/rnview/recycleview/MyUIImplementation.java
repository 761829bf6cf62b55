package com.belteza.rnview.recycleview;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.UIImplementation;
import com.facebook.react.uimanager.ViewManager;
import com.facebook.react.uimanager.events.EventDispatcher;

import java.util.List;

/**
 * The UI implementation MyUIImplementationProvider hands to React Native; it keeps the default
 * behaviour.
 */
public class MyUIImplementation extends UIImplementation {

    public MyUIImplementation(ReactApplicationContext reactContext, List<ViewManager> viewManagers,
                              EventDispatcher eventDispatcher) {
        super(reactContext, viewManagers, eventDispatcher);
    }
}
