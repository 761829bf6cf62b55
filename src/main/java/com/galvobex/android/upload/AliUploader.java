package com.galvobex.android.upload;

import android.text.TextUtils;

import com.galvobex.android.baselib.config.UrlEntity;
import com.galvobex.android.baselib.utils.CommonUtil;
import com.galvobex.android.tudelib.service.UploadStatue;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.UUID;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/**
 * Uploads files to the image store behind the image server host. A file goes under a key of its
 * own (getTargetPath), which is what designs save; CommonUtil.convertUrl turns the key into the
 * file's URL, and the upload is an HTTP PUT of the file's bytes to that URL.
 */
public class AliUploader {

    /**
     * Folder of the store that the app's uploads go to.
     */
    private static final String TARGET_FOLDER = "diyrelease/cmall/";
    private static final int CHUNK = 8 * 1024;

    private static AliUploader aliUploader;
    private final OkHttpClient client = new OkHttpClient();

    private AliUploader() {
    }

    public static synchronized AliUploader getInstance() {
        if (aliUploader == null) {
            aliUploader = new AliUploader();
        }
        return aliUploader;
    }

    /**
     * A new key in the store for the file, keeping its extension, e.g. "a/b.jpg" gives
     * "diyrelease/cmall/o_<random>.jpg"; "" for an empty path.
     */
    public String getTargetPath(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return "";
        }
        return TARGET_FOLDER + "o_" + UUID.randomUUID().toString().replace("-", "") + suffixOf(filePath);
    }

    /**
     * Sends the file to the key fileUrl on the io scheduler: UPLOADING statues as bytes go out, then
     * one UPLOADED statue (progress 1, url = the key); a failure ends with onError.
     */
    public Observable<UploadStatue> upload(final String fileUrl, final String filePath) {
        return Observable.create(new ObservableOnSubscribe<UploadStatue>() {
            @Override
            public void subscribe(final ObservableEmitter<UploadStatue> emitter) throws Exception {
                final File file = new File(filePath);
                if (!file.isFile()) {
                    emitter.tryOnError(new IOException("no file to upload: " + filePath));
                    return;
                }
                final long total = file.length();
                RequestBody body = new RequestBody() {
                    @Override
                    public MediaType contentType() {
                        String type = URLConnection.guessContentTypeFromName(file.getName());
                        return MediaType.parse(type == null ? "application/octet-stream" : type);
                    }

                    @Override
                    public long contentLength() {
                        return total;
                    }

                    @Override
                    public void writeTo(BufferedSink sink) throws IOException {
                        try (Source source = Okio.source(file)) {
                            long sent = 0;
                            for (long n; (n = source.read(sink.buffer(), CHUNK)) != -1; ) {
                                sink.flush();
                                sent += n;
                                emitter.onNext(statue(UploadStatue.State.UPLOADING, fileUrl, filePath, sent, total));
                            }
                        }
                    }
                };
                Request request = new Request.Builder().url(CommonUtil.convertUrl(fileUrl)).put(body).build();
                try (Response response = client.newCall(request).execute()) {
                    if (!response.isSuccessful()) {
                        throw new IOException("upload of " + filePath + " answered " + response.code());
                    }
                } catch (IOException e) {
                    // a subscriber that has gone away hears nothing
                    emitter.tryOnError(e);
                    return;
                }
                emitter.onNext(statue(UploadStatue.State.UPLOADED, fileUrl, filePath, total, total));
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io());
    }

    private static UploadStatue statue(UploadStatue.State state, String fileUrl, String filePath, long sent, long total) {
        UploadStatue statue = new UploadStatue();
        statue.setState(state);
        statue.setUrl(fileUrl);
        statue.setFilePath(filePath);
        statue.setPrefix(UrlEntity.getInstance().getImageServerHost());
        statue.setSuffix(suffixOf(filePath));
        statue.setCurrentSize(sent);
        statue.setProgress(total == 0 ? 1 : (double) sent / total);
        return statue;
    }

    private static String suffixOf(String filePath) {
        String name = new File(filePath).getName();
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot);
    }
}
