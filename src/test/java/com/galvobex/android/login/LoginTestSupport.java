package com.galvobex.android.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.galvobex.android.tudelib.config.StaticCache;
import com.galvobex.android.tudelib.network.entity.RegisteReqeustResult;

import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import shopserver.ShopServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared by the tests: the shop server stand-in, and waiting for its answers.
 */
public final class LoginTestSupport {

    private LoginTestSupport() {
    }

    /** Starts the stand-in and puts its data back as shipped (no codes, failures or new members). */
    public static void resetServer() throws Exception {
        ShopServer.ensureStarted();
        call("POST", "/__stub/reset");
    }

    /** Starts the stand-in, signs this member in locally (no session) and sets up routing, as the goods pages need. */
    public static void startAsMember(String customerId) {
        ShopServer.ensureStarted();
        RegisteReqeustResult user = new RegisteReqeustResult();
        user.setCustomerId(customerId);
        StaticCache.setLoginUserInfo(user);
        ARouter.init(RuntimeEnvironment.getApplication());
    }

    /** Runs the main looper until the condition holds (network answers arrive there); fails after about 30 s. */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 1200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(25);
        }
        assertTrue("condition not reached in time", condition.call());
    }

    /** The next activity that the given one started, once ARouter has delivered it through the main looper. */
    public static Intent nextStarted(Activity from) throws Exception {
        waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }

    /** What the stand-in recorded of this kind (reports, uploads, designs, the sms/mail/captcha outbox), oldest first. */
    public static JSONArray records(String kind) throws Exception {
        return JSON.parseArray(call("GET", "/__stub/records?kind=" + kind));
    }

    /** The last code the stand-in "sent" (kind sms, mail or captcha). */
    public static String lastCode(String kind) throws Exception {
        JSONArray records = records(kind);
        return records.getJSONObject(records.size() - 1).getString("code");
    }

    public static String call(String method, String path) throws Exception {
        return call(method, path, null);
    }

    /** Calls the shop's app host; a non-null body goes as JSON. */
    public static String call(String method, String path, String jsonBody) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://app.shop.example" + path).openConnection();
        c.setRequestMethod(method);
        if (jsonBody != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write(jsonBody.getBytes(StandardCharsets.UTF_8));
            }
        }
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
