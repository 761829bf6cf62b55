/*
 * Tests the gallery picker against one fake MediaStore picture. setUp registers the Pictures
 * provider under the "media" authority, grants storage reading, and builds the demo MainActivity.
 * openGallery then taps one of its buttons, captures the routed Intent, and builds GalleryActivity
 * from it. The tests cover the wifi tab with a received file, a single pick scaled for the 3D
 * page's 2D editor, and a numbered multi-pick. Each test's wifi server is stopped afterwards
 * through the shared AsyncServer.
 */
package com.galvobex.android.gallery.views;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.galvobex.android.gallery.R;
import com.galvobex.android.good.views.acitivities.edit3d.Goods3DEditActivity;
import com.galvobex.android.operateview.OperateView;
import com.koushikdutta.async.AsyncServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import static com.galvobex.android.login.LoginTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryActivityTest {

    /** The device's pictures, as MediaStore lists them. */
    public static class Pictures extends ContentProvider {
        /**
         * Set in setUp before the provider is created. Both rows that query returns, and the
         * assertions on the picked path, read this one value.
         */
        static String path;

        /**
         * Ignores the uri, selection, arguments and sort order and always answers the same two
         * rows. MatrixCursor.addRow throws unless the caller's projection has exactly four
         * columns, whose order these four values must follow.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{path, "shoe.png", 1700000000L, 1L});
            // This second row points at an unfinished download. firstPicture's count of one shows
            // that the gallery leaves it out of the grid.
            cursor.addRow(new Object[]{path + ".downloading", "x.png.downloading", 1700000000L, 2L});
            return cursor;
        }

        /**
         * Writes and type lookups do nothing here, so the provider only serves reads.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private MainActivity host;
    /**
     * Kept in a field so a test can recreate the gallery after openGallery has built it.
     */
    private ActivityController<GalleryActivity> galleryController;

    @Before
    public void setUp() {
        // The file does not exist until a test writes it. Only the editor test does that, and the
        // other tests need only the listed path.
        Pictures.path = new File(RuntimeEnvironment.getApplication().getCacheDir(), "DCIM/Camera/shoe.png").getPath();
        // Registering under "media", the MediaStore authority, sends the gallery's image queries
        // to Pictures.
        Robolectric.buildContentProvider(Pictures.class).create("media");
        // App.onCreate does this in the app (no-op once done).
        ARouter.init(RuntimeEnvironment.getApplication());
        // Granted before the host starts, so the gallery's storage permission check passes with no
        // prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        host = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void stopWifiServer() {
        // Stops the shared default AsyncServer, so a server started in one test is not left
        // running into the next.
        AsyncServer.getDefault().stop();
    }

    /** Taps a demo button and opens the gallery the way ARouter started it. */
    private Activity openGallery(int button) {
        // The first idle lets ARouter's posted start be recorded. The second idle, after setup,
        // runs the work the gallery posts while loading.
        host.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(host).getNextStartedActivity();
        galleryController = Robolectric.buildActivity(GalleryActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return galleryController.get();
    }

    private static View firstPicture(Activity gallery) {
        // Asserts a single cell first, so the returned child is the real picture row and never the
        // download row.
        RecyclerView images = gallery.findViewById(R.id.rcvImages);
        assertEquals(1, images.getAdapter().getItemCount());
        return images.getChildAt(0);
    }

    @Test
    public void wifiTabShowsTheAddressAndPicksAReceivedFile() throws Exception {
        // Put in the same htmlRes folder under external cache where the wifi server stores
        // uploads, so the file list finds it.
        File received = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "htmlRes/sent.jpg");
        received.getParentFile().mkdirs();
        received.createNewFile();
        openGallery(R.id.btn_launch);
        // a turned screen shows one page at a time, as before
        Activity gallery = galleryController.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.rg_option).getVisibility());
        assertEquals("所有图片", ((TextView) gallery.findViewById(R.id.tvGalleryType)).getText().toString());
        assertEquals(View.GONE, gallery.findViewById(R.id.btn_select).getVisibility());
        // The address is hidden while the picture page is showing. Only the wifi page brings it
        // up.
        assertFalse(gallery.findViewById(R.id.tvIp).isShown());

        gallery.findViewById(R.id.rb_wifi).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(gallery.findViewById(R.id.tvIp).isShown());
        // On the wifi page, the server's URL takes the place of the picture grid.
        assertEquals("http://0.0.0.0:8000", ((TextView) gallery.findViewById(R.id.tvIp)).getText().toString());
        assertFalse(gallery.findViewById(R.id.rcvImages).isShown());

        gallery.findViewById(R.id.btn_files).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView files = gallery.findViewById(R.id.rv_image);
        // Exactly one entry appears: the empty sent.jpg created above.
        assertEquals(1, files.getAdapter().getItemCount());
        files.getChildAt(0).performClick();
        // No waitUntil is needed here, because picking a received file finishes synchronously and
        // returns its path under "uri".
        assertTrue(gallery.isFinishing());
        assertEquals(received.getPath(), shadowOf(gallery).getResultIntent().getStringExtra("uri"));
    }

    @Test
    public void theEditorGetsAScaledCopyOfThePickedPictureOnItsCanvas() throws Exception {
        // 1600 by 1000 is larger than the "800" size the editor asks for, so the returned copy has
        // to be scaled down.
        Bitmap big = Bitmap.createBitmap(1600, 1000, Bitmap.Config.ARGB_8888);
        new File(Pictures.path).getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(Pictures.path)) {
            big.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The 3D page opens its 2D editor, which opens the gallery for the user's picture.
        String node = "{\"editorRegionWidth\":320,\"editorRegionHeight\":320,\"slitTypeMap\":{\"picWidth\":200,"
                + "\"picHeight\":200,\"xaxis\":60,\"yaxis\":60},\"texts\":[{\"text\":\"Hi\",\"fontSize\":30,"
                + "\"textColor\":\"#FF0000\",\"matrix\":{\"scale\":1,\"translateX\":10,\"translateY\":10}}]}";
        // The node gives a 320 square region, a 200 square cut at 60,60, and one text. Request
        // code 1000 makes the start a for-result start.
        ARouter.getInstance().build("/edit/main").withString("data", node).withString("cmallGoodsId", "1").navigation(host, 1000);
        shadowOf(Looper.getMainLooper()).idle();
        Activity editor = Robolectric.buildActivity(Goods3DEditActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        OperateView canvas = findCanvas(editor.findViewById(com.galvobex.android.good.R.id.rela_2d_edit_view));
        assertEquals("Hi", canvas.getTexts().get(0).getText());
        // The node's "#FF0000" colour parses to Color.RED.
        assertEquals(Color.RED, canvas.getTexts().get(0).getColor());

        // Setting up the editor starts the gallery straight away, asking for size "800".
        Intent request = shadowOf(editor).getNextStartedActivity();
        assertEquals("800", request.getStringExtra("size"));
        final Activity gallery = Robolectric.buildActivity(GalleryActivity.class, request).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        firstPicture(gallery).performClick();
        waitUntil(gallery::isFinishing);
        Intent result = shadowOf(gallery).getResultIntent();
        Bitmap copy = BitmapFactory.decodeFile(result.getStringExtra("uri"));
        // Scaling 1600x1000 so that its shorter side is 800 would give 1280x800, which passes. A
        // copy of any size whose width is under 1600 and whose shorter side is at most 800 also
        // passes.
        assertTrue(copy.getWidth() < 1600 && Math.min(copy.getWidth(), copy.getHeight()) <= 800);

        // Calls the editor's onActivityResult with the gallery's result for this request, as the
        // system would.
        shadowOf(editor).receiveResult(request, Activity.RESULT_OK, result);
        waitUntil(() -> canvas.getImgUserLists().size() == 1);
        // The image lands on the canvas asynchronously, hence the wait. Its width stays within the
        // requested 800.
        assertTrue(canvas.getImgUserLists().get(0).getWidth() <= 800);
    }

    /**
     * Looks only at the group's direct children, not deeper. It fails the test with an
     * AssertionError when no child is an OperateView.
     */
    private static OperateView findCanvas(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof OperateView) {
                return (OperateView) group.getChildAt(i);
            }
        }
        throw new AssertionError("no OperateView");
    }

    @Test
    public void multiPickNumbersTheSelectionAndReturnsTheList() {
        Activity gallery = openGallery(R.id.btn_multiple_one);
        // The multi-pick button opens the gallery without the pictures/wifi option bar.
        assertEquals(View.GONE, gallery.findViewById(R.id.rg_option).getVisibility());
        TextView select = gallery.findViewById(R.id.btn_select);

        // Selecting before anything is picked only shows a toast and leaves the gallery open.
        select.performClick();
        assertEquals("您还未选择图片", ShadowToast.getTextOfLatestToast());
        assertFalse(gallery.isFinishing());

        firstPicture(gallery).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After one pick, the select button's label carries the count 1 and the cell shows its
        // order number 1.
        assertEquals("选择(1)", select.getText().toString());
        assertEquals("1", ((TextView) firstPicture(gallery).findViewById(R.id.tv_select_count)).getText().toString());

        select.performClick();
        assertTrue(gallery.isFinishing());
        // The result holds the picked paths as a serializable list under "uris".
        assertEquals(new ArrayList<>(Arrays.asList(Pictures.path)), shadowOf(gallery).getResultIntent().getSerializableExtra("uris"));
    }
}
