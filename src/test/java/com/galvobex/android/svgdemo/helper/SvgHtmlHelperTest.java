package com.galvobex.android.svgdemo.helper;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.concurrent.atomic.AtomicReference;

import shopserver.ShopServer;

import static com.galvobex.android.login.LoginTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The demo's template rendering: a result's layers written as SVG and drawn at the view's size,
 * the user pictures only inside the mask, the text and the decoration on top.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SvgHtmlHelperTest {

    private static final String RESULT = "{\"svgModelImgVo\":["
            + "{\"id\":\"bg_xA0_\",\"width\":100,\"height\":100,\"matrix\":\"\",\"url\":\"placeholder/0000ff.png\"},"
            + "{\"id\":\"p-1_xA0_\",\"width\":50,\"height\":50,\"matrix\":\"matrix(1 0 0 1 0 0)\",\"url\":\"placeholder/ffffff.png\"},"
            + "{\"id\":\"d-1_xA0_\",\"width\":10,\"height\":10,\"matrix\":\"matrix(1 0 0 1 90 90)\",\"url\":\"placeholder/00ff00.png\"}],"
            + "\"svgImgVo\":[{\"id\":\"userImg\",\"width\":100,\"height\":100,\"matrix\":\"\",\"url\":\"placeholder/ff0000.png\"},"
            + "{\"id\":\"userImg2\",\"width\":20,\"height\":20,\"matrix\":\"matrix(1 0 0 1 30 30)\",\"url\":\"placeholder/ffff00.png\"}],"
            + "\"svgTextVo\":[{\"textContent\":\"Hi\",\"fontSize\":\"30\",\"textColor\":\"#000000\",\"fontWeight\":\"\",\"matrix\":\"matrix(1 0 0 1 60 40)\"}]}";

    @Test
    public void layersAreDrawnWithTheUserPictureMasked() throws Exception {
        ShopServer.ensureStarted();
        AtomicReference<Bitmap> out = new AtomicReference<>();
        // Glide hands its results over on the main thread, so the rendering runs on another one
        Thread render = new Thread(() -> out.set(SvgHtmlHelper.Companion.getSvgBitmap(RuntimeEnvironment.getApplication(), RESULT, 200, 200)));
        render.start();
        waitUntil(() -> !render.isAlive());
        Bitmap b = out.get();
        assertEquals(200, b.getWidth());
        assertEquals(Color.RED, b.getPixel(20, 20));     // user picture inside the 50x50 mask (scaled x2)
        assertEquals(Color.BLUE, b.getPixel(150, 50));   // background where the mask is empty
        assertEquals(Color.GREEN, b.getPixel(190, 190)); // decoration on top
        assertEquals(Color.YELLOW, b.getPixel(80, 80));  // the second picture over the first
        int text = 0;                                    // the text, over the background
        for (int x = 120; x < 200; x++) {
            for (int y = 20; y < 80; y++) if (b.getPixel(x, y) == Color.BLACK) text++;
        }
        assertTrue(text > 20);
    }
}
