package com.galvobex.android.tudelib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.galvobex.android.tudelib.R;

/**
 * A spinner with an optional message, shown while work is running.
 */
public class LoadingDialog extends Dialog {

    private TextView tvMessage;

    public LoadingDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.lib_dialog_loading);
        tvMessage = findViewById(R.id.tv_loading_message);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Text under the spinner; null or "" hides it.
     */
    public void setMessage(String message) {
        tvMessage.setText(message);
        tvMessage.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }
}
