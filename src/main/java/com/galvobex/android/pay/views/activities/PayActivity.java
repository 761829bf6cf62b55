package com.galvobex.android.pay.views.activities;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alipay.sdk.app.PayTask;
import com.galvobex.android.pay.R;
import com.galvobex.android.tudelib.app.BaseActivity;
import com.galvobex.android.tudelib.network.entity.WxpayBean;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.Map;

/**
 * Pays an order with the payment app: extra "paytype" 1 is WeChat (Parcelable "data" WxpayBean), 2
 * is Alipay (String "data", the signed order). The result comes back as the broadcast
 * ACTION_PAY_RESULT (int extra "data", PAY_SUCCESS when paid); the caller gets it as the activity
 * result (extra "data") and the result screen opens.
 */
@Route(path = "/pay/pay")
public class PayActivity extends BaseActivity {

    public static final String ACTION_PAY_RESULT = "com.galvobex.android.pay";
    /**
     * Result of a paid order, as the pages that open this one read it.
     */
    public static final int PAY_SUCCESS = 100;
    public static final int PAY_FAILED = -1;

    private PayBroadcastReceiver payBroadcastReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        payBroadcastReceiver = new PayBroadcastReceiver(this);
        registerReceiver(payBroadcastReceiver, new IntentFilter(ACTION_PAY_RESULT));
        int payType = getIntent().getIntExtra("paytype", 0);
        if (payType == 1) {
            payByWechat((WxpayBean) getIntent().getParcelableExtra("data"));
        } else if (payType == 2) {
            payByAli(getIntent().getStringExtra("data"));
        } else {
            sendResult(PAY_FAILED);
        }
    }

    /**
     * WeChat answers through its own callback screen, which broadcasts the result.
     */
    private void payByWechat(WxpayBean wxpayBean) {
        IWXAPI api = WXAPIFactory.createWXAPI(this, wxpayBean.getAppid());
        api.registerApp(wxpayBean.getAppid());
        PayReq req = new PayReq();
        req.appId = wxpayBean.getAppid();
        req.partnerId = wxpayBean.getPartnerid();
        req.prepayId = wxpayBean.getPrepayid();
        req.packageValue = wxpayBean.getPackageValue();
        req.nonceStr = wxpayBean.getNoncestr();
        req.timeStamp = wxpayBean.getTimestamp();
        req.sign = wxpayBean.getSign();
        if (!api.sendReq(req)) {
            sendResult(PAY_FAILED);
        }
    }

    /**
     * Alipay's cashier blocks, so it runs on a thread of its own; "9000" means paid.
     */
    private void payByAli(final String orderInfo) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> result = new PayTask(PayActivity.this).payV2(orderInfo, true);
                sendResult("9000".equals(result.get("resultStatus")) ? PAY_SUCCESS : PAY_FAILED);
            }
        }).start();
    }

    private void sendResult(int code) {
        sendBroadcast(new Intent(ACTION_PAY_RESULT).setPackage(getPackageName()).putExtra("data", code));
    }

    public void onReceiveResult(int code) {
        Intent data = new Intent();
        data.putExtra("data", code);
        setResult(RESULT_OK, data);
        startActivity(new Intent(this, PaySuccessActivity.class).putExtra("isOk", code == PAY_SUCCESS));
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(payBroadcastReceiver);
    }
}
