/*
 * Covers which tab HomeActivity shows, driven by the launchType extra and by whether StaticCache
 * holds a signed-in user. The first test goes through ARouter and then hands a second route Intent
 * to the same instance with controller.newIntent, as the system does for CLEAR_TOP onto an
 * existing activity. The second builds the activity directly with a member set and waits for the
 * profile name to arrive from the server. Fragments are looked up by their class name used as the
 * tag.
 */
package com.galvobex.android.business;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.galvobex.android.R;
import com.galvobex.android.business.mall.MallFragment;
import com.galvobex.android.business.member.ProfileFragment;
import com.galvobex.android.login.LoginActivity;
import com.galvobex.android.login.LoginTestSupport;
import com.galvobex.android.tudelib.config.StaticCache;
import com.galvobex.android.tudelib.enums.LaunchType;
import com.galvobex.android.tudelib.network.entity.RegisteReqeustResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static com.galvobex.android.login.LoginTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /**
     * "/home/main" opens on the mall; brought back to the front with CLEAR_TOP and launchType
     * PROFILE by a guest, it asks for a login and keeps the mall.
     */
    @Test
    public void opensOnMallAndProfileNeedsLogin() {
        Application app = RuntimeEnvironment.getApplication();
        // Login state is static, so the guest case is made explicit rather than inherited from
        // another test.
        StaticCache.logout(app);
        ARouter.getInstance().build("/home/main").navigation(app);
        shadowOf(Looper.getMainLooper()).idle();
        // ARouter started the activity from the application context, so the Intent is read off the
        // application's shadow.
        Intent started = shadowOf(app).getNextStartedActivity();
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, started).setup();
        HomeActivity home = controller.get();
        // With no launchType extra the mall tab is the one shown.
        assertTrue(mallFragment(home).isVisible());
        assertTrue(home.findViewById(R.id.tab_mall).isShown());

        ARouter.getInstance().build("/home/main").withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .withSerializable("launchType", LaunchType.PROFILE).navigation(home);
        shadowOf(Looper.getMainLooper()).idle();
        // newIntent delivers the Intent to the same HomeActivity instance, and the idle after it
        // lets any posted fragment switch complete.
        controller.newIntent(shadowOf(home).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idle();

        // A guest asking for PROFILE is sent to LoginActivity instead, while home stays open on
        // the mall and does not finish.
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(mallFragment(home).isVisible());
        assertFalse(home.isFinishing());
    }

    /**
     * A member opening home on launchType PROFILE sees the profile page with their name on its
     * first showing; activeMall (the cart's "shop now") goes back to the mall.
     */
    @Test
    public void memberOpensOnProfileAndCartCanActivateMall() throws Exception {
        // The profile name is fetched from the server for customer id 10001, so the server's state
        // is reset first.
        LoginTestSupport.resetServer();
        Application app = RuntimeEnvironment.getApplication();
        RegisteReqeustResult member = new RegisteReqeustResult();
        member.setCustomerId("10001");
        // Only the customer id is set, so anything else the profile shows, such as the name, has
        // to be fetched.
        StaticCache.setLoginUserInfo(member);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent(app, HomeActivity.class)
                .putExtra("launchType", LaunchType.PROFILE)).setup().get();
        Fragment profile = home.getSupportFragmentManager().findFragmentByTag(ProfileFragment.class.getName());
        assertTrue(profile.isVisible());
        // The name is filled asynchronously on the profile's first showing, so the test polls for
        // it.
        waitUntil(() -> "Demo User".equals(((TextView) home.findViewById(R.id.tv_name)).getText().toString()));

        home.activeMall();
        // Idling lets any posted fragment transaction finish before visibility is checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(mallFragment(home).isVisible());
        // The profile fragment is hidden, not removed, so the instance found earlier is still the
        // one checked.
        assertTrue(profile.isHidden());
        // Signs out again so the static login state does not reach later tests.
        StaticCache.logout(app);
    }

    /**
     * Returns the fragment HomeActivity added under the mall class name tag, or null if none was
     * added.
     */
    private static Fragment mallFragment(HomeActivity home) {
        return home.getSupportFragmentManager().findFragmentByTag(MallFragment.class.getName());
    }
}
