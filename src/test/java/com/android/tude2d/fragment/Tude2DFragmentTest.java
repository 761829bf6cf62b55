/*
 * Runs Tude2DFragment inside a Robolectric FragmentActivity with native graphics, turning each
 * listener and TudeCallBack event into a string in events. start creates the fragment for a goods
 * id, adds it with commitNow and only then sets the listener. waitFor polls through waitUntil and
 * then asserts, so a missed event fails with every event seen so far. The tests cover a model load
 * with a template photo, items placed from a model JSON, a failed image load with its signed
 * report, and matrix string parsing.
 */
package com.android.tude2d.fragment;

import android.graphics.Bitmap;
import android.support.v4.app.FragmentActivity;

import com.android.tude2d.entity.ModelJson2DItemEntity;
import com.android.tude2d.tude2dinterface.Tude2DFragmentListener;
import com.android.tude2d.tude2dinterface.TudeCallBack;
import com.galvobex.android.baselib.config.TaiduConfig;
import com.galvobex.android.baselib.entity.EditMatrixBean;
import com.galvobex.android.baselib.utils.SignatureParam;
import com.galvobex.android.login.LoginTestSupport;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import shopserver.ShopServer;

import static com.galvobex.android.login.LoginTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The 2D editor as Goods2DFragment hosts it: a child fragment that loads its model from the server.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Tude2DFragmentTest {
    /**
     * JUnit makes a new instance for each test, so every test starts with an empty list.
     */
    private final List<String> events = new ArrayList<>();
    private FragmentActivity activity;

    @Before
    public void setUp() {
        ShopServer.ensureStarted();
        // The client id set here is what the report in the failed-load test must carry as
        // clientId.
        TaiduConfig.setClientInfo("test-client", "test-secret");
        // setup takes the activity to the resumed state, so commitNow can add a fragment right
        // away.
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    private Tude2DFragment start(String goodsId, String tempImagePath) {
        // Only the goods id varies; "2" and "SK501" come back in the order data checked by the
        // first test.
        Tude2DFragment fragment = Tude2DFragment.newInstance(goodsId, "71", "2", "SK501", "1", "");
        fragment.initTemplateData("", tempImagePath);
        // commitNow adds the fragment at once rather than queueing the transaction.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // The tests wait for "complete", so they rely on the load finishing after this listener is
        // in place.
        fragment.setTude2DFragmentListener(new Tude2DFragmentListener() {
            public void initViewSize(int width, int height) { events.add("size " + width + "x" + height); }
            // Floats print with a decimal point, so (50, 100, 500, 1000) is recorded as "mask
            // 50.0,100.0 500x1000".
            public void initMaskData(float x, float y, int width, int height) { events.add("mask " + x + "," + y + " " + width + "x" + height); }
            public void OnSendCropGoodsImage(Bitmap bitmap) { }
            public void OnLoadComplate() { events.add("complete"); }
            public void OnShowLoading() { }
            public void OnDismissLoading() { events.add("dismiss"); }
            // No font files are given and, below, the cached model and sku data are empty.
            public File getFontPathFormName(String name) { return null; }
            public String readCacheModelJson() { return ""; }
            public String readCacheSkuData() { return ""; }
        });
        return fragment;
    }

    private void waitFor(String event) throws Exception {
        // If waitUntil returns without the event, the assert below fails and lists the events
        // seen.
        waitUntil(() -> events.contains(event));
        assertTrue("no " + event + " in " + events, events.contains(event));
    }

    private TudeCallBack callBack() {
        // Records the progress of setModelJson as start, success or failed.
        return new TudeCallBack() {
            public void onLoadStart() { events.add("start"); }
            public void onSuccess() { events.add("success"); }
            public void onFailed() { events.add("failed"); }
        };
    }

    private static String png(int width, int height) throws Exception {
        File file = File.createTempFile("template", ".png");
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    @Test
    public void loadsServerModelAndPutsTheTemplatePhotoOverTheMask() throws Exception {
        // A square 300x300 photo, so its fit on the tall mask is easy to work out.
        Tude2DFragment fragment = start("1001", png(300, 300));
        waitFor("complete");

        // For goods 1001 the test expects a 600x1200 view with a 500x1000 mask at (50, 100).
        assertTrue(events.contains("size 600x1200"));
        assertTrue(events.contains("mask 50.0,100.0 500x1000"));
        assertNotNull(fragment.getOperateView());
        assertEquals(2, fragment.getGoodsDefaultSku().size());
        assertEquals(2, fragment.getGoodsDetailInfo().size());
        // the square photo covers the 500x1000 mask: 1000x1000, centred on it
        List<ModelJson2DItemEntity> items = new Gson().fromJson(fragment.getModelJsonData().get("imgUri"),
                new TypeToken<List<ModelJson2DItemEntity>>() { }.getType());
        assertEquals(1, items.size());
        // The photo is the one item, with imgFlag 1; the material in the next test has imgFlag 2.
        assertEquals(1, items.get(0).getImgFlag());
        assertEquals(1000, items.get(0).getWidth(), 2);
        assertEquals(1000, items.get(0).getHeight(), 2);
        // Centred on the mask: x = 50 + (500 - 1000) / 2 = -200 and y = 100 + (1000 - 1000) / 2 =
        // 100.
        assertEquals(-200, items.get(0).getMaskX(), 2);
        assertEquals(100, items.get(0).getMaskY(), 2);
        // The single photo is the one image to upload.
        assertEquals(1, fragment.getUploadImageList(fragment.getModelJsonData()).size());
        HashMap<String, String> order = fragment.initOrderData("1001", "501", "2", "SK501");
        assertEquals("SK501", order.get("skuniCode"));
        assertEquals("00", order.get("clientType"));
    }

    @Test
    public void setModelJsonPlacesItemsByTheirMatrixAndSkipsLaterPages() throws Exception {
        Tude2DFragment fragment = start("1001", "");
        waitFor("complete");
        String bg = "https://img.shop.example/placeholder/model-1001-bg.png";
        // Two model images, a 600x1200 background and a 400x400 area at (100, 100), then two
        // items: a 200x200 material with a rotating matrix and a second item on page 2.
        String json = "{\"svgModelImgVo\":[{\"id\":\"bg_xA0_\",\"width\":600,\"height\":1200,\"url\":\"" + bg + "\"},"
                + "{\"id\":\"p-1_xA0_\",\"width\":400,\"height\":400,\"maskX\":100,\"maskY\":100,\"url\":\"" + bg + "\"}],"
                + "\"svgImgVo\":[{\"imgFlag\":2,\"width\":200,\"height\":200,\"matrix\":\"matrix(0.866 -0.5 0.5 0.866 150 300)\","
                + "\"url\":\"https://img.shop.example/placeholder/material-star.png\"},"
                + "{\"imgFlag\":2,\"page\":2,\"width\":200,\"height\":100,\"url\":\"https://img.shop.example/placeholder/page2.png\"}]}";
        fragment.setModelJson(json, callBack());
        waitFor("success");

        List<ModelJson2DItemEntity> items = new Gson().fromJson(fragment.getModelJsonData().get("imgUri"),
                new TypeToken<List<ModelJson2DItemEntity>>() { }.getType());
        // Only the first item remains, since the one on page 2 is skipped.
        assertEquals(1, items.size());
        assertEquals(2, items.get(0).getImgFlag());
        assertEquals(200, items.get(0).getWidth(), 2);
        assertEquals(200, items.get(0).getHeight(), 2);
        // The matrix translation (150, 300) becomes the item's position, within 3.
        assertEquals(150, items.get(0).getMaskX(), 3);
        assertEquals(300, items.get(0).getMaskY(), 3);
        // With SVG's matrix(a b c d e f), rotation is atan2(b, a) = atan2(-0.5, 0.866) = -30
        // degrees, reported as 330. The presenter is built with null so that only its parser is
        // used.
        assertEquals(330, new Tude2DPresenter(null).getMatrixFromMatrixStr(items.get(0).getMatrix()).getRotate(), 0.5);
        // The JSON handed in is kept among the data to cache.
        assertTrue(fragment.getNeedCacheData().contains("svgModelImgVo"));
    }

    @Test
    public void aMissingImageFailsTheLoadAndIsReportedOnceWithASignedRequest() throws Exception {
        Tude2DFragment fragment = start("1001", "");
        waitFor("complete");
        // nanoTime makes a path that no earlier run used, so its report can be told apart.
        String missing = "missing/bg-" + System.nanoTime() + ".png";
        fragment.setModelJson("{\"svgModelImgVo\":[{\"id\":\"bg_xA0_\",\"width\":600,\"height\":1200,\"url\":\"" + missing + "\"}]}", callBack());
        waitFor("failed");
        // A failed load never also reports success.
        assertFalse(events.contains("success"));

        List<JSONObject> reports = new ArrayList<>();
        // Polls up to 100 rounds of 50 ms, about five seconds, and stops at the first round that
        // finds a report.
        for (int i = 0; i < 100 && reports.isEmpty(); i++) {
            Thread.sleep(50);
            // Keeps only the records under "lgstrn" whose message names the missing path.
            for (Object o : LoginTestSupport.records("lgstrn")) {
                if (((JSONObject) o).getString("message").contains(missing)) reports.add((JSONObject) o);
            }
        }
        // the image server is the default one, so there is no second try against it
        assertEquals(1, reports.size());
        JSONObject report = reports.get(0);
        assertEquals("100", report.getString("code"));
        assertEquals("test-client", report.getString("clientId"));
        String sign = report.getString("sign");
        // host, path and time are removed, then the signature over the remaining fields is worked
        // out again and compared with the sign that was sent.
        report.remove("host");
        report.remove("path");
        report.remove("time");
        assertEquals(SignatureParam.getSignNoKeyMap(report), sign);
    }

    @Test
    public void matrixStringsRoundTripThroughRotationAndScale() {
        Tude2DPresenter presenter = new Tude2DPresenter(null);
        // Translation is read straight from e and f; scale is 1 because 0.866 squared plus 0.5
        // squared is about 1.
        EditMatrixBean bean = presenter.getMatrixFromMatrixStr("matrix(0.866 -0.5 0.5 0.866 12 34)");
        assertEquals(330, bean.getRotate(), 0.1);
        assertEquals(1, bean.getScale(), 0.01);
        assertEquals(12, bean.getTranslateX(), 0);
        assertEquals(34, bean.getTranslateY(), 0);

        // A string built by ModelJsonHelper parses back to rotation 45, scale 2 and translation x
        // 10.
        bean = presenter.getMatrixFromMatrixStr(com.android.tude2d.helper.ModelJsonHelper.getImageObgMatrixStr(20, 40, 45, 2, 2));
        assertEquals(45, bean.getRotate(), 0.1);
        assertEquals(2, bean.getScale(), 0.01);
        assertEquals(10, bean.getTranslateX(), 0.01);

        // a value that does not parse leaves the rest at its default, after the translation
        bean = presenter.getMatrixFromMatrixStr("matrix(x 0 0 1 5 6)");
        assertEquals(5, bean.getTranslateX(), 0);
        assertEquals(0, bean.getRotate(), 0);
    }
}
