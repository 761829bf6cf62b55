/*
 * Drives the 2D goods page through single and multi-page goods. open routes the goods extras to
 * Goods2DActivity and waits for its buy button to become clickable. tap sends a short centre touch
 * to the page's OperateView and returns the Intent the page starts. The tests hand each started
 * editor's result back with receiveResult, then check the canvas, the buttons, or the sheet. photo
 * writes small PNGs that stand in for gallery picks, and operateView finds the canvas anywhere in
 * the window.
 */
package com.galvobex.android.good.views.acitivities.cmall2d;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.galvobex.android.good.R;
import com.galvobex.android.good.views.view.BaseBottomSheetView;
import com.galvobex.android.login.LoginTestSupport;
import com.galvobex.android.operateview.OperateView;
import com.galvobex.android.svgpages.activity.GoodsSvgLotActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import static com.galvobex.android.login.LoginTestSupport.nextStarted;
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
        Glide.tearDown();   // Glide outlives a test's application; each test starts its own
        LoginTestSupport.startAsMember("10001");
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Opens goods 1001, the defaults that most tests use.
     */
    private void open() throws Exception {
        open("1001", "501", "71", "Custom hard case", "SK501");
    }

    private void open(String goodsId, String productId, String modelClassId, String name, String skuniCode) throws Exception {
        ARouter.getInstance().build("/goods/detail/2d").withString("goodsId", goodsId).withString("productId", productId)
                .withString("modelClassId", modelClassId).withString("goodsName", name).withString("goodsType", "1")
                .withString("skuniCode", skuniCode).withString("productDesignType", "2").withString("mchTradeCode", "")
                .navigation(host);
        // The test treats a clickable buy button as the sign that the page has finished loading.
        page = Robolectric.buildActivity(Goods2DActivity.class, nextStarted(host)).setup().get();
        waitUntil(() -> page.findViewById(R.id.btn_right).isClickable());
    }

    /**
     * Writes a 300x200 PNG named after the argument into the cache and returns its path.
     */
    private static String photo(String name) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f.getPath();
    }

    /**
     * Depth-first search over the view tree. Returns null when the view is not an OperateView and
     * no descendant is.
     */
    private static OperateView operateView(View v) {
        if (v instanceof OperateView) return (OperateView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            OperateView found = operateView(((ViewGroup) v).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void aTapOnTheEmptyMaskOpensTheGoodsDefaultEditor() throws Exception {
        open();
        // goods 1001 names the gallery
        assertEquals("800", tap(operateView(page.getWindow().getDecorView())).getStringExtra("size"));
    }

    @Test
    public void zoomingInHidesTheBuyButtonAndZoomingOutBringsItBack() throws Exception {
        open();
        // Each click on zoom toggles the buy button. The one-second idle lets the zoom transition
        // finish before the visibility is checked.
        View zoom = page.findViewById(R.id.btn_2d_scale);
        zoom.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, page.findViewById(R.id.btn_right).getVisibility());
        zoom.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, page.findViewById(R.id.btn_right).getVisibility());
    }

    @Test
    public void backWhileZoomedInZoomsOutAndRestoresTheButtonAndSwatch() throws Exception {
        open();
        page.findViewById(R.id.btn_2d_scale).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Back while zoomed in zooms out instead of leaving. The label, the colour swatch and the
        // buy button all return.
        page.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("Zoom in", ((TextView) page.findViewById(R.id.btn_2d_scale)).getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.rela_layout_sku).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.btn_right).getVisibility());
    }

    /** Goods 1002 opens the text editor; a tap on the mask with one text edits that text. */
    @Test
    public void aTapOnTheMaskWithOneTextEditsThatTextInPlace() throws Exception {
        open("1002", "501", "71", "Soft silicone case", "SK502");
        OperateView canvas = operateView(page.getWindow().getDecorView());
        Intent editor = tap(canvas);
        // The first text result adds one item to the canvas.
        shadowOf(page).receiveResult(editor, Activity.RESULT_OK, new Intent().putExtra("text", "Hi").putExtra("font", "").putExtra("color", 0xFF000000));
        assertEquals(1, canvas.getImgLists().size());

        // The second tap opens the editor already holding "Hi". Answering "Hello" replaces that
        // text, so the count stays at one.
        editor = tap(canvas);
        assertEquals("Hi", editor.getStringExtra("text"));
        shadowOf(page).receiveResult(editor, Activity.RESULT_OK, new Intent().putExtra("text", "Hello").putExtra("font", "").putExtra("color", 0xFF000000));
        assertEquals(1, canvas.getImgLists().size());

        // A result with no data leaves the canvas as it was.
        shadowOf(page).receiveResult(tap(canvas), Activity.RESULT_OK, null);   // the editor left with no change
        assertEquals(1, canvas.getImgLists().size());
    }

    private Intent tap(View canvas) throws Exception {
        // Idling a second first keeps this tap from pairing with an earlier one. The down and the
        // up come 20 ms apart at the centre.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        float x = canvas.getWidth() / 2f, y = canvas.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, y, 0));
        return nextStarted(page);
    }

    @Test
    public void aMultiPageGoodsIsDesignedPageByPageAndComesBack() throws Exception {
        open("1004", "503", "73", "Ceramic mug", "SK504");
        // A multi-page goods first shows "design now" and hides the buy button until it has been
        // designed.
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_diy_now).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.btn_right).getVisibility());

        page.findViewById(R.id.tv_diy_now).performClick();
        Intent gallery = nextStarted(page);
        // The gallery is allowed up to three picks. Two pictures are returned.
        assertEquals(3, gallery.getIntExtra("multiSize", 0));
        Intent picked = new Intent().putExtra("uris", new ArrayList<>(Arrays.asList(photo("mug-1"), photo("mug-2"))));
        shadowOf(page).receiveResult(gallery, Activity.RESULT_OK, picked);

        Intent pages = nextStarted(page);
        GoodsSvgLotActivity editor = Robolectric.buildActivity(GoodsSvgLotActivity.class, pages).setup().get();
        // The page editor's title shows page 1 of 2, matching the two pictures picked rather than
        // the three allowed.
        waitUntil(() -> "P1/2".equals(((TextView) editor.findViewById(com.galvobex.android.svgpages.R.id.tv_title)).getText().toString()));
        editor.findViewById(com.galvobex.android.svgpages.R.id.btn_save).performClick();
        waitUntil(editor::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        // Handing the editor's OK result back turns the button into "Keep customising" and brings
        // the buy button back.
        shadowOf(page).receiveResult(pages, Activity.RESULT_OK, shadowOf(editor).getResultIntent());

        assertEquals("Keep customising", ((TextView) page.findViewById(R.id.tv_diy_now)).getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.btn_right).getVisibility());
    }

    @Test
    public void showsTheGoodsAndItsPricesAndAddsToTheCart() throws Exception {
        open();
        assertEquals("Custom hard case · Customise", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        // the goods' default colour shows in the swatch
        waitUntil(() -> ((ImageView) page.findViewById(R.id.img_sku)).getDrawable() != null);
        page.findViewById(R.id.btn_right).performClick();
        waitUntil(() -> page.baseBottomSheetView != null && page.baseBottomSheetView.isShowing());
        BaseBottomSheetView sheet = page.baseBottomSheetView;
        assertEquals("Custom hard case", text(sheet, R.id.tv_goods_name));
        assertEquals("¥59.00", text(sheet, R.id.tv_product_price));
        ((TextView) sheet.findViewById(R.id.tv_buy_num)).setText("12");
        assertEquals("¥49.00", text(sheet, R.id.tv_product_price));

        sheet.findViewById(R.id.tv_add_card).performClick();
        Intent cart = nextStarted(page);
        assertEquals("com.galvobex.android.cart.views.activities.CartActivity", cart.getComponent().getClassName());
        // The cart Intent has to carry a "result" extra.
        assertNotNull(cart.getStringExtra("result"));
    }

    private static String text(BaseBottomSheetView sheet, int id) {
        return ((TextView) sheet.findViewById(id)).getText().toString();
    }
}
