package com.galvobex.android.logevent;

import android.os.Build;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galvobex.android.baselib.config.TaiduConfig;
import com.galvobex.android.login.LoginTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

import static com.galvobex.android.login.LoginTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LogEventUtilTest {

    private static JSONArray events() throws Exception {
        return JSON.parseArray(LoginTestSupport.call("GET", "/__stub/records?kind=qn"));
    }

    @Test
    public void eventReachesTheLogServerWithTheCommonParams() throws Exception {
        LoginTestSupport.resetServer();
        // as the 2D page editor logs its "add page" button
        HashMap<String, String> event = new HashMap<>();
        event.put("operationType", "tude_sdk_2d_svgs_page_btn_add_page");
        event.put("userId", "demo-1");
        LogEventUtil.cmallLogEvent(event);

        waitFor(() -> events().size() == 1);
        JSONObject got = events().getJSONObject(0);
        assertEquals("dcsc.shop.example", got.getString("host"));
        assertEquals("/app/qn", got.getString("path"));
        assertEquals("tude_sdk_2d_svgs_page_btn_add_page", got.getString("operationType"));
        assertEquals("demo-1", got.getString("userId"));
        assertFalse(TaiduConfig.getClientId().isEmpty());
        assertEquals(TaiduConfig.getClientId(), got.getString("clientId"));
        assertEquals(TaiduConfig.getClientSecret(), got.getString("clientSecret"));
        assertEquals("CN", got.getString("abbr"));
        assertEquals(TaiduConfig.getSdkVersion(), got.getString("sdkVersion"));
        assertTrue(Math.abs(System.currentTimeMillis() - got.getLongValue("st")) < 60000);
        assertEquals("00", got.getString("clientType"));
        assertEquals("android", got.getString("client"));
        assertEquals(Build.BRAND, got.getString("dBrand"));
        assertEquals(Build.MODEL, got.getString("dModel"));
        assertEquals(String.valueOf(Build.VERSION.SDK_INT), got.getString("osVersion"));
    }
}
