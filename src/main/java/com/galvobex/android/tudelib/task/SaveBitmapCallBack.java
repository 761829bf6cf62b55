package com.galvobex.android.tudelib.task;

/**
 * Receives the path produced by BitmapSaveTask.
 */
public interface SaveBitmapCallBack {

    /**
     * 回调方法
     *
     * @param path 本地路径
     */
    void callback(String path);
}
