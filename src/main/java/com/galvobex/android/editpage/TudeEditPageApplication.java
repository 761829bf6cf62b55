/*
 * Keeps one lazily created, process-wide instance that stores the Android Application given to
 * init, so other code can reach the application and its storage path without passing a context
 * around.
 */
package com.galvobex.android.editpage;

import android.app.Application;

import com.galvobex.android.baselib.utils.CommonUtil;

public class TudeEditPageApplication {

    private static TudeEditPageApplication tudeEditPageApplication;
    private Application application;

    private TudeEditPageApplication() { }

    public static TudeEditPageApplication getInstance() {
        if(tudeEditPageApplication == null) {
            tudeEditPageApplication = new TudeEditPageApplication();
        }

        return tudeEditPageApplication;
    }

    /**
     * Call this before getApplication or getFontPath, which otherwise see a null application.
     * Returns the shared instance so calls can be chained.
     */
    public TudeEditPageApplication init(Application application) {
        this.application = application;
        return tudeEditPageApplication;
    }

    public String getFontPath(String name, String url) {
        return CommonUtil.getSDPath(application);
    }

    public Application getApplication() {
        return application;
    }
}
