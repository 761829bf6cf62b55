/*
 * Shows the payment outcome screen for one order. onCreate reads the "orderNo" and "isOk" extras
 * before initView, because initView branches on isOk and the view-order button later sends
 * orderId. A success shows the continue and view-order buttons, and a failure shows only the
 * order-list button. Every button navigates through ARouter and then finishes this screen. The
 * back key and the title back button both just finish it.
 */
package com.galvobex.android.pay.views.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;
import com.galvobex.android.pay.R;
import com.galvobex.android.tudelib.app.BaseActivity;
import com.galvobex.android.tudelib.enums.LaunchType;

public class PaySuccessActivity extends BaseActivity implements View.OnClickListener{
    private TextView btnContinue;
    private TextView btnViewOrder;
    private ImageView ivLogo;
    private TextView tvHint;
    private String orderId;
    private View btnOrderList;
    private boolean isOk;
    private View pb_network;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_success);
        ButterKnife.bind(this);
        setBackEnable();
        Intent intent = getIntent();
        // orderId stays null when the extra is absent, and it is then passed as null to the
        // order-detail route.
        orderId = intent.getStringExtra("orderNo");
        // A missing "isOk" defaults to true, so the success layout appears unless the caller
        // passes false.
        isOk = intent.getBooleanExtra("isOk",true);
        initView();
    }

    private void initView() {
        setTittleName(getResources().getString(R.string.pay_the_order));
        pb_network = findViewById(R.id.pb_network);
        ivLogo = findViewById(R.id.iv_logo);
        tvHint = findViewById(R.id.tv_hint);
        btnContinue = findViewById(R.id.btn_continue);
        btnViewOrder = findViewById(R.id.btn_vieworder);
        btnOrderList = findViewById(R.id.btn_order_list);
        btnOrderList.setOnClickListener(this);
        btnContinue.setOnClickListener(this);
        btnViewOrder.setOnClickListener(this);
        if (isOk){
            initSuccessView();
        }else {
            initFailureView();
        }
    }

    private void initSuccessView() {
        ivLogo.setImageResource(R.drawable.pay_payment_success);
        tvHint.setText(R.string.pay_success_describe);
        btnContinue.setVisibility(View.VISIBLE);
        btnViewOrder.setVisibility(View.VISIBLE);
        // Both layouts set the same three buttons to opposite visibility, so only one set of
        // routes can be clicked.
        btnOrderList.setVisibility(View.GONE);
    }

    private void initFailureView() {
        ivLogo.setImageResource(R.drawable.pay_failure_to_pay);
        tvHint.setText(R.string.pay_failure_hint);
        btnContinue.setVisibility(View.GONE);
        btnViewOrder.setVisibility(View.GONE);
        btnOrderList.setVisibility(View.VISIBLE);
    }

    private void backEvent(){
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backEvent();
        }
        // Back finishes the screen; every key, back included, is reported as unhandled, and the
        // base onKeyDown is not called.
        return false;
    }
    /**
     * Replaces the base behaviour so that the title back button runs the same backEvent as the
     * back key.
     */
    @Override
    public void setBackEnable(){
        ImageView btn_back=findViewById(R.id.btn_back);
        btn_back.setVisibility(View.VISIBLE);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backEvent();
            }
        });
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.btn_continue){
            // FLAG_ACTIVITY_CLEAR_TOP closes the activities above an existing home screen in the
            // task instead of stacking another home screen.
            ARouter.getInstance()
                    .build("/home/main")
                    .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .navigation(this);
            finish();
        }else if (viewId == R.id.btn_vieworder){
            toOrderDetails();
        }else if (viewId == R.id.btn_order_list){
            // Home is started first with launchType PROFILE, and then the order list filtered to
            // "waitPay" is started after it.
            ARouter.getInstance()
                    .build("/home/main")
                    .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .withSerializable("launchType", LaunchType.PROFILE)
                    .navigation(activity);
            ARouter.getInstance().build("/rn/main")
                    .withString("url", "/profile/order")
                    .withString("orderStatus", "waitPay")
                    .navigation(activity);//去到所有订单，订单未完成状态
            finish();
        }
    }

    private void toOrderDetails() {
        // The progress view is shown just before leaving, and it is not hidden again in this
        // class.
        pb_network.setVisibility(View.VISIBLE);
        ARouter.getInstance().build("/rn/main")
                .withString("orderNo", orderId)
                .withString("url", "/profile/orderDetail")
                .navigation(this);
        finish();
    }

}
