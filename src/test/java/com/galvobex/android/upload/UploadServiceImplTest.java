/*
 * Gets the UploadService from ARouter by its path, uploads a generated 20000-byte file to the
 * ShopServer started in setUp, and reads it back from the returned key. One test follows the
 * emitted statuses from the first UPLOADING step to the final UPLOADED one. The other checks that
 * a missing source file and a host that stores no files each end the stream with an IOException.
 */
package com.galvobex.android.upload;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.galvobex.android.baselib.utils.CommonUtil;
import com.galvobex.android.tudelib.service.UploadService;
import com.galvobex.android.tudelib.service.UploadStatue;

import org.apache.commons.io.IOUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;

import io.reactivex.observers.TestObserver;
import shopserver.ShopServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The upload service the app finds at "/upload/service/upload" stores files on the image server.
 */
@RunWith(RobolectricTestRunner.class)
public class UploadServiceImplTest {

    private UploadService service;
    private File file;

    @Before
    public void setUp() throws Exception {
        ShopServer.ensureStarted();
        Context context = RuntimeEnvironment.getApplication();
        ARouter.init(RuntimeEnvironment.getApplication());
        // navigation() returns the provider registered at this path, cast to UploadService;
        // initService gives it the context before any upload.
        service = (UploadService) ARouter.getInstance().build("/upload/service/upload").navigation(context);
        service.initService(context);
        file = new File(context.getCacheDir(), "design.png");
        // The bytes cycle through 0..255 because the cast wraps 256 to 0, so the content is not
        // uniform and a truncated or shifted download fails assertArrayEquals.
        byte[] bytes = new byte[20000];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) i;
        }
        Files.write(file.toPath(), bytes);
    }

    @Test
    public void uploadPutsTheFileUnderANewKeyWithProgress() throws Exception {
        // toList().blockingGet() waits for the stream to complete and collects every status in
        // order, so the last entry is the final state.
        List<UploadStatue> statues = service.upload(file.getPath()).toList().blockingGet();

        UploadStatue last = statues.get(statues.size() - 1);
        assertEquals(UploadStatue.State.UPLOADED, last.getState());
        assertEquals(1, last.getProgress(), 0);
        assertEquals(file.getPath(), last.getFilePath());
        // The key is a new name: diyrelease/cmall/, then o_ and 32 lowercase hex characters,
        // keeping the .png of design.png; the key itself is the failure message.
        assertTrue(last.getUrl(), last.getUrl().matches("diyrelease/cmall/o_[0-9a-f]{32}\\.png"));
        UploadStatue first = statues.get(0);
        assertEquals(UploadStatue.State.UPLOADING, first.getState());
        // Progress is a fraction: the first status covers only part of the file, while the last is
        // exactly 1 (delta 0).
        assertTrue(first.getProgress() > 0 && first.getProgress() < 1);
        // the image server gives the bytes back at the key's URL
        try (InputStream in = new URL(CommonUtil.convertUrl(last.getUrl())).openStream()) {
            assertArrayEquals(Files.readAllBytes(file.toPath()), IOUtils.toByteArray(in));
        }
    }

    @Test
    public void missingFileOrRefusedUploadEndsInError() {
        // ".gone" is appended to the path, so it names no file; no status at all is emitted before
        // the IOException.
        TestObserver<UploadStatue> missing = service.upload("diyrelease/cmall/x.png", file.getPath() + ".gone").test();
        missing.awaitTerminalEvent();
        missing.assertNoValues().assertError(IOException.class);
        // a host that stores no files answers 404
        TestObserver<UploadStatue> refused = service.upload("https://app.shop.example/x.png", file.getPath()).test();
        refused.awaitTerminalEvent();
        // Only the error is checked here, not the absence of values, so UPLOADING statuses before
        // the failure would not fail the test.
        refused.assertError(IOException.class);
    }
}
