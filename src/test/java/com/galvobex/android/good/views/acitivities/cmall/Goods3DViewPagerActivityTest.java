package com.galvobex.android.good.views.acitivities.cmall;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.galvobex.andorid.a3dsdk.TaiduSDK;
import com.galvobex.android.good.R;
import com.galvobex.android.good.views.view.BaseBottomSheetView;
import com.galvobex.android.tudelib.config.StaticCache;
import com.galvobex.android.tudelib.network.SendRequseter;
import com.galvobex.android.tudelib.network.entity.LoginInfoNew;
import com.galvobex.android.tudelib.network.entity.RegisteReqeustResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.Callable;

import shopserver.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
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
        ShopServer.ensureStarted();
        RegisteReqeustResult user = new RegisteReqeustResult();
        user.setCustomerId("10001");
        StaticCache.setLoginUserInfo(user);
        ARouter.init(RuntimeEnvironment.getApplication());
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
        waitFor(() -> done[0]);
    }

    static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 600 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue("timed out", done.call());
    }

    @Test
    public void buyingSavesTheDesignAndAddsItToTheCart() throws Exception {
        signIn();
        ARouter.getInstance().build("/goods/detail/3d").withString("goodsId", "1003").withString("productId", "503")
                .withString("modelClassId", "73").withString("goodsName", "Cotton T-shirt").withString("goodsType", "3")
                .withString("skuniCode", "SK503").withString("productDesignType", "1").navigation(host);
        waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        page = Robolectric.buildActivity(Goods3DViewPagerActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        waitFor(() -> page.findViewById(R.id.btn_save).isClickable());
        assertEquals("Cotton T-shirt · Customise", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());

        page.findViewById(R.id.btn_save).performClick();
        waitFor(() -> page.baseBottomSheetView != null && page.baseBottomSheetView.isShowing());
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
        waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent cart = shadowOf(page).getNextStartedActivity();
        assertEquals("com.galvobex.android.cart.views.activities.CartActivity", cart.getComponent().getClassName());
        assertEquals(diyId, page.getGoodsId() + "");
    }

    private static JSONArray records(String kind) throws Exception {
        try (InputStream in = new URL("https://app.shop.example/__stub/records?kind=" + kind).openStream()) {
            return JSON.parseArray(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        }
    }
}
