package com.galvobex.android.tudelib.service;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * Camera, album, phone and cache actions for the React Native pages, routed at
 * "/lib/service/common".
 */
public interface CommonService extends IProvider {

    /**
     * Starts the camera for a result with requestCode and returns the path the photo is written
     * to.
     */
    String openCamera(Activity activity, int requestCode);

    /**
     * Starts the picture picker for a result with requestCode.
     */
    void openAlbum(Activity activity, int requestCode);

    void clearAppCache(Context context);

    void phoneCall(Context context, String tel);

    /**
     * Writes a smaller copy of the image and returns its path.
     */
    String compressImage(String filePath);
}
