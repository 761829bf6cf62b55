// Stand-in for React Native (the engine is not served for this build): only the members the app calls.
package com.facebook.react.bridge;

/**
 * A JS function handed to a native method.
 */
public interface Callback {

    void invoke(Object... args);
}
