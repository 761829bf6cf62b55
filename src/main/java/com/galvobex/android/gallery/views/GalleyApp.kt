package com.galvobex.android.gallery.views

import android.app.Application
import com.alibaba.android.arouter.launcher.ARouter

/**
 * Application of the gallery module when it runs on its own: routes are set up before anything
 * navigates.
 */
open class GalleyApp : Application() {
    override fun onCreate() {
        super.onCreate()
        ARouter.init(this)
    }
}
