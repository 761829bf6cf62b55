// Stand-in for React Native (the engine is not served for this build): only the members the app calls.
package com.facebook.react.uimanager.events;

/**
 * Sends view events to JS (type only here).
 */
public class EventDispatcher {
}
