/*
 * Plugs a custom UI implementation into React Native: when asked to create one, the provider
 * builds a MyUIImplementation from the application context, the registered view managers and the
 * event dispatcher.
 */
package com.belteza.rnview.recycleview;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.UIImplementation;
import com.facebook.react.uimanager.UIImplementationProvider;
import com.facebook.react.uimanager.ViewManager;
import com.facebook.react.uimanager.events.EventDispatcher;

import java.util.List;

public class MyUIImplementationProvider extends UIImplementationProvider {

    @Override
    public UIImplementation createUIImplementation(ReactApplicationContext reactContext,
                                                   List<ViewManager> viewManagers,
                                                   EventDispatcher eventDispatcher,
                                                   int minTimeLeftInFrameForNonBatchedOperationMs) {
        // Each call constructs a fresh MyUIImplementation and nothing is cached, so separate calls
        // never share one instance.
        return new MyUIImplementation(
                reactContext,
                viewManagers,
                eventDispatcher);
    }
}
