/*
 * Exercises SplashActivity in its two launch situations, using the package's launcher Intent so
 * the activity gets the same action and category as a home-screen tap. The first case lets the
 * splash run fully against ShopServer and waits for the asynchronous font fetch to fill
 * FontService.fontArray. The second marks the activity as not its task's root before onCreate and
 * expects it to close at once without starting anything.
 */
package com.galvobex.android.base;

import android.app.Application;
import android.content.Intent;

import com.belteza.rntude.rnmanager.RNCacheViewManager;
import com.galvobex.android.business.HomeActivity;
import com.galvobex.android.tudelib.service.FontService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import shopserver.ShopServer;

import static com.galvobex.android.login.LoginTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * The launcher's splash prefetches the fonts, warms React Native, opens the home screen and
     * closes.
     */
    @Test
    public void launcherSplashPreparesAndGoesHome() throws Exception {
        // The font list is fetched from the server, so it must be up before the splash is created.
        ShopServer.ensureStarted();
        // fontArray is static and survives between tests; clearing it makes the wait below prove
        // that this splash filled it.
        FontService.fontArray.clear();
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // Font loading completes asynchronously, so the test polls with waitUntil instead of
        // asserting right away.
        waitUntil(() -> !FontService.fontArray.isEmpty());

        assertFalse(FontService.fontArray.isEmpty());
        assertNotNull(RNCacheViewManager.getReactInstanceManager());
        // getNextStartedActivity consumes the recorded Intent; a second call would return the next
        // one or null.
        assertEquals(HomeActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    /**
     * A launcher start over a running task only closes the new splash.
     */
    @Test
    public void secondLauncherStartOverTaskCloses() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class, launch);
        // The flag is set on the not yet created activity because only create() runs below, so the
        // task-root decision has to happen in onCreate.
        shadowOf(controller.get()).setIsTaskRoot(false);

        SplashActivity splash = controller.create().get();

        assertTrue(splash.isFinishing());
        // null shows that neither HomeActivity nor any other screen was started.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
