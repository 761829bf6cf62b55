// Stand-in for the Tencent X5 WebView SDK's QbSdk (not served): there is no X5 core to load, so
// initialisation reports at once that the core is done and that the X5 view is not used (the
// system WebView serves instead).
package com.tencent.smtt.sdk;

import android.content.Context;

public class QbSdk {

    public interface PreInitCallback {
        void onCoreInitFinished();

        void onViewInitFinished(boolean isX5Core);
    }

    public static void initX5Environment(Context context, PreInitCallback callback) {
        if (callback != null) {
            callback.onCoreInitFinished();
            callback.onViewInitFinished(false);
        }
    }
}
