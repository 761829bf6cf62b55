/*
 * Opens GoodsSvgLotActivity through its ARouter route with a two-layer model and three cached PNG
 * paths. The intent the route starts is caught on a host activity and then used to build the
 * editor directly. The test reads the pager's pages and the title counter. It then checks the add
 * button, page deletion through the confirm dialog, and the save check against the minimum page
 * count.
 */
package com.galvobex.android.svgpages.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.galvobex.android.svgpages.R;
import com.galvobex.android.svgpages.adapter.SvgFragmentPagerAdapter;
import com.galvobex.android.svgpages.view.SvgViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import shopserver.ShopServer;

import static com.galvobex.android.login.LoginTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The multi-page editor as the 2D goods page opens it (route /svgpages/detail/2d with the model's
 * template and the picked photos): one page per photo, in the photos' order.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GoodsSvgLotActivityTest {

    /**
     * A 600x1200 background and one 500x1000 mask layer, translated by (50,100); maskX and maskY
     * repeat that translation.
     */
    private static final String MODEL = "{\"svgModelImgVo\":["
            + "{\"id\":\"bg_xA0_\",\"imgFlag\":0,\"width\":600,\"height\":1200,\"matrix\":\"\",\"url\":\"https://img.shop.example/placeholder/eeeeee.png\",\"href\":\"https://img.shop.example/placeholder/eeeeee.png\"},"
            + "{\"id\":\"p-1_xA0_\",\"imgFlag\":0,\"width\":500,\"height\":1000,\"matrix\":\"matrix(1 0 0 1 50 100)\",\"maskX\":50,\"maskY\":100,"
            + "\"url\":\"https://img.shop.example/placeholder/ffffff.png\",\"href\":\"https://img.shop.example/placeholder/ffffff.png\"}]}";

    @Test
    public void photosBecomePagesInOrderAndPageLimitsHold() throws Exception {
        ShopServer.ensureStarted();
        Application app = RuntimeEnvironment.getApplication();
        // ARouter must be initialised before build() can resolve the route.
        ARouter.init(app);
        ArrayList<String> uris = new ArrayList<>();
        // Three 200x300 PNGs written as a, b, c; this path order is the page order the test
        // expects.
        for (String name : new String[]{"a", "b", "c"}) {
            File f = new File(app.getCacheDir(), name + ".png");
            try (FileOutputStream out = new FileOutputStream(f)) {
                Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            uris.add(f.getPath());
        }
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ARouter.getInstance().build("/svgpages/detail/2d").withString("modelJson", MODEL)
                .withSerializable("uris", (Serializable) uris).withSerializable("maxPageSize", 3)
                .withSerializable("minPageSize", 3).withString("svgAffiliateInfo", "").navigation(host, 7);
        // waitUntil runs the main looper until ARouter has started the editor on the host.
        waitUntil(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent intent = shadowOf(host).getNextStartedActivity();
        GoodsSvgLotActivity editor = Robolectric.buildActivity(GoodsSvgLotActivity.class, intent).setup().get();
        // Idling runs work posted during setup, so the pager holds its pages before they are read.
        shadowOf(Looper.getMainLooper()).idle();

        SvgFragmentPagerAdapter pages = (SvgFragmentPagerAdapter) ((SvgViewPager) editor.findViewById(R.id.vp_svg)).getAdapter();
        List<String> order = new ArrayList<>();
        // Each page's file path, read by position, gives the order the pages were built in.
        for (int i = 0; i < pages.getCount(); i++) order.add(pages.getImageList().get(i).getFilePath());
        assertEquals(uris, order);
        // The title reads P, the current page, a slash and the page count.
        assertEquals("P1/3", title(editor));
        // At the maximum of 3 pages there is no add button.
        assertEquals(android.view.View.GONE, editor.findViewById(R.id.tv_add).getVisibility());

        editor.findViewById(R.id.tv_del).performClick();
        // Deleting asks first; tv_right confirms, and the count drops from 3 to 2.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_right).performClick();
        assertEquals("P1/2", title(editor));
        // With 2 pages, under the maximum, the add button shows again.
        assertEquals(android.view.View.VISIBLE, editor.findViewById(R.id.tv_add).getVisibility());

        editor.findViewById(R.id.btn_save).performClick();
        // Saving with 2 pages, under the minimum of 3, is refused with a toast.
        assertEquals("At least 3 pages", ShadowToast.getTextOfLatestToast());
    }

    private static String title(Activity a) {
        return ((TextView) a.findViewById(R.id.tv_title)).getText().toString();
    }
}
