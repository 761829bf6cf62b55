/*
 * Checks that the Application Robolectric builds from the manifest has wired up each part it owns
 * before any test code runs. These parts are the login and app context holders, the
 * TudeRnApplication singleton, TaiduSDK's context, the configured client id, ARouter's route table
 * and a local HTTP server on port 8000.
 */
package com.galvobex.android.app;

import com.alibaba.android.arouter.launcher.ARouter;
import com.belteza.TudeRnApplication;
import com.galvobex.andorid.a3dsdk.TaiduSDK;
import com.galvobex.android.baselib.config.TaiduConfig;
import com.galvobex.android.login.other.LoginApp;
import com.galvobex.android.upload.UploadServiceImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.HttpURLConnection;
import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The manifest's Application sets up the whole app in onCreate.
 */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void onCreateSetsUpEveryPart() throws Exception {
        // The cast fails unless the manifest names App as the Application; no activity is needed
        // because Robolectric has already run its onCreate.
        App app = (App) RuntimeEnvironment.getApplication();
        assertNotNull(LoginApp.getLightbulbContext());
        assertNotNull(App.getLightbulbContext());
        assertSame(app, TudeRnApplication.getInstance().getApplication());
        assertSame(app, TaiduSDK.getContext());
        assertEquals("YOUR_TAIDU_CLIENT_ID", TaiduConfig.getClientId());
        // ARouter knows the routes
        assertTrue(ARouter.getInstance().build("/upload/service/upload").navigation(app) instanceof UploadServiceImpl);
        // the gallery's Wi-Fi transfer server answers on port 8000
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:8000/getList").openConnection();
        // openConnection does not connect yet; getResponseCode sends the request, so a server that
        // is not listening surfaces here as an IOException rather than as a wrong code.
        assertEquals(200, connection.getResponseCode());
        connection.disconnect();
    }
}
