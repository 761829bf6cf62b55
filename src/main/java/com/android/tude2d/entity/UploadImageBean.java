package com.android.tude2d.entity;

/**
 * A local file to upload and, once uploaded, the URL it was stored under.
 */
public class UploadImageBean {
    protected String mImagePath;
    protected String mUploadUrl;

    public UploadImageBean(String imagePath) {
        this.mImagePath = imagePath;
    }

    public String getmImagePath() {
        return mImagePath;
    }

    public String getmUploadUrl() {
        return mUploadUrl;
    }
}
