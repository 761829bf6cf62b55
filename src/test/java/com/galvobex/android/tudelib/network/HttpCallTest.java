package com.galvobex.android.tudelib.network;

import android.content.Context;
import android.os.Build;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galvobex.android.baselib.utils.CommonUtil;
import com.galvobex.android.login.LoginTestSupport;
import com.galvobex.android.tudelib.R;
import com.galvobex.android.tudelib.config.StaticCache;
import com.galvobex.android.tudelib.event.LogOutEvent;
import com.galvobex.android.tudelib.network.entity.RegisteReqeustResult;
import com.galvobex.android.tudelib.network.entity.SkuResult;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static com.galvobex.android.login.LoginTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * HttpCall's table of response codes, through SendRequseter calls the app makes, against the shop
 * server stand-in's real answers.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpCallTest {
    private static final String FAILED = "onFailed";

    private Context context;
    /** What reached the caller: results, FAILED, and codes given to errorCode. */
    private final List<Object> got = new ArrayList<>();
    private int logOuts;

    /** A caller of SendRequseter that records each callback; errorCode leaves the code to the table. */
    private class Caller<T> implements SendRequseter.ObtainResult<T>, SendRequseter.ObtainResultAndCode<T> {
        public void onSuccessResult(T t) {
            got.add(t);
        }

        public void onFailed() {
            got.add(FAILED);
        }

        public boolean errorCode(int code, JSONObject json) {
            got.add(code);
            return false;
        }
    }

    @Subscribe
    public void onLogOut(LogOutEvent event) {
        logOuts++;
    }

    @Before
    public void setUp() throws Exception {
        LoginTestSupport.resetServer();
        StaticCache.clearStaticCache();
        context = RuntimeEnvironment.getApplication();
    }

    private static RegisteReqeustResult user(String customerId) {
        RegisteReqeustResult user = new RegisteReqeustResult();
        user.setCustomerId(customerId);
        return user;
    }

    @Test
    public void successIsParsedAndAnUnknownCodeFailsAndIsReported() throws Exception {
        SendRequseter.getSkuPrice(context, "1002", "1", 1, "", "", new Caller<SkuResult>());
        waitUntil(() -> !got.isEmpty());
        SkuResult sku = (SkuResult) got.get(0);
        assertEquals("Model A", sku.getLevelList().get(0).getSkuName());
        assertEquals("Navy", sku.getColorList().get(1).getSkuName());

        // no such goods: the server answers 250404, a code the table does not know
        got.clear();
        SendRequseter.getSkuPrice(context, "9999", "1", 1, "", "", new Caller<SkuResult>());
        waitUntil(() -> report("goodsId=9999") != null);
        assertEquals(Collections.singletonList(FAILED), got);
        // the network worked, so the user is told of a server error and not of a lost network
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(context.getString(R.string.server_error), ShadowToast.getTextOfLatestToast());
        JSONObject report = report("goodsId=9999");
        assertTrue(report.getString("message").contains("/goodsSite/play/getGoodsSkuList?"));
        assertEquals("android", report.getString("client"));
        assertEquals("android", report.getString("clientType"));
        assertEquals(Build.MODEL, report.getString("dModel"));
        assertEquals(String.valueOf(Build.VERSION.SDK_INT), report.getString("osVersion"));
        assertEquals(CommonUtil.getUuid(context), report.getString("udid"));
        assertTrue(Math.abs(System.currentTimeMillis() - report.getLongValue("st")) < 60000);
    }

    /** The report of HTTP status 200 with a failing code whose message names this request. */
    private static JSONObject report(String request) throws Exception {
        JSONArray reports = LoginTestSupport.records("lgstrn");
        for (int i = 0; i < reports.size(); i++) {
            JSONObject r = reports.getJSONObject(i);
            if ("200".equals(r.getString("code")) && r.getString("message").contains(request)) {
                return r;
            }
        }
        return null;
    }

    @Test
    public void expiredLoginLogsOut() throws Exception {
        // signed in on this device, but the server no longer knows the member: it answers 10503
        CommonUtil.storeToSharePreference(context, JSON.toJSONString(user("99999")), StaticCache.KEY_USER_INFO);
        EventBus.getDefault().register(this);
        try {
            SendRequseter.cartList(context, new Caller<>());
            waitUntil(() -> logOuts == 1);
        } finally {
            EventBus.getDefault().unregister(this);
        }
        StaticCache.clearStaticCache();
        assertNull(StaticCache.getLoginUserInfo(context));
        assertEquals(Collections.emptyList(), got);
    }

    @Test
    public void swallowedCodeOnlyReachesErrorCodeAndMessageCodeShowsTheServerText() throws Exception {
        SendRequseter.sendLogin(context, "demo", "wrong-pass", "", new Caller<>());
        waitUntil(() -> !got.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList(220119), got);
        assertEquals(0, ShadowToast.shownToastCount());
        // the report of the failed login carries its password in a body, not in an address
        waitUntil(() -> report("wrong-pass") != null);
        for (Object sent : LoginTestSupport.records("passwords")) {
            assertEquals("POST", ((JSONObject) sent).getString("method"));
        }

        // a cart line the member no longer has: 250090 with the server's text
        got.clear();
        StaticCache.setLoginUserInfo(user("10002"));
        SendRequseter.sendEditCartCount(context, "424242", 2, "59.0", "1001", "", new Caller<>());
        waitUntil(() -> !got.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(250090), got);
        assertEquals("no such cart line", ShadowToast.getTextOfLatestToast());
    }
}
