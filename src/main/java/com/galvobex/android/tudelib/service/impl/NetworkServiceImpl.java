package com.galvobex.android.tudelib.service.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.galvobex.android.baselib.config.UrlEntity;
import com.galvobex.android.tudelib.service.NerworkCallBack;
import com.galvobex.android.tudelib.service.NetworkService;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Stores the file on the image server under "diyrelease/cmall/" with a new name and answers the
 * path relative to the image server (CommonUtil.convertUrl turns it into a url). The answer comes
 * on the main thread.
 */
@Route(path = "/lib/service/postfile")
public class NetworkServiceImpl implements NetworkService {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    @Override
    public void init(Context context) {
    }

    @Override
    public void postFile(String filePath, final NerworkCallBack callBack) {
        final Handler main = new Handler(Looper.getMainLooper());
        File file = new File(filePath);
        String name = file.getName();
        final String path = "diyrelease/cmall/o_" + UUID.randomUUID().toString().replace("-", "")
                + (name.contains(".") ? name.substring(name.lastIndexOf('.')) : "");
        Request request = new Request.Builder()
                .url(UrlEntity.getInstance().getImageServerHost() + path)
                .put(RequestBody.create(MediaType.parse("application/octet-stream"), file))
                .build();
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onFailure();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                final boolean stored = response.isSuccessful();
                response.close();
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (stored) {
                            callBack.callBack(path);
                        } else {
                            callBack.onFailure();
                        }
                    }
                });
            }
        });
    }
}
