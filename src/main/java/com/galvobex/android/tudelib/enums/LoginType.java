package com.galvobex.android.tudelib.enums;

/**
 * How the user signed in: with an account of this app (lightbulb) or through another platform.
 */
public enum LoginType {
    lightbulb,
    weixin,
    qq,
    weibo,
    facebook,
    twitter,
    googleplus;

    /**
     * The loginType value sent to the server, e.g. "weixin".
     */
    public static String getLoginType(LoginType loginType) {
        return loginType.name();
    }
}
