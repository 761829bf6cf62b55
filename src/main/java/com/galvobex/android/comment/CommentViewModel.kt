/*
 * Holds the state of a comment form: remark text, uploaded files, upload progress and a loading
 * flag. uploadFile looks up an UploadService and subscribes to its status stream on the main
 * thread. While uploading it publishes a percentage, and on completion it appends a file entry.
 * deleteFile removes an entry, and getResultJson copies the remark and files into a CommentEntity
 * JSON string. Upload subscriptions are kept together and disposed when the view model is cleared.
 */
package com.galvobex.android.comment

import android.app.Application
import android.arch.lifecycle.AndroidViewModel
import android.arch.lifecycle.MutableLiveData
import android.util.Log

import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.galvobex.android.gallery.views.wifi.FileTransferViewModel
import com.galvobex.android.tudelib.service.UploadService
import com.galvobex.android.tudelib.service.UploadStatue

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableObserver

import java.io.File

class CommentViewModel(application: Application) : AndroidViewModel(application),FileTransferViewModel {
    var files = MutableLiveData<ArrayList<CommentFileEntity>>()
    override val selectData: MutableLiveData<String> = MutableLiveData()
    var remark = MutableLiveData<String>()
    var progress = MutableLiveData<Int>()
    val TAG = "CommentViewModel"
    val loading = MutableLiveData<Boolean>()
    var entityLoaded = false
    private val disposables = CompositeDisposable()
    /**
     * Starting with an empty list and an empty remark means the first reads see non-null values.
     */
    init {
        files.value= arrayListOf()
        remark.value = ""
    }

    fun uploadFile(it: String?) {
        loading.value = true
      val uploadService=  ARouter.getInstance().build("/upload/service/upload").navigation(getApplication()) as UploadService
        // Observing on the main thread lets the callbacks below use setValue directly.
        disposables.add(uploadService.upload(it).observeOn(AndroidSchedulers.mainThread()).subscribeWith( object : DisposableObserver<UploadStatue>(){
            override fun onNext(uploadState: UploadStatue) {
                Log.d(TAG, "onNext:$uploadState")
                when (uploadState.state) {
                    UploadStatue.State.UPLOADING -> {
                        // The fraction becomes a truncated percentage, so 0.425 gives 42.
                        progress.postValue((uploadState.progress * 100).toInt())
                    }
                    UploadStatue.State.UPLOADED -> {
                        Log.d(TAG, uploadState.url)
                        Log.d(TAG, uploadState.suffix)
                        Log.d(TAG, uploadState.prefix)
                        Log.d(TAG, uploadState.filePath)
                        Log.d(TAG, uploadState.progress.toString())
                        // Falls back to a new list if files was never set.
                        val value = files.value?:arrayListOf<CommentFileEntity>()
                        value.add(CommentFileEntity(name = File(uploadState.filePath).name,url = uploadState.url))
                        // The list was changed in place, so it is reassigned to notify observers.
                        files.value = value
                    }
                    else -> {
                    }
                }
            }

            override fun onError(e: Throwable) {
                Log.e(TAG, "upload failed", e)
                // Loading is cleared on both error and completion, so the indicator always stops.
                loading.value = false
            }

            override fun onComplete() {
                loading.value = false
            }

        }))

    }

    override fun onCleared() {
        // Disposes any uploads still running so no callbacks arrive after the view model is gone.
        disposables.clear()
        super.onCleared()
    }

    /**
     * Position must be a valid index, otherwise removeAt throws IndexOutOfBoundsException.
     */
    fun deleteFile(position: Int) {
        files.value?.removeAt(position)
     // Reassigning the same list makes observers see the removal.
     files.value = files.value
    }

    fun getResultJson():String{
       val commentEntity = CommentEntity()
        commentEntity.remarks = remark.value
        commentEntity.fileList = arrayListOf()
      val list =  files.value?: arrayListOf()
        // Each file is copied into a FileListEntity. An empty list yields an empty fileList, not
        // null.
        for (i in 0 until list.size) {
          val data =  list[i]
            val element = CommentEntity.FileListEntity()
            element.name = data.name
            element.url=data.url
            commentEntity.fileList.add(element)
        }
      // Serialised with fastjson into the string the caller returns as the comment result.
      return  JSON.toJSONString(commentEntity)
    }
}
