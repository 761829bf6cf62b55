// Stand-in for React Native (the engine is not served for this build): only the members the app calls.
package com.facebook.react.modules.core;

/**
 * The host's own back action, used when JS does not handle a back press.
 */
public interface DefaultHardwareBackBtnHandler {

    void invokeDefaultOnBackPressed();
}
