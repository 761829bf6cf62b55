/*
 * Hands each broadcast with the pay action to the PayActivity given at construction, passing its
 * int "data" extra on as the result.
 */
package com.galvobex.android.pay.views.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PayBroadcastReceiver extends BroadcastReceiver {
    PayActivity payActivity;
    public PayBroadcastReceiver(PayActivity payActivity) {
        this.payActivity = payActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.galvobex.android.pay".equals(intent.getAction())) {
            // 获取Extras
            int data = intent.getIntExtra("data", -1);
            payActivity.onReceiveResult(data);
        }
    }
}
