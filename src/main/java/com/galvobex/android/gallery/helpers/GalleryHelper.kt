package com.galvobex.android.gallery.helpers

object GalleryHelper {

    /**
     * True for the picture formats the editors open (jpg, jpeg, png), in any letter case.
     */
    @JvmStatic
    fun checkIsImage(path: String?): Boolean {
        val lower = path?.toLowerCase() ?: return false
        return lower.endsWith(".jpg") || lower.endsWith(".png") || lower.endsWith(".jpeg")
    }
}
