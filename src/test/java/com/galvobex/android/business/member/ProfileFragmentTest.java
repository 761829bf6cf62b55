/*
 * Tests ProfileFragment on its own, hosted in a bare AppCompatActivity under LoginApp rather than
 * inside the home screen. showProfileOf stores the signed-in customer id in StaticCache, attaches
 * the fragment with commitNow and sends the USER_INFO_CHANGE_TAG broadcast. Each test then polls
 * for the name or description fetched from the server. Member 10001 has both a name and a
 * description, while member 10002's empty description must show the this_guy_is_lazy string.
 */
package com.galvobex.android.business.member;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.galvobex.android.R;
import com.galvobex.android.login.LoginTestSupport;
import com.galvobex.android.login.other.LoginApp;
import com.galvobex.android.tudelib.config.StaticCache;
import com.galvobex.android.tudelib.network.entity.RegisteReqeustResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static com.galvobex.android.login.LoginTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = LoginApp.class)
public class ProfileFragmentTest {

    /**
     * Set by showProfileOf; each test must call it before reading this field.
     */
    private AppCompatActivity home;

    @Test
    public void showsTheSignedInMemberAndLogsOut() throws Exception {
        showProfileOf("10001");
        TextView name = home.findViewById(R.id.tv_name);
        // The member's details arrive asynchronously after the broadcast, so the test polls for
        // the name.
        waitUntil(() -> "Demo User".equals(name.getText().toString()));
        assertEquals("Likes mugs.", ((TextView) home.findViewById(R.id.tv_profile_info)).getText().toString());

        // Logging out asks for confirmation; the latest AlertDialog's positive button confirms it,
        // and the idle lets any posted work run.
        home.findViewById(R.id.btn_log_out).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Once confirmed, StaticCache no longer reports a login.
        assertFalse(StaticCache.checkLogin());
    }

    @Test
    public void emptyDescriptionShowsThePlaceholder() throws Exception {
        showProfileOf("10002");
        TextView info = home.findViewById(R.id.tv_profile_info);
        // Waits until any text is set, then checks that it is the placeholder string rather than
        // an empty value.
        waitUntil(() -> info.getText().length() > 0);
        assertEquals(home.getString(R.string.this_guy_is_lazy), info.getText().toString());
    }

    /** The home screen with the profile tab, told to reload the way other screens tell it. */
    private void showProfileOf(String memberId) throws Exception {
        LoginTestSupport.resetServer();
        ARouter.init(RuntimeEnvironment.getApplication());
        RegisteReqeustResult user = new RegisteReqeustResult();
        user.setCustomerId(memberId);
        StaticCache.setLoginUserInfo(user);
        home = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so it is in place when the broadcast
        // below is sent; with a plain commit it could still be pending and miss it.
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, ProfileFragment.newInstance()).commitNow();
        home.sendBroadcast(new Intent(ProfileFragment.USER_INFO_CHANGE_TAG));
    }
}
