/*
 * Loads HomeActivity against ShopServer and checks that the mall RecyclerView shows the server's
 * banners, categories and recommended goods. It then checks that clicking a goods row starts the
 * 2D goods page with the right extras. Data arrives asynchronously and nothing lays views out
 * unless asked, so the test repeatedly idles the main looper, measures and lays out the list at a
 * fixed size, and gathers every TextView's text with the recursive texts helper until the expected
 * goods name appears.
 */
package com.galvobex.android.business.mall;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvobex.android.R;
import com.galvobex.android.business.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import shopserver.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MallFragmentTest {

    /**
     * The mall tab of the home screen lists the server's banners, categories and recommended
     * goods; a goods opens its detail page with the extras that page reads.
     */
    @Test
    public void mallShowsServerDataAndOpensGoods() throws Exception {
        ShopServer.ensureStarted();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)).setup().get();
        RecyclerView list = home.findViewById(R.id.rv_mall);
        List<String> texts = new ArrayList<>();
        // Polls at most 100 times with 50 ms pauses, about five seconds, and stops once the goods
        // name is seen; if it never appears the loop just ends and the assertion below reports
        // what was found.
        for (int i = 0; i < 100 && !texts.contains("Custom hard case"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            // An exact 1080 by 5000 size gives the list room to bind every row at once, so rows
            // far down exist as children.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 5000);
            // Each pass starts from a fresh list, so text from earlier, partly loaded layouts does
            // not pile up.
            texts = texts(list, new ArrayList<String>());
        }

        // the section titles, categories and goods are texts; the two level-0 banners head the list
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Categories", "Phone cases", "Apparel", "Home", "Recommended", "Custom hard case", "Zip hoodie")));
        // The first child is cast to RecyclerView, so the banner section must be a nested list of
        // its own, and its adapter count is what gets checked.
        assertEquals(2, ((RecyclerView) list.getChildAt(0)).getAdapter().getItemCount());
        View goods = null;
        // Rows without a tv_mall_name view are skipped by the null check; if several rows match,
        // the last one wins, and if none does, goods stays null and the click below throws.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tv_mall_name);
            if (name != null && "Custom hard case".contentEquals(name.getText())) {
                goods = list.getChildAt(i);
            }
        }
        goods.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The fragment's startActivity goes through its host, so the detail Intent is recorded on
        // the home activity's shadow.
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals("com.galvobex.android.good.views.acitivities.cmall2d.Goods2DActivity", detail.getComponent().getClassName());
        // goodsId, productDesignType and skuniCode must match what ShopServer holds for this
        // goods.
        assertEquals("1001", detail.getStringExtra("goodsId"));
        assertEquals("2", detail.getStringExtra("productDesignType"));
        assertEquals("SK501", detail.getStringExtra("skuniCode"));
    }

    /**
     * Depth-first walk that appends each TextView's text, buttons included, in child order to the
     * given list and returns that same list; other leaf views add nothing.
     */
    private static List<String> texts(View view, List<String> texts) {
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
        return texts;
    }
}
