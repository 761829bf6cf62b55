/*
 * Wraps android.util.Log so every tag gets the prefix TDLog_, with int tags joined as decimal text
 * (tag 5 becomes TDLog_5). The logEnable switch is a static field shared across the process and
 * stays true until setLogEnable changes it. It silences d, v and i, but e and w always log.
 */
package com.galvobex.android.tudelib.utils;

import android.util.Log;

public class TDLog {

    private static final String TAG = "TDLog_";
    public static boolean logEnable = true;


    public static void setLogEnable(boolean logEnable) {
        TDLog.logEnable = logEnable;
    }


    public static void d(String tag, String msg) {
        if (logEnable) {
            Log.d(TAG + tag, msg);
        }
    }

    public static void v(String tag, String msg) {
        if (logEnable) {
            Log.v(TAG + tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        Log.e(TAG + tag, msg);
    }

    public static void e(int tag, String msg) {
        Log.e(TAG + tag, msg);
    }

    public static void i(String tag, String msg) {
        if (logEnable) {
            Log.i(TAG + tag, msg);
        }
    }

    public static void i(int tag, String msg) {
        if (logEnable) {
            Log.i(TAG + tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        Log.w(TAG + tag, msg);
    }

    public static void w(int tag, String msg) {
        Log.w(TAG + tag, msg);
    }
}
