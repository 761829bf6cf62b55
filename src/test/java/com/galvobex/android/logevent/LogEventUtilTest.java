/*
 * Sends one log event through LogEventUtil.cmallLogEvent and checks the record the local server
 * keeps under "qn". The record must carry the event's own fields plus the common ones the utility
 * adds: client id and secret, sdk version, a send time, client type and the device's brand, model
 * and OS level. The server is reset first, and the event is found by its userId because other
 * tests may log events too.
 */
package com.galvobex.android.logevent;

import android.os.Build;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galvobex.android.baselib.config.TaiduConfig;
import com.galvobex.android.login.LoginTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

import static com.galvobex.android.login.LoginTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LogEventUtilTest {

    /** The event the stand-in recorded for this user (other tests' events may arrive too). */
    private static JSONObject event(String userId) throws Exception {
        // Scans every recorded event. Returning null means this user's event has not arrived yet,
        // which keeps waitUntil polling.
        JSONArray all = LoginTestSupport.records("qn");
        for (int i = 0; i < all.size(); i++) {
            if (userId.equals(all.getJSONObject(i).getString("userId"))) {
                return all.getJSONObject(i);
            }
        }
        return null;
    }

    @Test
    public void eventReachesTheLogServerWithTheCommonParams() throws Exception {
        // Clears earlier records so an event left over from another run cannot satisfy the lookup.
        LoginTestSupport.resetServer();
        // as the 2D page editor logs its "add page" button
        HashMap<String, String> event = new HashMap<>();
        event.put("operationType", "tude_sdk_2d_svgs_page_btn_add_page");
        event.put("userId", "log-event-test");
        // The call returns before the request completes, so the record is polled for below.
        LogEventUtil.cmallLogEvent(event);

        waitUntil(() -> event("log-event-test") != null);
        JSONObject got = event("log-event-test");
        assertEquals("dcsc.shop.example", got.getString("host"));
        assertEquals("/app/qn", got.getString("path"));
        assertEquals("tude_sdk_2d_svgs_page_btn_add_page", got.getString("operationType"));
                // Rules out an empty client id first, so the equality check below compares a real
                // value.
                assertFalse(TaiduConfig.getClientId().isEmpty());
        assertEquals(TaiduConfig.getClientId(), got.getString("clientId"));
        assertEquals(TaiduConfig.getClientSecret(), got.getString("clientSecret"));
        assertEquals("CN", got.getString("abbr"));
        assertEquals(TaiduConfig.getSdkVersion(), got.getString("sdkVersion"));
        // st must be a millisecond timestamp within 60 seconds of the test's clock, so it is taken
        // at send time.
        assertTrue(Math.abs(System.currentTimeMillis() - got.getLongValue("st")) < 60000);
        assertEquals("00", got.getString("clientType"));
        assertEquals("android", got.getString("client"));
        assertEquals(Build.BRAND, got.getString("dBrand"));
        assertEquals(Build.MODEL, got.getString("dModel"));
        assertEquals(String.valueOf(Build.VERSION.SDK_INT), got.getString("osVersion"));
    }
}
