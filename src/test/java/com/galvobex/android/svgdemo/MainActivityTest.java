package com.galvobex.android.svgdemo;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.HashSet;
import java.util.Set;

import shopserver.ShopServer;

import static com.galvobex.android.login.LoginTestSupport.waitUntil;
import static org.junit.Assert.assertTrue;

/**
 * The SVG demo screen: its button draws the built-in template, with the template's images from the
 * image server.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

    @Test
    public void theButtonDrawsTheTemplatesLayers() throws Exception {
        ShopServer.ensureStarted();
        MainActivity demo = Robolectric.buildActivity(MainActivity.class).setup().get();
        ImageView iv = demo.findViewById(R.id.iv);
        demo.findViewById(R.id.btn1).performClick();
        waitUntil(() -> iv.getDrawable() instanceof BitmapDrawable);

        Bitmap drawn = ((BitmapDrawable) iv.getDrawable()).getBitmap();
        Set<Integer> colours = new HashSet<>();
        for (int x = 0; x < drawn.getWidth(); x += 4) {
            for (int y = 0; y < drawn.getHeight(); y += 4) colours.add(drawn.getPixel(x, y));
        }
        colours.remove(Color.WHITE);
        // background, the picture in its mask and the decoration each show in their own colour
        assertTrue(colours.toString(), colours.size() >= 3);
    }
}
