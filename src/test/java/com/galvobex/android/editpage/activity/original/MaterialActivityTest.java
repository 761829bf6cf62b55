/*
 * Drives the material picker end to end. A bare caller activity routes to "/material/main" through
 * ARouter, and the Intent that the routing started is replayed into a real MaterialActivity. The
 * test then waits for the type tabs and the image grid to fill, which happens asynchronously.
 * Tapping the first image must finish the screen with a non-empty bitmap file and the picked
 * MaterialItem.
 */
package com.galvobex.android.editpage.activity.original;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.galvobex.android.editpage.R;
import com.galvobex.android.tudelib.network.entity.MaterialItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import shopserver.ShopServer;

import static com.galvobex.android.login.LoginTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MaterialActivityTest {

    @Test
    public void showsTheMaterialTabsAndReturnsThePickedMaterial() throws Exception {
        // The server is brought up before any screen is built, because the tabs and grid checked
        // below fill in asynchronously.
        ShopServer.ensureStarted();
        // ARouter has to be initialised with the application before build() can resolve a route
        // path.
        ARouter.init(RuntimeEnvironment.getApplication());
        // As the profile page opens it.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ARouter.getInstance().build("/material/main").navigation(caller);
        // Idling the main looper runs the navigation's posted start, so getNextStartedActivity
        // below returns that Intent rather than null.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(caller).getNextStartedActivity();
        // Building from the captured Intent hands the screen exactly the extras the router put in.
        final Activity screen = Robolectric.buildActivity(MaterialActivity.class, intent).setup().get();

        assertEquals("选择素材", ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
        final TabLayout tabs = screen.findViewById(R.id.tl_type);
        waitUntil(() -> tabs.getTabCount() > 0);
        assertEquals("Patterns", tabs.getTabAt(0).getText().toString());

        final RecyclerView grid = screen.findViewById(R.id.rv_diy_original);
        waitUntil(() -> grid.getChildCount() > 0);
        // waitUntil only proves that one cell is laid out. The adapter count checks the whole
        // list.
        assertEquals(5, grid.getAdapter().getItemCount());

        grid.getChildAt(0).findViewById(R.id.sdv_image).performClick();
        // The result is read only once the screen is finishing, because the pick completes after
        // the click call returns.
        waitUntil(screen::isFinishing);
        Intent result = shadowOf(screen).getResultIntent();
        assertTrue(new File(result.getStringExtra("bitmap")).length() > 0);
        MaterialItem item = result.getParcelableExtra("imageEntity");
        assertEquals("https://img.shop.example/placeholder/mat-stripe-red.png", item.getPath());
        assertEquals(600, item.getWidth());
    }
}
