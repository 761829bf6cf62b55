// Stand-in for React Native (the engine is not served for this build): only the members the app calls.
package com.facebook.react.uimanager;

/**
 * Makes native views for a JS component (type only here).
 */
public abstract class ViewManager {
}
