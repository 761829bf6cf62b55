/*
 * A LoadingDialog that sets its message to the lib_logging_in text while it is built.
 */
package com.galvobex.android.tudelib.views.other;

import android.content.Context;

import com.galvobex.android.tudelib.R;
import com.galvobex.android.tudelib.dialog.LoadingDialog;

/**
 * The spinner shown while signing in.
 */
public class DialogWaitLogin extends LoadingDialog {

    public DialogWaitLogin(Context context) {
        super(context);
        setMessage(context.getString(R.string.lib_logging_in));
    }
}
