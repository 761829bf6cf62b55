/*
 * Opens PayActivity through its ARouter route from a plain caller activity and waits on the main
 * looper until it finishes. It then checks the result handed back and builds the result screen
 * that it started.
 */
package com.galvobex.android.pay.views.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.galvobex.android.pay.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PayActivityTest {

    /**
     * "/pay/pay" as React Native opens it for Alipay: the payment SDK answers unpaid, so the caller
     * gets a result other than 100 and the failure view shows.
     */
    @Test
    public void unpaidOrderReportsFailureAndShowsFailureView() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ARouter.getInstance().build("/pay/pay").withString("data", "app_id=1&biz_content=%7B%7D&sign=x")
                .withInt("paytype", 2).navigation(caller, 9995);
        shadowOf(Looper.getMainLooper()).idle();
        Intent payIntent = shadowOf(caller).getNextStartedActivity();
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, payIntent).setup().get();
        // Polls for up to about 2 s (100 x 20 ms), running the main looper each time, until the
        // activity finishes.
        for (int i = 0; i < 100 && !pay.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        ShadowActivity shadow = shadowOf(pay);
        // The result code is RESULT_OK even when unpaid; the outcome travels in the "data" extra.
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals(PayActivity.PAY_FAILED, shadow.getResultIntent().getIntExtra("data", 0));
        PaySuccessActivity result = Robolectric.buildActivity(PaySuccessActivity.class, shadow.getNextStartedActivity()).setup().get();
        // On the result screen the order-list button shows and continue is hidden.
        assertEquals(View.VISIBLE, result.findViewById(R.id.btn_order_list).getVisibility());
        assertEquals(View.GONE, result.findViewById(R.id.btn_continue).getVisibility());
    }
}
