package com.galvobex.android.tudelib.app;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.galvobex.android.tudelib.R;
import com.galvobex.android.tudelib.dialog.LoadingDialog;

/**
 * Base of the app's activities. Layouts that have a title bar give it a back button with id
 * btn_back and a title text with id tv_title (layout lib_title_bar can be included).
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * This activity, for inner classes and Kotlin lambdas.
     */
    protected Activity activity;

    /**
     * Spinner shown by showRnModelLoadingDialog.
     */
    public LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        if (savedInstanceState != null) {
            onResavedInstanceState(savedInstanceState);
        }
    }

    /**
     * Called from onCreate when the activity is re-created from saved state (for instance after
     * the process was killed). Does nothing unless overridden.
     */
    public void onResavedInstanceState(Bundle savedInstanceState) {
    }

    /**
     * Shows the title bar's back button, which closes this activity.
     */
    public void setBackEnable() {
        View btnBack = findViewById(R.id.btn_back);
        if (btnBack != null) {
            btnBack.setVisibility(View.VISIBLE);
            btnBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    public void setTittleName(String name) {
        TextView tvTitle = findViewById(R.id.tv_title);
        if (tvTitle != null) {
            tvTitle.setText(name);
        }
    }

    /**
     * Opens the login screen.
     */
    public void goToLogin() {
        ARouter.getInstance().build("/login/main").navigation(this);
    }

    public void showRnModelLoadingDialog(Activity activity) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(activity);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void dismissRnModelLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
