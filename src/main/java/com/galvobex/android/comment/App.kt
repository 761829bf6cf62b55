/*
 * Application class that, after GalleyApp's own startup, fetches the upload service by route path
 * through ARouter and initialises it with the application.
 */
package com.galvobex.android.comment

import com.alibaba.android.arouter.launcher.ARouter
import com.galvobex.android.gallery.views.GalleyApp
import com.galvobex.android.tudelib.service.UploadService

class App : GalleyApp() {
    override fun onCreate() {
        super.onCreate()
       val uploadService = ARouter.getInstance().build("/upload/service/upload").navigation(this) as UploadService
        uploadService.initService(this)
    }
}
