// Stand-in for React Native (the engine is not served for this build): only the members the app calls.
package com.facebook.react.uimanager;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.events.EventDispatcher;

import java.util.List;

/**
 * Carries out JS's view operations (none run here).
 */
public class UIImplementation {

    public UIImplementation(ReactApplicationContext reactContext, List<ViewManager> viewManagers, EventDispatcher eventDispatcher) {
    }
}
