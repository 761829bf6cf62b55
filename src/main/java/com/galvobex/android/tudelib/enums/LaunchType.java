package com.galvobex.android.tudelib.enums;

/**
 * Tab the home activity opens on, passed as its Serializable extra "launchType".
 */
public enum LaunchType {
    MALL,
    PROFILE
}
