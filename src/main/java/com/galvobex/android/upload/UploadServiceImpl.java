/*
 * Hands every upload to the AliUploader singleton: the one-argument upload draws a fresh key for
 * the file, and the two-argument one uses the key it is given.
 */
package com.galvobex.android.upload;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.galvobex.android.tudelib.service.UploadService;
import com.galvobex.android.tudelib.service.UploadStatue;

import io.reactivex.Observable;

/**
 * The upload service of the app: files go to the image store through AliUploader.
 */
@Route(path = "/upload/service/upload")
public class UploadServiceImpl implements UploadService {

    @Override
    public void init(Context context) {
    }

    @Override
    public void initService(Context context) {
        // Builds the singleton early; the answer is not kept.
        AliUploader.getInstance();
    }

    @Override
    public Observable<UploadStatue> upload(String filePath) {
        // An empty path gives an empty key, and AliUploader then fails through onError because
        // there is no file.
        return upload(AliUploader.getInstance().getTargetPath(filePath), filePath);
    }

    @Override
    public Observable<UploadStatue> upload(String fileUrl, String filePath) {
        return AliUploader.getInstance().upload(fileUrl, filePath);
    }
}
