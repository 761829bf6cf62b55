package com.galvobex.andorid.a3dengine.utils;

import android.util.Log;

/**
 * Log模板
 */

public class TDLog {
    /**
     * Every tag gets this prefix, e.g. tag "Net" logs as "TDLog_Net".
     */
    private static final String TAG = "TDLog_";
    public static boolean logEnable = true;

    /**
     * 启动/关闭日志，只能开启日志，不能关闭日志
     *
     * @param enable 是否开启日志
     */
    public static void setLogEnable(boolean enable) {
        // Passing false is ignored. Logging can be turned off only by assigning the public
        // logEnable field directly.
        if (enable) TDLog.logEnable = enable;
    }

    /**
     * Send a DEBUG log message.
     *
     * @param tag Used to identify the source of a log message.
     * @param msg The message you would like logged.
     */
    public static void d(String tag, String msg) {
        if (logEnable) Log.d(TAG + tag, msg);
    }

    /**
     * Send a VERBOSE log message.
     *
     * @param tag Used to identify the source of a log message.
     * @param msg The message you would like logged.
     */
    public static void v(String tag, String msg) {
        if (logEnable) Log.v(TAG + tag, msg);
    }

    /**
     * Send a ERROR log message.
     *
     * @param tag Used to identify the source of a log message.
     * @param msg The message you would like logged.
     */
    public static void e(String tag, String msg) {
        // Errors and warnings ignore logEnable and are always logged.
        Log.e(TAG + tag, msg);
    }

    /**
     * Send a ERROR log message.
     *
     * @param tag Used to identify the source of a log message.
     * @param msg The message you would like logged.
     */
    public static void e(int tag, String msg) {
        // The int tag is appended as decimal text, e.g. 42 gives "TDLog_42".
        Log.e(TAG + tag, msg);
    }

    /**
     * Send a WARN log message.
     *
     * @param tag Used to identify the source of a log message.
     * @param msg The message you would like logged.
     */
    public static void w(String tag, String msg) {
        Log.w(TAG + tag, msg);
    }

    /**
     * Send a WARN log message.
     *
     * @param tag Used to identify the source of a log message.
     * @param msg The message you would like logged.
     */
    public static void w(int tag, String msg) {
        Log.w(TAG + tag, msg);
    }
}
