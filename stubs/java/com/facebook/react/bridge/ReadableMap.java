// Stand-in for React Native (the engine is not served for this build): only the members the app calls.
package com.facebook.react.bridge;

import java.util.HashMap;

/**
 * A JS object handed to a native method.
 */
public interface ReadableMap {

    HashMap<String, Object> toHashMap();
}
