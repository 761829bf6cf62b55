package com.galvobex.android.login;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;

import shopserver.ShopServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared by the login area's tests: the shop server stand-in, and waiting for its answers.
 */
public final class LoginTestSupport {

    private LoginTestSupport() {
    }

    /** Starts the stand-in and puts its data back as shipped (no codes, failures or new members). */
    public static void resetServer() throws Exception {
        ShopServer.ensureStarted();
        call("POST", "/__stub/reset");
    }

    /** Runs the main looper until the condition holds (network answers arrive there). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(25);
        }
        assertTrue("condition not reached in time", condition.call());
    }

    /** The last code the stand-in "sent" (kind sms, mail or captcha). */
    public static String lastCode(String kind) throws Exception {
        JSONArray records = JSON.parseArray(call("GET", "/__stub/records?kind=" + kind));
        return records.getJSONObject(records.size() - 1).getString("code");
    }

    public static String call(String method, String path) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://app.shop.example" + path).openConnection();
        c.setRequestMethod(method);
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        }
    }
}
