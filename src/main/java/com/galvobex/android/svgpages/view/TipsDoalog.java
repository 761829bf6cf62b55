/*
 * Shows a prompt dialog with a title, a message and left and right buttons, and reports which
 * button was clicked to a TipsCallBack together with an int type chosen by the caller. The setters
 * may run before or after the views exist: each stores its value in a field and applies it at once
 * only if the views are already bound. Otherwise onCreate applies the stored values when the
 * dialog is first shown. Clicks never dismiss the dialog here; the callback decides what happens
 * next.
 */
package com.galvobex.android.svgpages.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.galvobex.android.svgpages.R;

/**
 * 封装普通提示信息的dialog，带确定以及取消按钮
 */

public class TipsDoalog extends Dialog implements View.OnClickListener {
    /**
     * Used to turn the stored colour resource ids into colour values.
     */
    private Context mContext;

    private TextView tvTitle;// 标题
    private TextView tvMessage;// 详细内容
    private TextView tvCancel;// 取消
    private TextView tvSure;// 确定

    private String mTitle;
    private String mMessage;

    private String mLeftTvStr;
    private String mRightTvStr;

    /**
     * Colour resource ids, not colour values; they are resolved through getResources().getColor
     * when applied.
     */
    private int resLeftTvColor;
    private int resRightTvColor;

    private TipsCallBack mCallBack;
    /**
     * Passed back in both callbacks; stays Integer.MAX_VALUE if setType is never called.
     */
    private int type = Integer.MAX_VALUE;

    public TipsDoalog(Context context, TipsCallBack callBack) {
        super(context, R.style.svg_Translucent_NoTitle_Bg_Animation);
        this.mContext = context;
        this.mCallBack = callBack;
    }

    /**
     * 设置标题
     *
     * @param title 标题内容
     */
    public void setTitleStr(String title) {
        mTitle = title;
        // The views are null until onCreate has run, so a title set earlier is kept in mTitle and
        // applied there.
        if (tvTitle != null) {
            tvTitle.setText(mTitle);
        }
    }

    /**
     * 设置弹窗内容
     *
     * @param message 弹窗内容
     */
    public void setMessageStr(String message) {
        mMessage = message;
        if (tvMessage != null) {
            tvMessage.setText(mMessage);
        }
    }

    /**
     * 设置取消按钮的文字和显示颜色
     *
     * @param content 取消按钮文字内容
     * @param color   取消文字颜色资源id
     */
    public void setLeftBtnStyle(String content, int color) {
        mLeftTvStr = content;
        resLeftTvColor = color;
        // The colour is always applied together with the text, both here and in onCreate.
        if (tvCancel != null) {
            tvCancel.setText(mLeftTvStr);
            tvCancel.setTextColor(mContext.getResources().getColor(resLeftTvColor));
        }
    }

    /**
     * 设置确定按钮的文字和显示颜色
     *
     * @param content 确定按钮文字内容
     * @param color   确定按钮文字颜色资源id
     */
    public void setRightBtnStyle(String content, int color) {
        mRightTvStr = content;
        resRightTvColor = color;
        if (tvSure != null) {
            tvSure.setText(mRightTvStr);
            tvSure.setTextColor(mContext.getResources().getColor(resRightTvColor));
        }
    }

    /**
     * 设置回调中的type
     *
     * @param type
     */
    public void setType(int type) {
        this.type = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tude_tips_dialog);
        tvTitle = (TextView) findViewById(R.id.tv_tip_title);
        tvMessage = (TextView) findViewById(R.id.tv_tip_message);
        tvCancel = (TextView) findViewById(R.id.tv_left);
        tvSure = (TextView) findViewById(R.id.tv_right);

        // Null or empty strings leave the layout's own text in place.
        if (!TextUtils.isEmpty(mTitle))
            tvTitle.setText(mTitle);
        if (!TextUtils.isEmpty(mMessage))
            tvMessage.setText(mMessage);
        // The left button colour is applied only when its text was set, so a colour without text
        // is ignored.
        if (!TextUtils.isEmpty(mLeftTvStr)) {
            tvCancel.setText(mLeftTvStr);
            tvCancel.setTextColor(mContext.getResources().getColor(resLeftTvColor));
        }
        if (!TextUtils.isEmpty(mRightTvStr)) {
            tvSure.setText(mRightTvStr);
            tvSure.setTextColor(mContext.getResources().getColor(resRightTvColor));
        }
        // Both buttons share this listener and are told apart by view id in onClick.
        tvCancel.setOnClickListener(this);
        tvSure.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // A click on any other view does nothing; a null callback makes both buttons inert.
        if (v.getId() == R.id.tv_left) {
            if (mCallBack != null)
                mCallBack.leftClick(type);
        } else if (v.getId() == R.id.tv_right) {
            if (mCallBack != null)
                mCallBack.rightCilck(type);
        }

    }

    @Override
    public void show() {
        // Any exception from Dialog.show is printed and not rethrown, so the caller gets no signal
        // if the dialog failed to appear.
        try {
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives the value given to setType; the method names are used as spelled.
     */
    public interface TipsCallBack {
        void leftClick(int type);

        void rightCilck(int type);
    }

}
