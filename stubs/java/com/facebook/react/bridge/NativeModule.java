// Stand-in for React Native (the engine is not served for this build): only the members the app calls.
package com.facebook.react.bridge;

/**
 * A Java object JS can call, known to JS by its name.
 */
public interface NativeModule {

    String getName();
}
