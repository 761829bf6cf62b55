/*
 * Drives ShareActivity the way a caller does. A plain Activity navigates to "/share/activity" with
 * request code 1001, the Intent it started is captured, and ShareActivity is built from that
 * Intent so it sees exactly the extras the route put in. The test then checks the clipboard, the
 * result code and payload, and that the activity closes itself.
 */
package com.galvobex.android;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {

    /**
     * "/share/activity" with share type "4", as React Native opens it: the link is copied without
     * its surrounding blanks and the caller hears success.
     */
    @Test
    public void copyLinkCopiesTrimmedUrlAndReportsSuccess() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ARouter.getInstance().build("/share/activity").withString("shareType", "4").withString("shareTitle", "Mug")
                .withString("shareContent", "My mug").withString("shareUrl", " https://m.vendor.example/mug \n")
                .withString("shareImageUrl", "https://img.shop.example/placeholder/mug.png").navigation(caller, 1001);
        // Lets any work the navigation posted to the main looper run before the started Intent is
        // read from the caller's shadow.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(caller).getNextStartedActivity();

        // setup() runs create, start and resume, so the share type is handled before any
        // assertion.
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();

        ClipboardManager clipboard = (ClipboardManager) share.getSystemService(Context.CLIPBOARD_SERVICE);
        // The shareUrl extra carries a leading space and a trailing newline, and only the bare URL
        // may reach the clipboard.
        assertEquals("https://m.vendor.example/mug", clipboard.getText().toString());
        assertEquals(Activity.RESULT_OK, shadowOf(share).getResultCode());
        // The result is compared as an exact string, spacing included, so any change in how this
        // JSON is written fails the check.
        assertEquals("{\"result\": true,\"errorCode\": 0}", shadowOf(share).getResultIntent().getStringExtra("data"));
        // No user action is simulated; the activity finishes on its own after reporting.
        assertTrue(share.isFinishing());
    }
}
