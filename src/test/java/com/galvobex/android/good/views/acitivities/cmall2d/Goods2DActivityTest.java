package com.galvobex.android.good.views.acitivities.cmall2d;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.galvobex.android.good.R;
import com.galvobex.android.good.views.view.BaseBottomSheetView;
import com.galvobex.android.login.LoginTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static com.galvobex.android.login.LoginTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The 2D goods page as the mall opens it (route /goods/detail/2d with the goods' extras), over
 * the shop server stand-in's goods 1001.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Goods2DActivityTest {
    private Activity host;
    private Goods2DActivity page;

    @Before
    public void setUp() {
        LoginTestSupport.startAsMember("10001");
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private void open() throws Exception {
        ARouter.getInstance().build("/goods/detail/2d").withString("goodsId", "1001").withString("productId", "501")
                .withString("modelClassId", "71").withString("goodsName", "Custom hard case").withString("goodsType", "1")
                .withString("skuniCode", "SK501").withString("productDesignType", "2").withString("mchTradeCode", "")
                .navigation(host);
        waitUntil(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent intent = shadowOf(host).getNextStartedActivity();
        page = Robolectric.buildActivity(Goods2DActivity.class, intent).setup().get();
        waitUntil(() -> page.findViewById(R.id.btn_right).isClickable());
    }

    @Test
    public void showsTheGoodsAndItsPricesAndAddsToTheCart() throws Exception {
        open();
        assertEquals("Custom hard case · Customise", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        page.findViewById(R.id.btn_right).performClick();
        waitUntil(() -> page.baseBottomSheetView != null && page.baseBottomSheetView.isShowing());
        BaseBottomSheetView sheet = page.baseBottomSheetView;
        assertEquals("Custom hard case", text(sheet, R.id.tv_goods_name));
        assertEquals("¥59.00", text(sheet, R.id.tv_product_price));
        ((TextView) sheet.findViewById(R.id.tv_buy_num)).setText("12");
        assertEquals("¥49.00", text(sheet, R.id.tv_product_price));

        sheet.findViewById(R.id.tv_add_card).performClick();
        waitUntil(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent cart = shadowOf(page).getNextStartedActivity();
        assertEquals("com.galvobex.android.cart.views.activities.CartActivity", cart.getComponent().getClassName());
        assertNotNull(cart.getStringExtra("result"));
    }

    private static String text(BaseBottomSheetView sheet, int id) {
        return ((TextView) sheet.findViewById(id)).getText().toString();
    }
}
