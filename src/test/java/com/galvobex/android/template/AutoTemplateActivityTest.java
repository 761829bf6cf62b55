/*
 * Opens AutoTemplateActivity through route /template/main with a cached portrait photo, and waits
 * for the templates that ShopServer returns. It then checks the category tabs and the grid, where
 * each category has a title row followed by its templates. Tapping a template opens the goods page
 * with the photo. Scrolling the grid to a category selects its tab.
 */
package com.galvobex.android.template;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import shopserver.ShopServer;

import static com.galvobex.android.login.LoginTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The template screen as the material picker opens it (route /template/main with the picked
 * photo): the stand-in server's templates for that photo, one tab per category.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AutoTemplateActivityTest {

    @Test
    public void templatesForAPortraitPhotoAreListedByCategory() throws Exception {
        ShopServer.ensureStarted();
        Application app = RuntimeEnvironment.getApplication();
        ARouter.init(app);
        File photo = new File(app.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A 300x600 photo, so it is portrait; its height 600 reappears as the goods page's
            // imageHeight.
            Bitmap.createBitmap(300, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // imagePath is the local file and imageUrl the uploaded copy; there is no request code
        // here.
        ARouter.getInstance().build("/template/main").withString("imagePath", photo.getPath())
                .withString("imageUrl", "https://img.shop.example/u/photo.png").navigation(host);
        waitUntil(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent intent = shadowOf(host).getNextStartedActivity();
        AutoTemplateActivity screen = Robolectric.buildActivity(AutoTemplateActivity.class, intent).setup().get();

        TabLayout tabs = screen.findViewById(R.id.template_tabs);
        // Templates arrive asynchronously through the main looper, so the test waits for both tabs
        // and for the grid.
        waitUntil(() -> tabs.getTabCount() == 2 && screen.findViewById(R.id.rcv_images) != null);
        assertEquals("Photo customized", ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("Phone cases", tabs.getTabAt(0).getText().toString());
        assertEquals("Home", tabs.getTabAt(1).getText().toString());

        RecyclerView grid = screen.findViewById(R.id.rcv_images);
        // 2 + 5 is a title row for each of the 2 categories, plus 5 template rows.
        assertEquals(2 + 5, grid.getAdapter().getItemCount());
        View decor = screen.getWindow().getDecorView();
        // A 4000 px tall window lays out all seven rows, because findViewHolderForAdapterPosition
        // only finds rows that are laid out.
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 4000);
        // a title row per category, then its templates: the one whose mask is shaped like the photo first
        assertEquals("Phone cases", text(grid, 0, R.id.tv_template_title));
        assertEquals("Hard case, full photo", text(grid, 1, R.id.tv_template_name));
        // The second title is at position 4, so the first category holds rows 1 to 3 and the
        // second holds rows 5 and 6.
        assertEquals("Home", text(grid, 4, R.id.tv_template_title));
        assertEquals("Poster, portrait", text(grid, 5, R.id.tv_template_name));

        // a template that can be made opens the 2D goods page with the photo
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        waitUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent goods = shadowOf(screen).getNextStartedActivity();
        assertEquals("1001", goods.getStringExtra("goodsId"));
        assertEquals(photo.getPath(), goods.getStringExtra("imagePath"));
        assertEquals(true, goods.getBooleanExtra("isTemplate", false));
        // The photo's 600 px height is passed on with its path.
        assertEquals(600, goods.getIntExtra("imageHeight", 0));

        // scrolling the grid to the second category selects its tab
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        // Shrinking the window to 300 px makes the grid scrollable.
        decor.layout(0, 0, 480, 300);
        // 1500 px takes the grid past the second category's title row, so its tab, position 1,
        // becomes selected.
        grid.scrollBy(0, 1500);
        assertEquals(1, tabs.getSelectedTabPosition());
    }

    /**
     * The row must be laid out, or its view holder is null.
     */
    private static String text(RecyclerView grid, int position, int id) {
        return ((TextView) grid.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }
}
