package com.galvobex.andorid.a3dsdk;

import android.app.Application;

import com.alibaba.fastjson.JSONObject;
import com.galvobex.andorid.a3dsdk.network.Net;
import com.galvobex.andorid.a3dsdk.network.Url;
import com.galvobex.andorid.a3dsdk.network.entity.DesignResp;
import com.galvobex.andorid.a3dsdk.network.entity.GoodsInfoRes;
import com.galvobex.android.baselib.utils.SignatureParam;
import com.galvobex.android.login.LoginTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import shopserver.ShopServer;

import static com.galvobex.android.login.LoginTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The 3D SDK as the app's start sets it up, calling the vendor API of the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class TaiduSDKTest {
    private Application app;
    private final Object[] result = new Object[1];

    @Before
    public void setUp() {
        ShopServer.ensureStarted();
        app = RuntimeEnvironment.getApplication();
        TaiduSDK.getInstance().setApplicationContext(app).init("sdk-client", "sdk-secret")
                .setNetEnvironment(true).setLogEnable(true);
    }

    private <T> Net.ObtainResult<T> collect() {
        return new Net.ObtainResult<T>() {
            public void onFailed(Throwable throwable) { result[0] = throwable; }
            public void onSuccessResult(T t) { result[0] = t; }
        };
    }

    private Object await() throws Exception {
        waitUntil(() -> result[0] != null);
        assertNotNull(result[0]);
        return result[0];
    }

    @Test
    public void designListComesBackWithTheFirstDesignSelected() throws Exception {
        Net.designList(app, 0, 0, "SK503", this.<DesignResp>collect());
        List<DesignResp.ResultEntity.GoodsInfoVosEntity> designs = ((DesignResp) await()).getResult().get(0).getGoodsInfoVos();
        assertTrue(designs.size() > 1);
        assertTrue(designs.get(0).isVisible());
        assertFalse(designs.get(1).isVisible());
    }

    @Test
    public void anUnknownGoodsIsDeliveredWithItsCodeAndNoModel() throws Exception {
        Net.getGoodsInfo(app, "999999", "SK503", "1", this.<GoodsInfoRes>collect());
        GoodsInfoRes res = (GoodsInfoRes) await();
        assertFalse("200".equals(res.getCode()));
        assertNull(res.getResult());
    }

    @Test
    public void errorReportsCarryTheCommonParamsAndAValidSign() throws Exception {
        String marker = "marker-" + System.nanoTime();
        Net.netWorkError(app, "100", marker);
        JSONObject report = null;
        for (Object o : LoginTestSupport.records("lgstrn")) {
            if (((JSONObject) o).getString("message").contains(marker)) report = (JSONObject) o;
        }
        assertNotNull(report);
        assertEquals("api.vendor.example", report.getString("host"));
        assertEquals("sdk-client", report.getString("clientId"));
        assertEquals("android", report.getString("clientType"));
        assertEquals("3.0", report.getString("version"));
        // wall-clock seconds, taken when the SDK's common parameters were made (earlier in this run)
        assertEquals(System.currentTimeMillis() / 1000, report.getLongValue("st"), 3600);
        String sign = report.getString("sign");
        report.remove("host");
        report.remove("path");
        report.remove("time");
        assertEquals(SignatureParam.getSignNoKeyMap(report), sign);
    }

    @Test
    public void theSandboxSwitchMovesEveryEndpoint() {
        TaiduSDK.getInstance().setNetEnvironment(false);
        assertEquals("https://sandbox-api.vendor.example/restwsapis/goods/getGoodsInfo", Url.DESIGN_LIST);
        assertEquals("https://sandbox-cfg.vendor.example/stprop/%s/mchcfg", Url.IMAGE_SERVICE_INIT);
        // getInstance goes back to the production hosts
        TaiduSDK.getInstance();
        assertEquals("https://api.vendor.example/restwsapis/cmalrpt/lgstrn", Url.GET_LGDTRN);
    }
}
