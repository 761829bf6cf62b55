// Stand-in for React Native (the engine is not served for this build): only the members the app calls.
package com.facebook.react.modules.core;

import com.facebook.react.bridge.JavaScriptModule;

public class DeviceEventManagerModule {

    /**
     * JS's event emitter: ReactContext.getJSModule records each event.
     */
    public interface RCTDeviceEventEmitter extends JavaScriptModule {

        void emit(String eventName, Object data);
    }
}
