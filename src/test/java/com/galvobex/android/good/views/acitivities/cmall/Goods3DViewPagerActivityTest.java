package com.galvobex.android.good.views.acitivities.cmall;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONArray;
import com.galvobex.andorid.a3dsdk.TaiduSDK;
import com.galvobex.android.good.R;
import com.galvobex.android.good.views.view.BaseBottomSheetView;
import com.galvobex.android.login.LoginTestSupport;
import com.galvobex.android.tudelib.network.SendRequseter;
import com.galvobex.android.tudelib.network.entity.LoginInfoNew;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static com.galvobex.android.login.LoginTestSupport.records;
import static com.galvobex.android.login.LoginTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The 3D goods page as the mall opens it (route /goods/detail/3d), over the shop server
 * stand-in's T-shirt 1003: buying saves the design, then the sheet adds it to the cart.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Goods3DViewPagerActivityTest {
    private Activity host;
    private Goods3DViewPagerActivity page;

    @Before
    public void setUp() {
        LoginTestSupport.startAsMember("10001");
        // as the app's start does
        TaiduSDK.getInstance().setApplicationContext(RuntimeEnvironment.getApplication());
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Signs in as the login screen does, so the client carries the member's session. */
    private void signIn() throws Exception {
        final boolean[] done = new boolean[1];
        SendRequseter.sendLogin(host, "demo", "demo1234", "", new SendRequseter.ObtainResultAndCode<LoginInfoNew>() {
            public void onSuccessResult(LoginInfoNew info) { done[0] = true; }
            public void onFailed() { }
            public boolean errorCode(int errorCode, com.alibaba.fastjson.JSONObject jsonObject) { return false; }
        });
        waitUntil(() -> done[0]);
    }

    @Test
    public void buyingSavesTheDesignAndAddsItToTheCart() throws Exception {
        signIn();
        ARouter.getInstance().build("/goods/detail/3d").withString("goodsId", "1003").withString("productId", "503")
                .withString("modelClassId", "73").withString("goodsName", "Cotton T-shirt").withString("goodsType", "3")
                .withString("skuniCode", "SK503").withString("productDesignType", "1").navigation(host);
        waitUntil(() -> shadowOf(host).peekNextStartedActivity() != null);
        page = Robolectric.buildActivity(Goods3DViewPagerActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        waitUntil(() -> page.findViewById(R.id.btn_save).isClickable());
        assertEquals("Cotton T-shirt · Customise", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());

        page.findViewById(R.id.btn_save).performClick();
        waitUntil(() -> page.baseBottomSheetView != null && page.baseBottomSheetView.isShowing());
        BaseBottomSheetView sheet = page.baseBottomSheetView;
        assertEquals("Cotton T-shirt", ((TextView) sheet.findViewById(R.id.tv_goods_name)).getText().toString());
        assertEquals("XL", ((TextView) sheet.findViewById(R.id.tv_size_4)).getText().toString());
        assertEquals("¥89.00", ((TextView) sheet.findViewById(R.id.tv_product_price)).getText().toString());
        JSONArray designs = records("designs");
        assertEquals("1003", designs.getJSONObject(designs.size() - 1).getString("goodsId"));
        String diyId = designs.getJSONObject(designs.size() - 1).getString("diyId");

        ((TextView) sheet.findViewById(R.id.tv_buy_num)).setText("10");
        assertEquals("¥79.00", ((TextView) sheet.findViewById(R.id.tv_product_price)).getText().toString());
        sheet.findViewById(R.id.tv_add_card).performClick();
        waitUntil(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent cart = shadowOf(page).getNextStartedActivity();
        assertEquals("com.galvobex.android.cart.views.activities.CartActivity", cart.getComponent().getClassName());
        assertEquals(diyId, page.getGoodsId() + "");
    }
}
