package com.galvobex.android.gallery.views.wifi

import android.os.Environment
import android.os.StatFs

/**
 * Storage capacity of the phone for the transfer page (/getSize).
 */
object SDUtils {

    /**
     * {"total":bytes,"free":bytes} of the external storage; zeros when it cannot be read.
     */
    @JvmStatic
    fun getSize(): String {
        var total = 0L
        var free = 0L
        try {
            val stat = StatFs(Environment.getExternalStorageDirectory().path)
            total = stat.blockCountLong * stat.blockSizeLong
            free = stat.availableBlocksLong * stat.blockSizeLong
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return "{\"total\":$total,\"free\":$free}"
    }
}
