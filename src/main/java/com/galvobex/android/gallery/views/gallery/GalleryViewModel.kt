/*
 * An empty ViewModel that GalleryFragment obtains through ViewModelProviders, holding no state.
 */
package com.galvobex.android.gallery.views.gallery

import android.arch.lifecycle.ViewModel

class GalleryViewModel: ViewModel() {
}
