package com.belteza.rntude;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.alibaba.android.arouter.launcher.ARouter;
import com.belteza.R;
import com.belteza.rntude.rnmanager.RNCacheViewManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.ReactContext;
import com.galvobex.android.tudelib.config.StaticCache;
import com.galvobex.android.tudelib.network.entity.RegisteReqeustResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/**
 * The RN page in a fragment (route /rn/main/fragment): the profile page asks JS to reload its data
 * each time it shows for the member it was made for.
 */
@RunWith(RobolectricTestRunner.class)
public class RnFragmentTest {
    private static final String[] RELOADS = {"NativeToRN_HOME_INFO_RELOAD", "NativeToRN_HOME_DESIGN_RELOAD", "NativeToRN_COUPONRELOAD"};

    @Before
    public void setUp() {
        RNCacheViewManager.mManager = null;
    }

    private static void login(String token) {
        RegisteReqeustResult user = new RegisteReqeustResult();
        user.setCustomerId("10001");
        user.setCurrentToken(token);
        StaticCache.setLoginUserInfo(user);
    }

    private static int reloads() {
        ReactContext js = RNCacheViewManager.getReactInstanceManager().getCurrentReactContext();
        int least = Integer.MAX_VALUE;
        for (String event : RELOADS) {
            least = Math.min(least, js.getEmittedEvents(event).size());
        }
        return least;
    }

    @Test
    public void profilePageReloadsOnShowOnlyForTheMemberItHolds() {
        login("tk-1");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment page = (Fragment) ARouter.getInstance().build("/rn/main/fragment").withString("url", "/profile/home").navigation(host);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        assertEquals(1, reloads());

        login("tk-2");
        page.onHiddenChanged(false);
        assertEquals(1, reloads());

        page.onActivityResult(9991, Activity.RESULT_OK, null);
        page.onHiddenChanged(false);
        assertEquals(2, reloads());
        Bundle props = ((ReactRootView) ((ViewGroup) page.getView().findViewById(R.id.rn_main)).getChildAt(0)).getAppProperties();
        assertEquals("/profile/home", props.getString("url"));
        assertEquals("tk-2", props.getBundle("params").getString("token"));
    }
}
