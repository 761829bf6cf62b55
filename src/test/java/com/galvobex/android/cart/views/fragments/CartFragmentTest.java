/*
 * Drives CartActivity end to end against ShopServer as member 10002. Each test first fills the
 * server's cart with post and add, then openCart routes to /cart/main from a plain host activity
 * and builds CartActivity from the Intent ARouter started. Lists and prices come back
 * asynchronously, so tests poll with waitUntil and find rows with row, which lays out the whole
 * window and matches a row by goods title. The expected sums follow from a hard case at 59.00 and
 * a mug at 39.00: two cases and a mug give 157.00.
 */
package com.galvobex.android.cart.views.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.galvobex.android.cart.R;
import com.galvobex.android.cart.views.activities.CartActivity;
import com.galvobex.android.login.LoginTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.galvobex.android.login.LoginTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The cart as its callers open it: route /cart/main with the ids the add-to-cart reply gave, over
 * the shop server stand-in's cart of member 10002.
 */
@RunWith(RobolectricTestRunner.class)
public class CartFragmentTest {
    /**
     * The plain activity ARouter navigates from; its shadow records the cart Intent.
     */
    private Activity host;
    /**
     * Set by openCart and null until a test calls it.
     */
    private CartActivity cart;

    @Before
    public void setUp() throws Exception {
        // Server state is reset and member 10002 signed in before any activity exists, so carts
        // from earlier tests do not carry over.
        LoginTestSupport.resetServer();
        LoginTestSupport.startAsMember("10002");
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** A call to the server as member 10002. */
    static String post(String path, String json) throws Exception {
        // The member is chosen by the cmallUnionid query parameter, which is appended with '?', so
        // the path must carry no query of its own.
        return LoginTestSupport.call("POST", path + "?cmallUnionid=10002", json);
    }

    /** Puts goods in the server's cart as the goods page does; returns the new cart ids. */
    private static String add(String goodsId, String productDetailCode, int number) throws Exception {
        // The JSON is built by concatenation, so goodsId and productDetailCode must not contain
        // quotes; number is written unquoted as a JSON number.
        String reply = post("/goodsSite/play/buyPlayGoods", "{\"goodsId\":\"" + goodsId + "\",\"buyGoodsInfoVos\":[{\"productDetailCode\":\""
                + productDetailCode + "\",\"number\":" + number + "}]}");
        // The reply's result field holds the new cart ids, which openCart passes on as the result
        // extra.
        return JSON.parseObject(reply).getString("result");
    }

    private void openCart(String result) throws Exception {
        ARouter.getInstance().build("/cart/main").withString("result", result).navigation(host);
        // peek waits without consuming the Intent; getNextStartedActivity then takes it.
        waitUntil(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent intent = shadowOf(host).getNextStartedActivity();
        cart = Robolectric.buildActivity(CartActivity.class, intent).setup().get();
    }

    private TextView text(int id) {
        return cart.findViewById(id);
    }

    private String sum() {
        return text(R.id.tv_cart_sum).getText().toString();
    }

    /** The list row showing this goods name, after a layout pass. */
    private View row(String goodsName) {
        // The list has no child rows until the decor view is measured and laid out, so each lookup
        // forces a pass at 480 by 1600 first.
        View decor = cart.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 1600);
        ViewGroup list = cart.findViewById(R.id.elv);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Rows without a tv_cart_tittle view are skipped; the first matching row is returned,
            // and null means no row shows that name, which the delete test relies on.
            TextView name = list.getChildAt(i).findViewById(R.id.tv_cart_tittle);
            if (name != null && goodsName.equals(name.getText().toString())) return list.getChildAt(i);
        }
        return null;
    }

    private void twoLines() throws Exception {
        add("1001", "100101", 2);
        // Only the mug's new ids are passed, yet both rows are awaited, so the screen lists the
        // member's whole server cart.
        openCart(add("1004", "100401", 1));
        waitUntil(() -> row("Ceramic mug") != null && row("Custom hard case") != null);
    }

