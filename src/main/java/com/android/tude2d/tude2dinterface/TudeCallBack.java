/*
 * Declares three callbacks for a load: start, success and failure.
 */
package com.android.tude2d.tude2dinterface;

public interface TudeCallBack {

    void onLoadStart();

    void onSuccess();

    void onFailed();
}
