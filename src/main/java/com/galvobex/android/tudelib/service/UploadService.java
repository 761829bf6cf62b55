package com.galvobex.android.tudelib.service;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

import java.util.HashMap;

import io.reactivex.Observable;

/**
 * File upload to the object store, routed at "/upload/service/upload".
 */
public interface UploadService extends IProvider {

    /**
     * Last status of every file uploaded in this process, by local file path.
     */
    HashMap<String, UploadStatue> MAP_ALL_POST_FILE = new HashMap<>();

    /**
     * Local file path of every finished upload, by the url it was uploaded to.
     */
    HashMap<String, String> MAP_FILE_URL_PATH = new HashMap<>();

    /**
     * Prepares the uploader; called once when the app starts.
     */
    void initService(Context context);

    /**
     * Uploads the file to a place chosen by the service and reports its progress.
     */
    Observable<UploadStatue> upload(String filePath);

    /**
     * Uploads the file to fileUrl and reports its progress.
     */
    Observable<UploadStatue> upload(String fileUrl, String filePath);
}
