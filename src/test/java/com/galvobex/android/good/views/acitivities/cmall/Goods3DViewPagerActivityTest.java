/*
 * setUp makes a member session and gives the 3D SDK its context. open routes the goods extras to
 * the page and waits for its save button to become clickable. tapTheShownFace sends a synthetic
 * tap to the 3D view and returns the face editor's Intent. Each test builds those started
 * activities itself and hands their results back with receiveResult, because Robolectric does not
 * run that chain.
 */
package com.galvobex.android.good.views.acitivities.cmall;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galvobex.andorid.a3dsdk.TaiduSDK;
import com.galvobex.andorid.a3dsdk.view.fragment.TDFragment;
import com.galvobex.android.good.R;
import com.galvobex.android.good.views.acitivities.edit3d.Goods3DEditActivity;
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

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import static com.galvobex.android.login.LoginTestSupport.records;
import static com.galvobex.android.login.LoginTestSupport.nextStarted;
import static com.galvobex.android.login.LoginTestSupport.waitUntil;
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
    /**
     * Plain activity that launches the routed pages.
     */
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
        // A one-element array serves as a flag the anonymous callback can set. If login fails, the
        // flag stays false and the wait does not end in success.
        final boolean[] done = new boolean[1];
        SendRequseter.sendLogin(host, "demo", "demo1234", "", new SendRequseter.ObtainResultAndCode<LoginInfoNew>() {
            public void onSuccessResult(LoginInfoNew info) { done[0] = true; }
            public void onFailed() { }
            public boolean errorCode(int errorCode, com.alibaba.fastjson.JSONObject jsonObject) { return false; }
        });
        waitUntil(() -> done[0]);
    }

    private void open() throws Exception {
        ARouter.getInstance().build("/goods/detail/3d").withString("goodsId", "1003").withString("productId", "503")
                .withString("modelClassId", "73").withString("goodsName", "Cotton T-shirt").withString("goodsType", "3")
                .withString("skuniCode", "SK503").withString("productDesignType", "1").navigation(host);
        // The test treats a clickable save button as the sign that the page has loaded and is
        // ready to use.
        page = Robolectric.buildActivity(Goods3DViewPagerActivity.class, nextStarted(host)).setup().get();
        waitUntil(() -> page.findViewById(R.id.btn_save).isClickable());
    }

    /**
     * Depth-first search through the fragments and their child fragments. Returns the first
     * TDFragment found, or null if there is none.
     */
    private static TDFragment tdFragment(List<Fragment> fragments) {
        for (Fragment f : fragments) {
            TDFragment found = f instanceof TDFragment ? (TDFragment) f : tdFragment(f.getChildFragmentManager().getFragments());
            if (found != null) return found;
        }
        return null;
    }

    /** Taps the model's shown face; the page opens the face editor. */
    private Intent tapTheShownFace() throws Exception {
        View model = page.findViewById(com.galvobex.andorid.a3dsdk.R.id.view_3d);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));   // a while after any earlier tap: no double tap
        long t = SystemClock.uptimeMillis();
        // The tap point is a quarter of the view's width in and 10 pixels down. The up comes 50 ms
        // after the down at the same point, so it reads as a tap, not a drag.
        model.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, model.getWidth() / 4f, 10, 0));
        model.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, model.getWidth() / 4f, 10, 0));
        return nextStarted(page);
    }

    @Test
    public void aFaceIsEditedWithAPictureAndATextAndShowsOnTheModel() throws Exception {
        open();
        Intent edit = tapTheShownFace();
        Goods3DEditActivity editor = Robolectric.buildActivity(Goods3DEditActivity.class, edit).setup().get();

        // the editor asks for the face's picture first
        Intent gallery = nextStarted(editor);
        File photo = new File(editor.getCacheDir(), "face.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A 300x300 PNG is written to the cache and returned to the editor as the gallery's
            // pick under "uri".
            Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(editor).receiveResult(gallery, Activity.RESULT_OK, new Intent().putExtra("uri", photo.getPath()));
        editor.findViewById(R.id.tv_edit_text).performClick();
        // The text tool's result gives "Hi" with colour 0xff112233.
        shadowOf(editor).receiveResult(nextStarted(editor), Activity.RESULT_OK, new Intent().putExtra("text", "Hi").putExtra("color", 0xff112233));
        editor.findViewById(R.id.btn_save).performClick();
        waitUntil(editor::isFinishing);
        // A face that was changed saves with RESULT_OK and its JSON under "data".
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        JSONObject face = JSON.parseObject(shadowOf(editor).getResultIntent().getStringExtra("data"));
        assertEquals("Hi", face.getJSONArray("texts").getJSONObject(0).getString("text"));

        // Passing the editor's result back to the page is what makes the page store the edit on
        // the face.
        shadowOf(page).receiveResult(edit, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
        // the model's face now holds the edit and its picture's upload address, which the order carries
        JSONObject edited = JSON.parseObject(tapTheShownFace().getStringExtra("data"));
        assertEquals("Hi", edited.getJSONArray("texts").getJSONObject(0).getString("text"));
        String picture = edited.getString("thumbilUrl");
        assertTrue(picture.endsWith(".png"));
        // The picture's URL must appear in the order parameters that the 3D fragment builds.
        assertTrue(tdFragment(page.getSupportFragmentManager().getFragments()).tdGetOrderParams().contains(picture));
    }

    @Test
    public void anUntouchedFaceComesBackWithoutAResult() throws Exception {
        open();
        Goods3DEditActivity editor = Robolectric.buildActivity(Goods3DEditActivity.class, tapTheShownFace()).setup().get();
        // The gallery request is consumed but never answered, so the face stays untouched. Saving
        // it then gives RESULT_CANCELED.
        nextStarted(editor);   // the gallery, left without a pick
        editor.findViewById(R.id.btn_save).performClick();
        waitUntil(editor::isFinishing);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(editor).getResultCode());
    }

    @Test
    public void buyingSavesTheDesignAndAddsItToTheCart() throws Exception {
        // Signing in first puts the member's session on the client before the design is saved.
        signIn();
        open();
        assertEquals("Cotton T-shirt · Customise", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());

        page.findViewById(R.id.btn_save).performClick();
        // The sheet field is still null until the buy tap builds the sheet, hence the null check
        // before isShowing.
        waitUntil(() -> page.baseBottomSheetView != null && page.baseBottomSheetView.isShowing());
        BaseBottomSheetView sheet = page.baseBottomSheetView;
        assertEquals("Cotton T-shirt", ((TextView) sheet.findViewById(R.id.tv_goods_name)).getText().toString());
        assertEquals("XL", ((TextView) sheet.findViewById(R.id.tv_size_4)).getText().toString());
        assertEquals("¥89.00", ((TextView) sheet.findViewById(R.id.tv_product_price)).getText().toString());
        // Buying appends a design record. The newest entry belongs to this goods, and its diyId is
        // kept for the cart check.
        JSONArray designs = records("designs");
        assertEquals("1003", designs.getJSONObject(designs.size() - 1).getString("goodsId"));
        String diyId = designs.getJSONObject(designs.size() - 1).getString("diyId");

        ((TextView) sheet.findViewById(R.id.tv_buy_num)).setText("10");
        assertEquals("¥79.00", ((TextView) sheet.findViewById(R.id.tv_product_price)).getText().toString());
        sheet.findViewById(R.id.tv_add_card).performClick();
        // Adding to the cart starts CartActivity. After that, the page's goods id equals the saved
        // design's diyId.
        Intent cart = nextStarted(page);
        assertEquals("com.galvobex.android.cart.views.activities.CartActivity", cart.getComponent().getClassName());
        assertEquals(diyId, page.getGoodsId() + "");
    }
}
