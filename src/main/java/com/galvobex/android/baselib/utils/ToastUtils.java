/*
 * Shows toasts. showCenterToast builds a new short toast on every call, and checkMsg always
 * returns true, so every message is shown. No gravity is set, so it appears in the default
 * position. toastForLong and toastForShort share one static Toast, replacing its text and duration
 * so repeated calls update one toast instead of queueing. showToastInThread posts to the UI thread
 * first.
 */
package com.galvobex.android.baselib.utils;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

public class ToastUtils {


    static String currentMsg = "";

    public static void showCenterToast(String msg, Context cxt) {


        if (checkMsg(msg)) {
            Toast toast = Toast.makeText(cxt, msg, Toast.LENGTH_SHORT);
            toast.show();
        }
    }


    private static boolean checkMsg(String msg) {
        return true;
    }

    /**
     * 弹出提示
     *
     * @param msgId
     * @param cxt
     */
    public static void showCenterToast(int msgId, Context cxt) {
        if (checkMsg(String.valueOf(msgId))) {
            Toast toast = Toast.makeText(cxt, msgId, Toast.LENGTH_SHORT);
            toast.show();
        }
    }



    private static Toast mToast;

    public static void toastForLong(String msg, Context ct) {
        // The first Context passed creates the shared toast; ct is ignored on all later calls.
        if (mToast == null) {
            mToast = Toast.makeText(ct, msg, Toast.LENGTH_LONG);
        } else {
            mToast.setText(msg);
            mToast.setDuration(Toast.LENGTH_LONG);
        }
        mToast.show();
    }
    public static Toast toastForShort(String msg, Context ct) {
        if (mToast == null) {
            mToast = Toast.makeText(ct, msg, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(msg);
            mToast.setDuration(Toast.LENGTH_SHORT);
        }
        mToast.show();
        // Returns the shared instance, so cancelling it also affects toasts from toastForLong.
        return mToast;
    }

    /**
     * Can be called from a background thread, because the toast is created inside runOnUiThread.
     */
    public static void showToastInThread(final Activity activity, final String string) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showCenterToast(string, activity);
            }
        });
    }

    public static void syso(String s){
        // Writes to standard output rather than Log, and is not gated by any flag.
        System.out.println(s);
    }


}
