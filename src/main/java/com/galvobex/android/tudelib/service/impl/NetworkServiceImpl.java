package com.galvobex.android.tudelib.service.impl;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.galvobex.android.tudelib.service.NerworkCallBack;
import com.galvobex.android.tudelib.service.NetworkService;
import com.galvobex.android.tudelib.service.UploadStatue;
import com.galvobex.android.upload.AliUploader;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;

/**
 * Stores the file on the image server under a new key (AliUploader) and answers that key, the path
 * relative to the image server (CommonUtil.convertUrl turns it into a url). The answer comes on the
 * main thread.
 */
@Route(path = "/lib/service/postfile")
public class NetworkServiceImpl implements NetworkService {

    @Override
    public void init(Context context) {
    }

    @Override
    public void postFile(String filePath, final NerworkCallBack callBack) {
        final String path = AliUploader.getInstance().getTargetPath(filePath);
        AliUploader.getInstance().upload(path, filePath)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<UploadStatue>() {
                    @Override
                    public void onNext(UploadStatue statue) {
                    }

                    @Override
                    public void onError(Throwable e) {
                        callBack.onFailure();
                    }

                    @Override
                    public void onComplete() {
                        callBack.callBack(path);
                    }
                });
    }
}
