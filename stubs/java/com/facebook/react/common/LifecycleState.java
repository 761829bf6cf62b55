// Stand-in for React Native (the engine is not served for this build): only the members the app calls.
package com.facebook.react.common;

public enum LifecycleState {
    BEFORE_CREATE,
    BEFORE_RESUME,
    RESUMED
}
