package com.galvobex.android.login.other;

import android.content.Context;

/**
 * Application of the app with login: keeps the application context for code that has no context
 * of its own, and the flag that a login resets.
 */
public class LoginApp extends LoginSimpleApp {

    private static Context context;
    private static boolean hasShow = false;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    public static void setHasShow(boolean hasShow) {
        LoginApp.hasShow = hasShow;
    }

    /**
     * The application context; null until onCreate has run.
     */
    public static Context getLightbulbContext() {
        return context;
    }
}
