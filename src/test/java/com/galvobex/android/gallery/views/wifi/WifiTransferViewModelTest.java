/*
 * Exercises the wifi transfer HTTP server of WifiTransferViewModel over real sockets on port 8000,
 * using OkHttp. Each test starts a fresh server, after making sure the port is free, and stops it
 * afterwards. The first test uploads a multipart form and checks that the files are stored under
 * htmlRes in external cache, listed by /getList, served back, and removed by /del. The second
 * checks the root redirect, the transfer page, an icon, and /getSize.
 */
package com.galvobex.android.gallery.views.wifi;

import android.app.Application;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.koushikdutta.async.AsyncServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.nio.file.Files;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WifiTransferViewModelTest {

    private static final String HOST = "http://127.0.0.1:8000";
    /**
     * Redirects are turned off so the 302 from "/" can be checked rather than followed.
     */
    private final OkHttpClient client = new OkHttpClient.Builder().followRedirects(false).build();
    private Application app;
    private WifiTransferViewModel viewModel;

    @Before
    public void startLikeTheApp() {
        // Frees the port from servers of earlier tests, then starts as App.onCreate does.
        AsyncServer.getDefault().stop();
        try {
            new ServerSocket(8000).close();
        } catch (IOException e) {
            throw new AssertionError("port 8000 is taken by another process", e);
        }
        app = RuntimeEnvironment.getApplication();
        viewModel = new WifiTransferViewModel(app);
        // The server is started right after construction, as the app does, and stopped in stop().
        viewModel.startServer();
    }

    @After
    public void stop() {
        viewModel.stopServer();
    }

    private Response call(Request.Builder request) throws Exception {
        return client.newCall(request.build()).execute();
    }

    /**
     * try-with-resources closes the response once its body has been read as a string.
     */
    private String get(String path) throws Exception {
        try (Response response = call(new Request.Builder().url(HOST + path))) {
            return response.body().string();
        }
    }

    @Test
    public void uploadedFilesAreStoredListedServedAndDeleted() throws Exception {
        byte[] one = {1, 2, 3, 4, 5};
        byte[] two = "second".getBytes("UTF-8");
        // The "note" field has no file and should be ignored. The two file parts carry a name with
        // a space and a plus, and a name with a "../" prefix.
        RequestBody form = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("note", "ignored")
                .addFormDataPart("file", "a b+c.png", RequestBody.create(MediaType.parse("image/png"), one))
                .addFormDataPart("file", "../notes.txt", RequestBody.create(MediaType.parse("text/plain"), two))
                .build();
        try (Response response = call(new Request.Builder().url(HOST + "/upload").post(form))) {
            // The server answers the upload with the text "200" in the body, which is what is
            // compared here, not the status code.
            assertEquals("200", response.body().string());
        }

        // Each file part lands in its own file, by its base name only.
        File dir = new File(app.getExternalCacheDir(), "htmlRes");
        assertArrayEquals(one, Files.readAllBytes(new File(dir, "a b+c.png").toPath()));
        // "../notes.txt" is stored as notes.txt inside htmlRes, so only the base name is kept.
        assertArrayEquals(two, Files.readAllBytes(new File(dir, "notes.txt").toPath()));

        // The image filter is switched on before /getList, whose handling also updates the view
        // model's list. That value is posted, so the main looper is idled before it is read.
        viewModel.setFileterImage(true);
        JSONArray list = JSON.parseObject(get("/getList")).getJSONArray("list");
        assertEquals(2, list.size());
        // The listing order is not fixed, so the image entry is found by its fileName.
        JSONObject image = list.getJSONObject(0).getString("fileName").equals("a b+c.png") ? list.getJSONObject(0) : list.getJSONObject(1);
        assertEquals("/a b+c.png", image.getString("filePath"));
        assertEquals("/a b+c.png", image.getString("iconUrl"));
        // The unit reads "MB" even for a five-byte file.
        assertEquals("MB", image.getString("unit"));
        JSONObject text = list.getJSONObject(0) == image ? list.getJSONObject(1) : list.getJSONObject(0);
        // A non-image gets the type icon's URL instead of its own path.
        assertEquals("/icons/icon_txt@2x.png", text.getString("iconUrl"));
        // The phone's grid gets the images only.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, viewModel.getListFiles().getValue().size());
        assertEquals(new File(dir, "a b+c.png").getPath(), viewModel.getListFiles().getValue().get(0).getSdPath());

        // The path percent-encodes the space and the plus. The server must decode them back to the
        // stored name.
        try (Response response = call(new Request.Builder().url(HOST + "/a%20b%2Bc.png"))) {
            assertEquals(200, response.code());
            assertArrayEquals(one, response.body().bytes());
        }

        // /del takes names separated by commas. A second delete of a name that is already gone
        // answers "404".
        assertEquals("200", get("/del?name=a%20b%2Bc.png,notes.txt"));
        assertFalse(new File(dir, "a b+c.png").exists());
        assertFalse(new File(dir, "notes.txt").exists());
        assertEquals("404", get("/del?name=notes.txt"));
        // Once the file is deleted, fetching its path gives a real 404 status.
        try (Response response = call(new Request.Builder().url(HOST + "/notes.txt"))) {
            assertEquals(404, response.code());
        }
    }

    @Test
    public void servesTheTransferPageAndIcons() throws Exception {
        try (Response response = call(new Request.Builder().url(HOST + "/"))) {
            // The bare root redirects to /index.html.
            assertEquals(302, response.code());
            assertEquals("/index.html", response.header("Location"));
        }
        // The transfer page must point at the /upload endpoint exercised above.
        assertTrue(get("/index.html").contains("/upload"));
        try (Response response = call(new Request.Builder().url(HOST + "/icons/icon_zip@2x.png"))) {
            assertEquals(200, response.code());
            // Icons are served with an image/png content type.
            assertEquals("image/png", response.header("Content-Type"));
        }
        assertTrue(JSON.parseObject(get("/getSize")).containsKey("free"));
    }
}
