package com.galvobex.android.comment;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.galvobex.android.login.other.LoginApp;
import com.galvobex.android.tudelib.app.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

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
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        Activity comment = Robolectric.buildActivity(CommentActivity.class, started.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        EditText remark = comment.findViewById(R.id.et_comment);
        assertEquals("gift wrap", remark.getText().toString());
        RecyclerView files = comment.findViewById(R.id.rv_uploaded_file);
        assertEquals(2, files.getAdapter().getItemCount());

        remark.setText("no gift wrap");
        files.measure(0, 0);
        files.layout(0, 0, 1000, 1000);
        files.getChildAt(0).findViewById(R.id.iv_close).performClick();
        comment.findViewById(R.id.btn_confrim).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(comment).getResultCode());
        CommentEntity result = JSON.parseObject(shadowOf(comment).getResultIntent().getStringExtra("data"), CommentEntity.class);
        assertEquals("no gift wrap", result.getRemarks());
        assertEquals(1, result.getFileList().size());
        assertEquals("photo.jpg", result.getFileList().get(0).getName());
    }
}
