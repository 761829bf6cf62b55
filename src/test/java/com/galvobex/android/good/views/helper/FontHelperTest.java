/*
 * Checks that FontHelper fetches the font list through its listener and downloads a font file from
 * the local ShopServer, and that a failed download leaves no file behind. setUp blocks until the
 * fetch listener reports completion, so both tests start from a list that is already filled. Every
 * call goes through FontHelper.getInstance(), and the tests then read state back from the
 * TextFontResult objects they passed in.
 */
package com.galvobex.android.good.views.helper;

import android.app.Activity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.galvobex.android.good.views.model.TextFontResult;
import com.galvobex.android.tudelib.service.FontService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

import shopserver.ShopServer;

import static com.galvobex.android.login.LoginTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The design fonts as the app's start asks for them (FontHelper.fetchFonts through the
 * "/goods/service/font" provider), then downloaded from the shop server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class FontHelperTest {
    private Activity activity;
    /**
     * Set by the fetch listener's loadComplate callback and polled by waitUntil in setUp.
     */
    private final boolean[] loaded = new boolean[1];

    @Before
    public void setUp() throws Exception {
        // Started first so that the fetch in setUp and the downloads in the tests have a server to
        // reach.
        ShopServer.ensureStarted();
        // ARouter is initialised before fetchFonts, which works through a routed font provider.
        ARouter.init(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        FontHelper.getInstance().fetchFonts(RuntimeEnvironment.getApplication(), new FontService.LoadFontStateListener() {
            @Override
            public void loadComplate() {
                loaded[0] = true;
            }

            @Override
            public void loading() {
            }

            @Override
            public void loadFailed() {
            }
        });
        // Only loadComplate sets the flag; loading and loadFailed do nothing, so a failed fetch
        // never satisfies this wait.
        waitUntil(() -> loaded[0]);
    }

    @Test
    public void fontsAreFetchedAndDownloaded() throws Exception {
        List<TextFontResult> fonts = FontHelper.getInstance().getFontList(activity);
        assertEquals("DejaVu Sans Mono", fonts.get(0).getFontName());
        assertEquals("https://img.shop.example/fonts/DejaVuSansMono.ttf", FontHelper.getInstance().getFontUrlFormName(activity, "DejaVu Sans Mono"));
        // An unknown font name yields an empty string, not null.
        assertEquals("", FontHelper.getInstance().getFontUrlFormName(activity, "No such font"));
        TextFontResult mono = fonts.get(0);
        assertEquals("", mono.getFontPath());

        final TextFontResult[] done = new TextFontResult[1];
        // downloadFont returns before the file arrives and the callback fills done later, so the
        // list read straight after still reports the font as downloading.
        FontHelper.getInstance().downloadFont(activity, mono, fontFile -> done[0] = fontFile);
        // A look at the list while it runs still shows it as downloading.
        assertTrue(FontHelper.getInstance().getFontList(activity).get(0).isDownloading());
        waitUntil(() -> done[0] != null);

        // After the callback, mono itself carries the path, so the download updates the object
        // that was passed in.
        File file = new File(mono.getFontPath());
        assertEquals(new File(ShopServerFonts.DIR, "DejaVuSansMono.ttf").length(), file.length());
        assertEquals(100, mono.getProgress());
        // The download is written under a name with FontHelper.TEMP appended, and no such file may
        // remain once it completes.
        assertFalse(new File(file.getPath() + FontHelper.TEMP).exists());
        // A later look at the list finds the file on disk and keeps it as downloaded.
        assertEquals(file.getAbsolutePath(), FontHelper.getInstance().getFontList(activity).get(0).getFontPath());
    }

    @Test
    public void failedDownloadLeavesTheFontIdleAndNoFile() throws Exception {
        // The font is built by hand rather than taken from the list, and its URL points to a file
        // the server does not serve.
        TextFontResult missing = new TextFontResult();
        missing.setFontName("Gone");
        missing.setFontDownUrl("https://img.shop.example/fonts/Gone.ttf");
        // The callback is null here, so the test detects completion by isDownloading turning
        // false.
        FontHelper.getInstance().downloadFont(activity, missing, null);
        assertTrue(missing.isDownloading());
        waitUntil(() -> !missing.isDownloading());

        // On failure progress stays at 0 and the path stays null, not the empty string that fonts
        // from the list start with.
        assertEquals(0, missing.getProgress());
        assertEquals(null, missing.getFontPath());
        // getFontPathFormUrl returns the target file for a URL even when nothing was written, so
        // both that file and its temp twin can be checked as absent.
        File file = FontHelper.getInstance().getFontPathFormUrl(activity, missing.getFontDownUrl());
        assertFalse(file.exists());
        assertFalse(new File(file.getPath() + FontHelper.TEMP).exists());
    }

    /** Where the stand-in keeps the font files it serves. */
    private static final class ShopServerFonts {
        /**
         * This is a relative path, resolved against the directory the tests run in.
         */
        static final File DIR = new File("stubs/server/fonts");
    }
}
