/*
 * Tests the editing canvas OperateView under Robolectric. Each test starts from the same 400x400
 * view, with a white background and a mask over all of it, laid out at exactly that size. The
 * tests then add images or text through DiyHelper and OperateUtils. They check sizes, dragging and
 * deleting by touch, layer order, and the pixels drawn into an offscreen bitmap. A gesture is
 * built from successive single-pointer events sent through dispatchTouchEvent.
 */
package com.galvobex.android.operateview;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OperateViewTest {

    private Activity activity;
    private OperateView view;
    private OperateUtils utils;

    @Before
    public void setUp() {
        // setup() takes the activity to resumed, so it has a window that setContentView can fill.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        Bitmap bg = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        bg.eraseColor(Color.WHITE);
        // As the 2D editors build their canvas.
        view = new OperateView(activity, bg);
        view.setMaskInfoData(0, 0, 400, 400);
        activity.setContentView(view);
        // Measuring and laying out by hand gives the view its 400x400 bounds at once, before any
        // touch or draw.
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 400, 400);
        utils = new OperateUtils(activity);
    }

    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, and the meta state is 0; recycle hands the event
        // back to the pool once it has been dispatched.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void imageIsDraggedAndDeletedByItsCornerHandle() throws Exception {
        File file = new File(activity.getCacheDir(), "photo.png");
        Bitmap photo = Bitmap.createBitmap(800, 400, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageObject image = DiyHelper.addImageToOperateView(activity, utils, view, file.getPath(),
                200, 200, false, OperateView.TYPE_IMAGE, null, file.getPath());
        // Fitted within 200x200 with its shape kept.
        assertEquals(200, image.getWidth());
        // 800x400 scaled by 200/800 = 0.25 gives 200x100.
        assertEquals(100, image.getHeight());
        // Centred at (200,200) at scale 1, the 200x100 image covers x 100..300 and y 150..250, so
        // the press at (200,200) lands on it.
        image.setPosition(new PointF(200, 200));
        image.setScale(1f);
        view.draw(new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888)));

        touch(MotionEvent.ACTION_DOWN, 200, 200);
        touch(MotionEvent.ACTION_MOVE, 200, 200);
        // The image moves by the finger's offset (50,30), taking its centre from (200,200) to
        // (250,230).
        touch(MotionEvent.ACTION_MOVE, 250, 230);
        touch(MotionEvent.ACTION_UP, 250, 230);
        assertEquals(250f, image.getPoint().x, 0.01f);
        assertEquals(230f, image.getPoint().y, 0.01f);
        assertTrue(image.isSelected());

        // The delete handle sits on the left-top corner.
        touch(MotionEvent.ACTION_DOWN, 150, 180);
        // 150 = 250 - 200/2 and 180 = 230 - 100/2, the moved image's left-top corner; a tap there
        // removes the image from the list.
        touch(MotionEvent.ACTION_UP, 150, 180);
        assertTrue(view.getImgLists().isEmpty());
    }

    @Test
    public void textIsDrawnAtItsFontSizeAndLiesAboveImages() {
        assertNull(DiyHelper.addTextToOperateView(utils, view, "", null));
        // Empty text gives no object and shows the prompt toast.
        assertEquals("请输入文字", ShadowToast.getTextOfLatestToast());

        TextObject text = DiyHelper.addTextToOperateView(utils, view, "Hello", null);
        text.setFontSize(40);
        text.setColor(Color.RED);
        text.commit();
        int oneLine = text.getHeight();
        // One line must be at least the 40 font size tall, but less than two lines' worth.
        assertTrue(oneLine >= 40 && oneLine < 80);
        assertTrue(text.getWidth() > 40);
        text.setText("Hello\nworld");
        text.commit();
        // A second line doubles the height, within 2 px.
        assertEquals(2 * oneLine, text.getHeight(), 2);

        view.addItem(text, OperateView.TYPE_TEXT + 1);
        ImageObject image = utils.getImageObject(Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888), null, "a.png");
        view.addItem(image, OperateView.TYPE_MATERIAL + 2);
        assertSame(image, view.getImgLists().get(0));
        // The image was added after the text, yet it comes first, so the text lies above the
        // images; getTexts holds the text too.
        assertSame(text, view.getImgLists().get(1));
        assertSame(text, view.getTexts().get(0));
    }

    @Test
    public void aNewMaskAreaClipsTheImagesToItself() {
        Bitmap shot = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        // A first draw under the full-size mask, so the test checks a mask that changes after the
        // view has already drawn.
        view.draw(new Canvas(shot));
        // As a 2D editor does when the next template has a smaller mask.
        view.setMaskInfoData(0, 0, 200, 200);
        Bitmap red = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        // Two 100x100 red squares, one centred inside the new 200x200 mask and one centred outside
        // it.
        for (PointF at : new PointF[]{new PointF(100, 100), new PointF(300, 300)}) {
            ImageObject image = utils.getImageObject(red, null, "a.png");
            image.setPosition(at);
            image.setScale(1f);
            view.addItem(image, OperateView.TYPE_MATERIAL + 2);
        }
        // Clearing the first frame leaves only what the second draw paints.
        shot.eraseColor(Color.TRANSPARENT);
        view.draw(new Canvas(shot));
        assertEquals(Color.RED, shot.getPixel(100, 100));
        assertTrue(shot.getPixel(300, 300) != Color.RED);
    }

    @Test
    public void textIsDrawnWhenTheMaskIsLaidOverTheImages() {
        // As the 3D face editor draws its canvas.
        view.setMaskType(OperateView.MASK_TYPE_DRAW);
        TextObject text = DiyHelper.addTextToOperateView(utils, view, "Hello", null);
        text.setFontSize(60);
        text.setColor(Color.RED);
        text.commit();
        view.addItem(text, OperateView.TYPE_TEXT + 1);

        Bitmap shot = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shot));
        int red = 0;
        for (int x = 0; x < 400; x++) {
            for (int y = 0; y < 400; y++) {
                if (shot.getPixel(x, y) == Color.RED) {
                    red++;
                }
            }
        }
        // Counted over all 160,000 pixels, more than 20 red ones show that the text reached the
        // bitmap in this mask mode.
        assertTrue(red > 20);
    }
}
