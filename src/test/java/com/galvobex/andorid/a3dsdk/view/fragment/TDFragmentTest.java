package com.galvobex.andorid.a3dsdk.view.fragment;

import android.graphics.Bitmap;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galvobex.andorid.a3dsdk.R;
import com.galvobex.andorid.a3dsdk.TaiduSDK;
import com.galvobex.andorid.a3dsdk.entities.NodeInfoEntity;
import com.galvobex.andorid.a3dsdk.entities.TemplateSourceEntity;
import com.galvobex.andorid.a3dengine.view.D3View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.rajawali3d.Object3D;
import org.rajawali3d.cameras.ArcballCamera;
import org.rajawali3d.math.Quaternion;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import shopserver.ShopServer;

import static com.galvobex.android.login.LoginTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The 3D try-on fragment as GoodsSDK3dFragment hosts it, loading goods 1003's model from the server.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TDFragmentTest {
    /**
     * Shared callback log holding strings for start, success, failure and shots, and
     * NodeInfoEntity objects from openEdit; steps that count events clear it first.
     */
    private final List<Object> events = new ArrayList<>();

    private void waitFor(Object event) throws Exception {
        // Idles the main looper, where the fragment's callbacks arrive, until the event is logged;
        // the assertion message then shows everything that was seen.
        waitUntil(() -> events.contains(event));
        assertTrue("no " + event + " in " + events, events.contains(event));
    }

    /**
     * Taps two points 10 px below the top edge, at a quarter and at three quarters of the width: a
     * width of 400 gives x=100, then 300, then 500 ends the loop. Exactly one openEdit must come
     * back, so only one of the two faces may open the editor. Returns that face's node.
     */
    private NodeInfoEntity tapEachFace(View view) {
        events.clear();
        for (int x = view.getWidth() / 4; x < view.getWidth(); x += view.getWidth() / 2) {
            long t = SystemClock.uptimeMillis();
            // A DOWN followed by an UP 50 ms later at the same point makes a tap, not a drag.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, 10, 0));
        }
        assertEquals(1, events.size());
        return (NodeInfoEntity) events.get(0);
    }

    private FragmentActivity activity;

    /** Loads the goods' model into the fragment as GoodsSDK3dFragment hosts it. */
    private TDFragment load(String skuniCode, long goodsId) throws Exception {
        ShopServer.ensureStarted();
        // Sets the activity field, which the three-argument load reads; tests that call that
        // overload directly must set the field themselves first.
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        return load(skuniCode, goodsId, null);
    }

    private TDFragment load(String skuniCode, long goodsId, TemplateSourceEntity template) throws Exception {
        // The SDK singleton must get the application context and be initialised before the
        // fragment is created.
        TaiduSDK.getInstance().setApplicationContext(activity.getApplication()).init("sdk-client", "sdk-secret").setNetEnvironment(true);
        final TDFragment fragment = TDFragment.newInstance(skuniCode, goodsId, template, "2");
        fragment.initFragment(new TD3dFragmentAbs.Initializer() {
            public void onLoadSuccess() { events.add("success"); }
            public void onLoadFailed(int code, String message) { events.add("failed " + code + " " + message); }
            public void onStartLoad() { events.add("start"); }
            public void openEdit(NodeInfoEntity entity) { events.add(entity); }
        });
        // commitNow attaches the fragment synchronously, so getView is non-null once the load
        // returns.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        waitFor("success");
        return fragment;
    }

    @Test
    public void aGoodsWithItsOwnAngleDoesNotTurnAboutYOnADrag() throws Exception {
        // the hoodie's productAngleRotation is 90
        View view3d = load("SK505", 1005).getView().findViewById(R.id.view_3d);
        // Drags 120 px to the right at mid-height: four moves of 30 px each, 20 ms apart, then an
        // UP at 100 ms.
        long t = SystemClock.uptimeMillis();
        float y = view3d.getHeight() / 2f;
        view3d.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, view3d.getWidth() / 4f, y, 0));
        for (int i = 1; i <= 4; i++) {
            view3d.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, view3d.getWidth() / 4f + 30 * i, y, 0));
        }
        view3d.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, view3d.getWidth() / 4f + 120, y, 0));

        // Reads D3View's private camera and the ArcballCamera's mEmpty object. A y component of 0
        // in that object's orientation quaternion means the drag caused no turn about Y.
        Field camera = D3View.class.getDeclaredField("camera");
        Field pivot = ArcballCamera.class.getDeclaredField("mEmpty");
        camera.setAccessible(true);
        pivot.setAccessible(true);
        Quaternion turn = ((Object3D) pivot.get(camera.get(view3d))).getOrientation(new Quaternion());
        assertEquals(0, turn.y, 1e-9);
    }

    @Test
    public void aTemplateStaysOnItsFaceWhenTheSkuChanges() throws Exception {
        ShopServer.ensureStarted();
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // An 8x8 PNG in the cache folder serves as the template's picture for SK503's face.
        File picture = new File(activity.getCacheDir(), "picture.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        TemplateSourceEntity template = new TemplateSourceEntity();
        template.setImagePath(picture.getPath());
        template.setSkuCode("SK503");
        template.setTemplate(true);
        template.setImageWidth(8);
        template.setImageHeight(8);
        TDFragment fragment = load("SK503", 1003, template);
        // Clearing the log makes the next wait match the reload's success, not the first load's.
        events.clear();
        // a colour change reloads the model with the same template
        fragment.tdChangeSku("SK503");
        waitFor("success");
        D3View view3d = fragment.getView().findViewById(R.id.view_3d);
        // After the reload, the JCQM001 node's user image must still point at a file ending in
        // template_picture.png.
        String face = view3d.getD3Entity().getDesignEntity().getDesignMap().get("JCQM001").getUserImage();
        assertTrue(face, face.endsWith("template_picture.png"));
    }

    @Test
    public void loadsTheModelThenEditsAndUploadsAFace() throws Exception {
        final TDFragment fragment = load("SK503", 1003);

        // The start event must come before success.
        assertEquals("start", events.get(0));
        // The load must have left the model's obj file under modelpath in the external cache.
        assertTrue(new File(activity.getExternalCacheDir(), "modelpath/tshirtv1/tshirt.obj").isFile());
        // only the shown face opens the editor
        View view3d = fragment.getView().findViewById(R.id.view_3d);
        assertEquals("JCQM001", tapEachFace(view3d).getNodeName());

        File thumb = new File(activity.getCacheDir(), "thumb.png");
        try (FileOutputStream out = new FileOutputStream(thumb)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The edit result names the node, its thumbnail and one text with a translation, scale and
        // rotation.
        fragment.tdEditFinishedWithName("{\"nodeName\":\"JCQM001\",\"thumbilFilePath\":\"" + thumb + "\",\"texts\":"
                + "[{\"text\":\"Hi\",\"fontSize\":20,\"matrix\":{\"translateX\":100,\"translateY\":80,\"scale\":1.5,\"rotate\":30}}]}");
        // the text goes back to the editor where it was left
        JSONObject matrix = tapEachFace(view3d).getAppJson().getTexts().get(0).getJSONObject("matrix");
        assertEquals(100, matrix.getFloatValue("translateX"), 0.01);
        assertEquals(80, matrix.getFloatValue("translateY"), 0.01);

        // The thumbnail waits in the upload map under "JCQM001$T". Once its URL is given, the map
        // empties and the URL shows up in the order's tDModel nodes.
        assertEquals(thumb.toString(), fragment.tdGetUploadImages().get("JCQM001$T"));
        fragment.tdAddImageUrlToParams("JCQM001$T", "https://img.shop.example/up/thumb.png");
        assertTrue(fragment.tdGetUploadImages().isEmpty());
        JSONObject order = JSON.parseObject(fragment.tdGetOrderParams());
        assertEquals("SK503", order.getString("skuniCode"));
        assertTrue(order.getJSONObject("svgInfo").getJSONObject("tDModel").getJSONArray("nodes").toJSONString()
                .contains("https://img.shop.example/up/thumb.png"));

        // The screenshot's width must match the 3D view's width; otherwise "bad shot" is logged
        // and waitFor fails.
        fragment.tdWillUploadImages(new TDFragment.FetchBitmap() {
            public void obtainResult(Bitmap bitmap) { events.add(bitmap.getWidth() == view3d.getWidth() ? "shot" : "bad shot"); }
        });
        waitFor("shot");
        // the faces' skin is fetched into the image cache
        File skin = new File(activity.getExternalCacheDir(), "model/imageCache/https/img.shop.example/placeholder/fafafa.png");
        // Polls for up to 250 × 20 ms = 5 s until the skin file appears.
        for (int i = 0; i < 250 && !skin.isFile(); i++) Thread.sleep(20);
        assertTrue(skin.isFile());
    }
}
