/*
 * Declares a view model contract exposing the selected data as mutable LiveData.
 */
package com.galvobex.android.gallery.views.wifi

import android.arch.lifecycle.MutableLiveData

interface FileTransferViewModel {

    val selectData: MutableLiveData<String>

}
