// Stand-in for RxDownload2 (zlc.season, not served): downloads a URL into a file with OkHttp,
// emitting the progress and completing once the file is written.
package zlc.season.rxdownload2;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import zlc.season.rxdownload2.entity.DownloadStatus;

/**
 * One plain GET per subscription, on the subscribing thread, rewriting the file from scratch; each
 * read emits the bytes so far, and any IOException deletes the partial file before onError.
 */
public class RxDownload {

    private static RxDownload instance;
    private final OkHttpClient client = new OkHttpClient();

    public static synchronized RxDownload getInstance(Context context) {
        if (instance == null) {
            instance = new RxDownload();
        }
        return instance;
    }

    public Observable<DownloadStatus> download(final String url, final String saveName, final String savePath) {
        return Observable.create(new ObservableOnSubscribe<DownloadStatus>() {
            @Override
            public void subscribe(ObservableEmitter<DownloadStatus> emitter) throws Exception {
                File dir = new File(savePath);
                dir.mkdirs();
                File file = new File(dir, saveName);
                try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
                    ResponseBody body = response.body();
                    if (!response.isSuccessful() || body == null) {
                        throw new IOException("HTTP " + response.code() + " " + url);
                    }
                    long total = body.contentLength();
                    long done = 0;
                    byte[] buffer = new byte[8192];
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                        int n;
                        while ((n = in.read(buffer)) != -1 && !emitter.isDisposed()) {
                            out.write(buffer, 0, n);
                            done += n;
                            // Unknown length (-1) makes total equal done, e.g. 8192/8192.
                            emitter.onNext(new DownloadStatus(done, total < 0 ? done : total));
                        }
                    }
                } catch (IOException e) {
                    file.delete();
                    if (!emitter.isDisposed()) {
                        emitter.onError(e);
                    }
                    return;
                }
                emitter.onComplete();
            }
        });
    }
}
