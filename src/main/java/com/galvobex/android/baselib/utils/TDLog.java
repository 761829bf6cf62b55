/*
 * Wraps android.util.Log and prefixes every tag with "TDLog_". d, v and i log only while logEnable
 * is true, but e and w always log. The int overloads concatenate the number, so tag 5 becomes
 * "TDLog_5".
 */
package com.galvobex.android.baselib.utils;

import android.util.Log;

/**
 * Log控制类
 */
public class TDLog {
    // 是否打印log日志
    public static boolean logEnable = true;
    private static final String TAG = "TDLog_";


    /**
     * 打开log开关，传false时不做处理
     */
    public static void setLogEnable(boolean enable) {
        // false is ignored, so this can only switch logging on. Turning it off means assigning the
        // public logEnable field directly.
        if (enable)
            logEnable = enable;
    }

    public static void d(String tag, String msg) {
        if (logEnable)
            Log.d(TAG + tag, msg);
    }

    public static void v(String tag, String msg) {
        if (logEnable)
            Log.v(TAG + tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(TAG + tag, msg);
    }

    public static void e(int tag, String msg) {
        Log.e(TAG + tag, msg);
    }

    public static void i(String tag, String msg) {
        if (logEnable)
            Log.i(TAG + tag, msg);
    }

    public static void i(int tag, String msg) {
        if (logEnable)
            Log.i(TAG + tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(TAG + tag, msg);
    }

    public static void w(int tag, String msg) {
        Log.w(TAG + tag, msg);
    }

}
