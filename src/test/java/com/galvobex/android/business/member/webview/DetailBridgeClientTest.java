/*
 * Checks that DetailBridgeClient acts on a nativeBridge message of type goods2d only when its
 * WebView shows the shop's own host. The same JSON call is sent once after loading another site's
 * page and once after loading the shop's page, and only the second starts an activity. The started
 * Intent carries the goods id and the URL-decoded goods name.
 */
package com.galvobex.android.business.member.webview;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DetailBridgeClientTest {

    @Test
    public void onlyTheShopsOwnPageOpensTheDesignScreen() throws Exception {
        ARouter.init(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WebView page = new CmallView(activity);
        // The third argument is an empty callback; nothing here depends on it.
        DetailBridgeClient client = new DetailBridgeClient(activity, page, () -> { });
        // goodsName is percent-encoded in the message and expected decoded in the extra, with %20
        // becoming a space.
        String call = "{\"handlerName\":\"nativeBridge\",\"data\":{\"type\":\"goods2d\",\"params\":"
                + "{\"goodsId\":\"1001\",\"goodsName\":\"Hard%20case\"}}}";

        page.loadUrl("https://pages.elsewhere.example/detail");
        client.onMessage(call);
        shadowOf(Looper.getMainLooper()).idle();
        // null shows that the call made while the other site was loaded started nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());

        page.loadUrl("https://app.shop.example/detail");
        client.onMessage(call);
        shadowOf(Looper.getMainLooper()).idle();
        Intent design = shadowOf(activity).getNextStartedActivity();
        assertEquals("1001", design.getStringExtra("goodsId"));
        assertEquals("Hard case", design.getStringExtra("goodsName"));
    }
}
