/*
 * Builds a support AlertDialog and shows it straight away; either button also closes the dialog,
 * even when its listener is null.
 */
package com.galvobex.android.tudelib.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

/**
 * Standard dialogs.
 */
public class DialogUtils {

    /**
     * Shows a message with a positive and a negative button; an empty title is left out.
     */
    public static void showTwoButtonDialog(Context context, String title, String message,
                                           String positiveText, DialogInterface.OnClickListener positiveListener,
                                           String negativeText, DialogInterface.OnClickListener negativeListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(positiveText, positiveListener)
                .setNegativeButton(negativeText, negativeListener);
        // TextUtils.isEmpty covers both null and "", so neither one draws a title bar.
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        // show needs a context that can show windows, normally an Activity.
        builder.show();
    }
}
