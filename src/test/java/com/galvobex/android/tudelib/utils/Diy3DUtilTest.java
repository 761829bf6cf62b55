package com.galvobex.android.tudelib.utils;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The design upload queue outlives the process: files queued for a design and saved are still
 * reported as not uploaded when the queue is loaded again from the preferences.
 */
@RunWith(RobolectricTestRunner.class)
public class Diy3DUtilTest {

    @Test
    public void savedQueueIsStillPendingAfterRestart() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Diy3DUtil queue = Diy3DUtil.getInstance();
        queue.addUploadFileData("crop", "/sdcard/crop.png", "diy/42/crop.png");
        queue.addUploadFileData("user_img_1", "/sdcard/me.png", "diy/42/me.png");
        queue.updataPostFileInfo("42");
        queue.saveAllFile(context);

        // A new process: the singleton is made again and can only read what was saved.
        Field instance = Diy3DUtil.class.getDeclaredField("diy3DUtil");
        instance.setAccessible(true);
        instance.set(null, null);
        Diy3DUtil reloaded = Diy3DUtil.getInstance();

        assertTrue(reloaded.isFileNotPost(context, Collections.singletonList("42")));
        assertFalse(reloaded.isFileNotPost(context, Arrays.asList("7", "")));
        // Both entries came back with their design id; the user image is kept out of the cart.
        assertEquals(2, reloaded.getSingleDiyImageData(context, "42").size());
        assertTrue(reloaded.getSingleDiyImageData(context, "42").get(0).isAddToCard());
        assertFalse(reloaded.getSingleDiyImageData(context, "42").get(1).isAddToCard());
    }
}
