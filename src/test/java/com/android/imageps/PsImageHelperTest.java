/*
 * Drives PsImageHelper in a Robolectric activity with native graphics. It shows the editor over a
 * white 300x200 photo, picks the second style, submits, and checks the saved file's width and
 * centre colour. The helper's listener counts loading dialogs up and down and keeps the submitted
 * path. Each step waits through waitUntil for the state it needs before asserting.
 */
package com.android.imageps;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.android.imageps.helper.HistoryHelper;
import com.android.imageps.model.AIHistoryItem;
import com.android.imageps.view.InstaMyCropperView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import shopserver.ShopServer;

import static com.galvobex.android.login.LoginTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PsImageHelperTest {

    @Test
    public void styleRenderReplacesThePictureAndSubmitHandsOnTheResult() throws Exception {
        ShopServer.ensureStarted();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File photo = new File(activity.getCacheDir(), "photo.png");
        Bitmap white = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        white.eraseColor(Color.WHITE);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            white.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // One-element arrays let the anonymous listener write values that the test reads back.
        final String[] submitted = new String[1];
        // Each show adds one and each dismiss takes one away, so zero means every dialog shown has
        // closed.
        final int[] loading = new int[1];

        // As the 2D goods page shows its picture editor.
        PsImageHelper helper = new PsImageHelper(activity);
        activity.setContentView(helper.getView());
        helper.setClickListener(new PsImageHelper.ClickListener() {
            @Override public void onShowLoadingDialog(String text) { loading[0]++; }
            @Override public void onShowLoadingDialog() { loading[0]++; }
            @Override public void onDismissLoadingDialog() { loading[0]--; }
            @Override public void submit(String path) { submitted[0] = path; }
            @Override public void cancel() { }
        });
        helper.showView();
        helper.setImagePath(photo.getPath());

        final RecyclerView styles = helper.getView().findViewById(R.id.recycle_ai);
        final InstaMyCropperView cropper = helper.getView().findViewById(R.id.instacropper);
        // Waits for four style rows, the first two of which are checked by name below, and for a
        // loaded picture.
        waitUntil(() -> styles.getChildCount() == 4 && cropper.getmDrawable() != null);
        assertEquals("原图", ((TextView) styles.getChildAt(0).findViewById(R.id.tv_ai_name)).getText().toString());
        assertEquals("Sepia", ((TextView) styles.getChildAt(1).findViewById(R.id.tv_ai_name)).getText().toString());

        styles.getChildAt(1).performClick();
        // The style counts as done once history has an item and the loading count is back to zero.
        waitUntil(() -> HistoryHelper.getInstance().getLastAIItem() != null && loading[0] == 0);
        assertEquals("Sepia", ((AIHistoryItem) HistoryHelper.getInstance().getLastAIItem().getData()).getModelName());
        // The drawable is awaited again so the submit below works on the loaded picture.
        waitUntil(() -> cropper.getmDrawable() != null);

        helper.getView().findViewById(R.id.image_submit).performClick();
        waitUntil(() -> submitted[0] != null);
        Bitmap result = BitmapFactory.decodeFile(submitted[0]);
        // The submitted file keeps the photo's 300 pixel width.
        assertEquals(300, result.getWidth());
        // White became the sepia tint.
        int pixel = result.getPixel(150, 100);
        // (150, 100) is the centre of the 300x200 picture; each channel may be off by 2.
        assertEquals(0x70, Color.red(pixel), 2);
        assertEquals(0x42, Color.green(pixel), 2);
        assertEquals(0x14, Color.blue(pixel), 2);
    }
}
