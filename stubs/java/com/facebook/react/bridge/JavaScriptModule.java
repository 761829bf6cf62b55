// Stand-in for React Native (the engine is not served for this build): only the members the app calls.
package com.facebook.react.bridge;

/**
 * An interface whose calls go to JS.
 */
public interface JavaScriptModule {
}
