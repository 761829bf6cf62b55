package com.galvobex.android.tudelib.service;

/**
 * Result of NetworkService.postFile.
 */
public interface NerworkCallBack {

    /**
     * The server's answer as text.
     */
    void callBack(String s);

    void onFailure();
}
