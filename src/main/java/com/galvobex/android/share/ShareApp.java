/*
 * Multidex application that runs ShareHelper.init once when the process is created.
 */
package com.galvobex.android.share;

import android.support.multidex.MultiDexApplication;

public class ShareApp extends MultiDexApplication {

    @Override
    public void onCreate() {
        super.onCreate();

        ShareHelper.init(this);
    }
}
