package com.galvobex.android.gallery.model

/**
 * A folder of the gallery: its name (the parent directory, or "all pictures") and its images.
 */
class Folder(var name: String, var images: ArrayList<Image> = ArrayList()) {

    fun addImage(image: Image) {
        images.add(image)
    }
}
