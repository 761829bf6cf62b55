/*
 * Declares GalleryRepository, an empty class with no fields or methods.
 */
package com.galvobex.android.gallery.views.gallery

class GalleryRepository {

}