    @Test
    public void cartListIsShownFromTheServer() throws Exception {
        twoLines();
        View caseRow = row("Custom hard case");
        // The row shows the line's quantity, unit price and spec text.
        assertEquals("2", ((TextView) caseRow.findViewById(R.id.tv_cart_item_qty)).getText().toString());
        assertEquals("¥59.00", ((TextView) caseRow.findViewById(R.id.tv_cart_item_price)).getText().toString());
        assertEquals("Model:Model A,Colour:Black", ((TextView) caseRow.findViewById(R.id.tv_cart_item_size)).getText().toString());
        // 2 × 59.00 + 39.00 = 157.00, and the checkout count of 2 counts lines, not the three
        // pieces.
        assertEquals("¥157.00", sum());
        assertEquals("Check out(2)", text(R.id.btn_cart_commit).getText().toString());
        assertEquals(View.VISIBLE, cart.findViewById(R.id.btn_cart_edit).getVisibility());
        // The seller's group row shows its store header.
        ViewGroup list = cart.findViewById(R.id.elv);
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.ll_cart_main).getVisibility());
    }

    @Test
    public void emptyCartShowsShopNow() throws Exception {
        // No result extra, and nothing was added for this member, so the cart is empty.
        openCart(null);
        // The prompt view exists only once the empty state is inflated, so the wait checks for the
        // view rather than its text.
        waitUntil(() -> cart.findViewById(R.id.tv_loading_failed_prompt) != null);
        assertEquals("Your cart is empty", text(R.id.tv_loading_failed_prompt).getText().toString());
        assertEquals("Shop now", text(R.id.btn_loading_again).getText().toString());
        // Edit is hidden when there is nothing to edit.
        assertEquals(View.GONE, cart.findViewById(R.id.btn_cart_edit).getVisibility());
    }

    @Test
    public void editCountRepricesFromTheServer() throws Exception {
        twoLines();
        row("Custom hard case").findViewById(R.id.btn_plus).performClick();
        // One more case: 3 × 59.00 + 39.00 = 216.00.
        waitUntil(() -> "¥216.00".equals(sum()));
        // ten or more reach the server's next price tier (49)
        row("Custom hard case").findViewById(R.id.tv_cart_item_qty).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_cart_qty)).setText("10");
        dialog.findViewById(R.id.btn_qty_ok).performClick();
        // 10 × 49.00 + 39.00 = 529.00, so the tier price applies to the whole line, and the row
        // shows 49.00 as its unit price.
        waitUntil(() -> "¥529.00".equals(sum()));
        assertEquals("¥49.00", ((TextView) row("Custom hard case").findViewById(R.id.tv_cart_item_price)).getText().toString());
    }

    @Test
    public void countAbove999IsRefused() throws Exception {
        // 999 is the ceiling; one more press is refused with a toast and the count stays at 999.
        openCart(add("1004", "100401", 999));
        waitUntil(() -> row("Ceramic mug") != null);
        row("Ceramic mug").findViewById(R.id.btn_plus).performClick();
        waitUntil(() -> "No more than 999".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("999", ((TextView) row("Ceramic mug").findViewById(R.id.tv_cart_item_qty)).getText().toString());
    }

    @Test
    public void removeSelectedItemKeepsTheUncheckedOne() throws Exception {
        twoLines();
        cart.findViewById(R.id.btn_cart_edit).performClick();
        shadowOf(Looper.getMainLooper()).idle();   // ButterKnife takes one click per frame
        // Edit mode shows the delete bar.
        assertEquals(View.VISIBLE, cart.findViewById(R.id.rl_cart_edit_group).getVisibility());
        ((CheckBox) row("Ceramic mug").findViewById(R.id.cb_cart_item)).setChecked(false);
        // The mug was unchecked just above, so delete removes only the case; the dialog's positive
        // button then confirms.
        cart.findViewById(R.id.btn_cart_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Waits for the reloaded list, with the case row gone and the mug row still there.
        waitUntil(() -> row("Custom hard case") == null && row("Ceramic mug") != null);
        // The server itself now holds one cart line, so the delete reached it and not just the
        // list.
        assertEquals(1, JSON.parseObject(post("/orderPaySite/shop/cart/cartList", "")).getJSONObject("result").getJSONArray("pageItems").size());
        // the mug stays unchecked across the reload: nothing is selected
        assertEquals("0.00", sum());
        // With nothing selected the sum is written without the ¥ sign, and the edit bar hides
        // after the delete.
        assertEquals(View.GONE, cart.findViewById(R.id.rl_cart_edit_group).getVisibility());
    }

    @Test
    public void postageLineAndCheckoutOfTheCheckedGoods() throws Exception {
        twoLines();
        // The postage line is filled asynchronously, so the test waits for it before changing the
        // selection.
        waitUntil(() -> "Shipping not included".equals(text(R.id.tv_cart_postage).getText().toString()));
        ((CheckBox) row("Ceramic mug").findViewById(R.id.cb_cart_item)).setChecked(false);
        // With the mug unchecked only the cases count: 2 × 59.00 = 118.00.
        assertEquals("¥118.00", sum());
        assertEquals("Check out(1)", text(R.id.btn_cart_commit).getText().toString());
        cart.findViewById(R.id.btn_cart_commit).performClick();
        waitUntil(() -> shadowOf(cart).peekNextStartedActivity() != null);
        Intent order = shadowOf(cart).getNextStartedActivity();
        // Checkout opens a React Native screen named by the url extra, with the checked goods as a
        // JSON array in cartGoods, so only goods 1001 is in it.
        assertEquals("/product/orderconfirm", order.getStringExtra("url"));
        JSONArray goods = JSON.parseArray(order.getStringExtra("cartGoods"));
        assertEquals(1, goods.size());
        assertEquals("1001", goods.getJSONObject(0).getString("goodsId"));
        assertNotNull(order.getComponent());
        assertTrue(order.getComponent().getClassName().endsWith("RnActivity"));
    }
}
