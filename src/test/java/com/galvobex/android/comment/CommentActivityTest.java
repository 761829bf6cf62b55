/*
 * Tests CommentActivity, opened through the /comment/activity route for a result with request code
 * 1001. It edits a remark and a list of attached files and returns them as JSON in the data extra,
 * parsed here into CommentEntity. The first test opens it with existing data, edits the remark,
 * removes a file and goes through a recreate before confirming. The second starts empty, picks two
 * files from the local htmlRes inbox, waits for each upload and fetches every returned URL to
 * compare byte counts.
 */
package com.galvobex.android.comment;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.galvobex.android.baselib.utils.CommonUtil;
import com.galvobex.android.login.other.LoginApp;
import com.galvobex.android.tudelib.app.BaseActivity;
import com.galvobex.android.tudelib.service.UploadService;

import org.apache.commons.io.IOUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;

import shopserver.ShopServer;

import static com.galvobex.android.login.LoginTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = LoginApp.class)
public class CommentActivityTest {

    @Test
    public void editedRemarkAndFilesGoBackAsJson() {
        ARouter.init(RuntimeEnvironment.getApplication());
        BaseActivity caller = Robolectric.buildActivity(BaseActivity.class).setup().get();
        ARouter.getInstance().build("/comment/activity")
                .withString("data", "{\"remarks\":\"gift wrap\",\"fileList\":[{\"name\":\"logo.png\",\"url\":\"https://img.shop.example/u/logo.png\"},"
                        + "{\"name\":\"photo.jpg\",\"url\":\"https://img.shop.example/u/photo.jpg\"}]}")
                .navigation(caller, 1001);
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivityForResult shows the route was started for a result and gives its
        // Intent.
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        // The controller is kept so the same activity can be recreated later.
        ActivityController<CommentActivity> controller = Robolectric.buildActivity(CommentActivity.class, started.intent).setup();
        Activity comment = controller.get();
        // Idles again so any work the activity posted during setup has run before its fields are
        // read.
        shadowOf(Looper.getMainLooper()).idle();

        EditText remark = comment.findViewById(R.id.et_comment);
        assertEquals("gift wrap", remark.getText().toString());
        RecyclerView files = comment.findViewById(R.id.rv_uploaded_file);
        // Both entries of fileList in the data extra appear as rows.
        assertEquals(2, files.getAdapter().getItemCount());

        remark.setText("no gift wrap");
        // measure(0, 0) is UNSPECIFIED both ways, and layout then gives the list a 1000 by 1000
        // box so its rows exist as children that can be clicked.
        files.measure(0, 0);
        files.layout(0, 0, 1000, 1000);
        // The first row's close icon removes logo.png, leaving photo.jpg.
        files.getChildAt(0).findViewById(R.id.iv_close).performClick();
        // a turned screen keeps the files as they were left
        comment = controller.recreate().get();
        // recreate destroys and rebuilds the activity from saved state, and the edited remark and
        // the one remaining file must come through it.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ((RecyclerView) comment.findViewById(R.id.rv_uploaded_file)).getAdapter().getItemCount());
        // Confirming sets RESULT_OK with the JSON in the data extra.
        comment.findViewById(R.id.btn_confrim).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(comment).getResultCode());
        CommentEntity result = JSON.parseObject(shadowOf(comment).getResultIntent().getStringExtra("data"), CommentEntity.class);
        assertEquals("no gift wrap", result.getRemarks());
        assertEquals(1, result.getFileList().size());
        assertEquals("photo.jpg", result.getFileList().get(0).getName());
    }

    /** Selects the file in the Wi-Fi picker's list and confirms the pick. */
    private static void pick(Activity comment, RecyclerView received, int position) {
        // Lays the list out so the row at position exists as a child, clicks it to select that
        // file, then presses select; position must be among the rows laid out.
        received.measure(0, 0);
        received.layout(0, 0, 1000, 1000);
        received.getChildAt(position).performClick();
        comment.findViewById(R.id.btn_select).performClick();
    }

    @Test
    public void filesPickedOverWifiAreUploadedAndReturnedWithTheRemark() throws Exception {
        // Uploads go to ShopServer, so it must be running.
        ShopServer.ensureStarted();
        Application app = RuntimeEnvironment.getApplication();
        ARouter.init(app);
        // as the app's start does
        ((UploadService) ARouter.getInstance().build("/upload/service/upload").navigation(app)).initService(app);
        // The picker lists files from the external cache's htmlRes folder. Their sizes differ,
        // 3000 and 5000 zero bytes, so the returned files can be told apart by length, and the a-
        // prefix marks the 3000-byte one.
        File inbox = new File(app.getExternalCacheDir(), "htmlRes");
        inbox.mkdirs();
        Files.write(new File(inbox, "a-logo.png").toPath(), new byte[3000]);
        Files.write(new File(inbox, "b-brief.pdf").toPath(), new byte[5000]);
        BaseActivity caller = Robolectric.buildActivity(BaseActivity.class).setup().get();
        // No data extra, so the screen starts with an empty remark and no files.
        ARouter.getInstance().build("/comment/activity").navigation(caller, 1001);
        shadowOf(Looper.getMainLooper()).idle();
        Activity comment = Robolectric.buildActivity(CommentActivity.class, shadowOf(caller).getNextStartedActivityForResult().intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // btn_files opens the picker, whose rv_image list shows the received files.
        comment.findViewById(R.id.btn_files).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView received = comment.findViewById(R.id.rv_image);
        RecyclerView attached = comment.findViewById(R.id.rv_uploaded_file);
        pick(comment, received, 0);
        // Waits until the upload has added the file and the loading overlay is hidden; the
        // progress text is left at 100%.
        waitUntil(() -> attached.getAdapter().getItemCount() == 1 && !comment.findViewById(R.id.rl_loading).isShown());
        assertEquals("100%", ((TextView) comment.findViewById(R.id.tv_loading)).getText().toString());
        received.getChildAt(0).performClick();   // unselects the first
        pick(comment, received, 1);
        // Both files are attached once the second upload finishes.
        waitUntil(() -> attached.getAdapter().getItemCount() == 2 && !comment.findViewById(R.id.rl_loading).isShown());

        ((EditText) comment.findViewById(R.id.et_comment)).setText("see the brief");
        comment.findViewById(R.id.btn_confrim).performClick();
        // Only the returned JSON is checked here: both uploads with the remark typed above.
        CommentEntity result = JSON.parseObject(shadowOf(comment).getResultIntent().getStringExtra("data"), CommentEntity.class);
        assertEquals("see the brief", result.getRemarks());
        assertEquals(2, result.getFileList().size());
        // Each URL goes through CommonUtil.convertUrl before it is fetched, and the downloaded
        // length must equal what was written: 3000 for the a- file, 5000 for the other.
        for (CommentEntity.FileListEntity file : result.getFileList()) {
            // each file is on the image server under its upload address
            assertEquals(file.getName().startsWith("a-") ? 3000 : 5000, IOUtils.toByteArray(new URL(CommonUtil.convertUrl(file.getUrl()))).length);
        }
    }
}
