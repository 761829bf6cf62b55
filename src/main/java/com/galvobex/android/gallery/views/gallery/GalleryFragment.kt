/*
 * Lets the user pick images from the device's media store, grouped by folder, and returns the
 * choice to the hosting activity as a result. On activity creation it queries MediaStore once,
 * caching the result in groupss. It builds an all-images folder plus one folder per parent
 * directory, shows the first in a three-column grid, and lets a folder list swap the grid's data.
 * Tapping an image returns its path under "uri" directly when size is 0; otherwise it first loads
 * it with Glide at size×size on an IO thread, saves it, and returns the saved path. The select
 * button returns the adapter's files under "uris".
 */
package com.galvobex.android.gallery.views.gallery

import android.app.Activity
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.provider.MediaStore
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.StaggeredGridLayoutManager
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.bumptech.glide.Glide
import com.galvobex.android.baselib.utils.BitmapUtils
import com.galvobex.android.baselib.utils.CommonUtil
import com.galvobex.android.baselib.utils.ToastUtils
import com.galvobex.android.gallery.R
import com.galvobex.android.gallery.helpers.GalleryHelper
import com.galvobex.android.gallery.model.Folder
import com.galvobex.android.gallery.model.Image
import com.galvobex.android.gallery.views.adapter.GalleryGroupAdapter
import com.galvobex.android.gallery.views.adapter.ImageAdapter
import com.galvobex.android.tudelib.app.BaseFragment

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.io.Serializable

class GalleryFragment : BaseFragment() {

    /**
     * Each scale request gets a fresh observer: onNext hands the saved file path back as the
     * result, and either terminal event clears hasScale.
     */
    private var disposable: DisposableObserver<String> = newScaleObserver()

    /**
     * A DisposableObserver accepts only one subscription, so scaleImage replaces the field with a
     * fresh observer before each subscribe.
     */
    private fun newScaleObserver(): DisposableObserver<String> = object : DisposableObserver<String>() {
                override fun onNext(sdPath: String) {
                    finishAndResult(sdPath)
                }

                override fun onError(e: Throwable) {
                    // Clearing the flag on failure lets a later tap start a new scale attempt.
                    hasScale = false
                    e.printStackTrace()
                    ToastUtils.showCenterToast("图片处理失败", context)
                }

                override fun onComplete() {
                    hasScale = false
                }
            }
    /**
     * True while a scale pipeline is running; scaleImage ignores taps while it is set.
     */
    var hasScale = false

    private lateinit var viewModel: GalleryViewModel

    private lateinit var imageAdapter: ImageAdapter

    /**
     * Handed unchanged to ImageAdapter; the value -1 also hides the select button.
     */
    var multiSize=1
    /**
     * 0 means a tapped image is returned as is; any other value is the target width and height in
     * pixels passed to Glide.
     */
    var size: Int = 0

    /**
     * Filled lazily by getGroup; index 0 is always the all-images folder.
     */
    var groupss: ArrayList<Folder>? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.gallery_fragment_gallery, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel = ViewModelProviders.of(this).get(GalleryViewModel::class.java)
        // Three spans here match the position % 3 column logic in addDecoration.
        view!!.findViewById<RecyclerView>(R.id.rcvImages).layoutManager = StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL)

        // splitFolder always adds the all-images folder first, so get(0) exists even when the
        // media store has no images.
        imageAdapter = ImageAdapter(activity!!, getGroup().get(0).images, multiSize)
        view!!.findViewById<RecyclerView>(R.id.rcvImages).adapter = imageAdapter
        addDecoration()

        if (multiSize == -1) view!!.findViewById<TextView>(R.id.btn_select).visibility = View.GONE

        view!!.findViewById<TextView>(R.id.tvGalleryType).text = getString(R.string.lib_all_picture)

        view!!.findViewById<RecyclerView>(R.id.rcvGalleryGroup).layoutManager = StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL)
        val galleryGroupAdapter = GalleryGroupAdapter(activity, getGroup())
        view!!.findViewById<RecyclerView>(R.id.rcvGalleryGroup).adapter = galleryGroupAdapter
        // Picking a folder hides the list, swaps the grid's data in place and shows the folder's
        // name as the title.
        galleryGroupAdapter.setItemClick(object : GalleryGroupAdapter.GroupInterface {
            override fun itemClick(folder: Folder) {
                view!!.findViewById<RecyclerView>(R.id.rcvGalleryGroup).visibility = View.GONE
                imageAdapter.data = folder.images
                imageAdapter.notifyDataSetChanged()
                view!!.findViewById<TextView>(R.id.tvGalleryType).text = folder.name
            }
        })
        // Tapping the title reopens the folder list hidden by a folder click.
        view!!.findViewById<TextView>(R.id.tvGalleryType).setOnClickListener {
            showGroup()
        }


        bindItemClick(imageAdapter)

        imageAdapter.onSelect = (object :ImageAdapter.OnSelectChange{
            override fun count(count: Int) {
                view!!.findViewById<TextView>(R.id.btn_select).text = "选择($count)"
            }

        })
        // An empty selection only shows a toast; otherwise the adapter's list is returned whole
        // under "uris", ending the activity.
        view!!.findViewById<TextView>(R.id.btn_select).setOnClickListener {

            val imageFiles = getImageFiles()
            if (imageFiles.size < 1) {
                ToastUtils.showCenterToast("您还未选择图片", activity)
            } else {
                val data = Intent()
                data.putExtra("uris", imageFiles as Serializable)
                activity?.setResult(Activity.RESULT_OK, data)
                activity?.finish()
            }
        }

    }

    private fun showGroup() {
        view!!.findViewById<RecyclerView>(R.id.rcvGalleryGroup).visibility = View.VISIBLE
    }


    private fun bindItemClick(imageAdapter: ImageAdapter) {
        imageAdapter.onItem = (object : ImageAdapter.OnItemClick {
            // Non-image paths get a toast; images either return at once or go through scaling,
            // depending on size.
            override fun item(uri: String) {
                if (GalleryHelper.checkIsImage(uri)) {
                    if (size == 0) {
                        finishAndResult(uri)
                    } else {
                        scaleImage(uri)
                    }

                } else ToastUtils.showCenterToast("文件不能打开", context)
            }

        })

    }

    private fun scaleImage(uri: String) {
        // A second tap during scaling is dropped rather than queued, so at most one result is
        // delivered.
        if (!hasScale) {
            hasScale = true
            disposable = newScaleObserver()
            // Glide's submit().get() blocks until the bitmap is decoded, so the map runs on
            // Schedulers.io() and only the result returns to the main thread.
            Observable.just(uri)
                    .map(Function<String, String> { imagePath ->
                        val thumbFile = CommonUtil.createThumbnailBigFileName(activity, imagePath)
                        // The string returned by saveBitmap for the thumbnail file becomes the
                        // onNext value, which finishAndResult returns.
                        val bitmap = Glide.with(activity!!).asBitmap().load(uri).submit(size, size).get()
                        return@Function BitmapUtils.saveBitmap(bitmap, thumbFile.toString())
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(disposable)

        }
    }

    /**
     * Shared by the direct path and the scaled path, so both hand back a single string under
     * "uri".
     */
    private fun finishAndResult(uri: String) {
        val data = Intent()
        data.putExtra("uri", uri)
        activity?.setResult(Activity.RESULT_OK, data)
        activity?.finish()
    }


    private fun addDecoration() {
        // With oneDp = 3 px, vertical spacing is (3 × 2.5).toInt() = 7 px above and below, and
        // edge is 15 px. Position 4 gives 4 % 3 = 1, so it gets 15 px on both sides; positions 3
        // and 5 get only their outer side.
        view!!.findViewById<RecyclerView>(R.id.rcvImages).addItemDecoration(object : RecyclerView.ItemDecoration() {
            var oneDp = CommonUtil.dip2px(activity, 1f).toInt()
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)
                // NO_POSITION is -1 and -1 % 3 is -1 in Kotlin, so no branch matches and the zero
                // offsets from super stay.
                val position = parent?.getChildAdapterPosition(view)
                if (position != null) {
                    val betweena = (oneDp * 2.5).toInt()
                    val edge = oneDp * 5
                    if (position % 3 == 0) {
                        outRect?.set(edge, betweena, 0, betweena)
                    } else if (position % 3 == 1) {
                        outRect?.set(edge, betweena, edge, betweena)
                    } else if (position % 3 == 2) {
                        outRect?.set(0, betweena, edge, betweena)
                    }
                }
            }
        })
    }

    private fun getImages(): ArrayList<Image> {
        val imageUris = ArrayList<Image>()
        // Rows come newest-modified first, and that order carries into every folder's image list.
        val cursor = activity?.contentResolver?.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                arrayOf(MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATE_ADDED, MediaStore.Images.Media._ID),
                null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC")
        cursor?.let { it ->
            while (it.moveToNext()) {
                val path = it.getString(it.getColumnIndex(MediaStore.Images.Media.DATA))
                val name = it.getString(it.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME))
                val lastDayMill = it.getLong(it.getColumnIndex(MediaStore.Images.Media.DATE_ADDED))
                // 过滤掉下载过程中产生的垃圾图片
                if (path?.endsWith(".downloading") != true) {
                    imageUris.add(Image(path, lastDayMill, name))
                }
            }
        }

        // Closed after the loop; when activity or the cursor is null the list is returned empty.
        cursor?.close()

        return imageUris

    }

    /***
     * 按文件夹进行划分数据
     */
    private fun splitFolder(source: ArrayList<Image>): ArrayList<Folder> {
        // An image appears in the all-images folder and again in its parent-directory folder.
        // Images whose folder name is empty stay only in folder 0.
        val folders = ArrayList<Folder>()
        folders.add(Folder(getString(R.string.lib_all_picture), source))
        if (source == null || source.isEmpty()) {
            return folders
        }

        val srcSize = source.size
        for (i in 0 until srcSize) {
            val fileName = getFolderName(source[i].path)
            if (!TextUtils.isEmpty(fileName)) {
                val folder = getFolder(fileName, folders)
                folder.addImage(source[i])
            }
        }
        return folders
    }

    /**
     * 解析文件夹名
     */
    private fun getFolderName(filePath: String): String {
        if (!TextUtils.isEmpty(filePath)) {
            // Trailing empty parts are dropped, so "/sdcard/DCIM/Camera/a.jpg" splits to ["",
            // "sdcard", "DCIM", "Camera", "a.jpg"] and the result is "Camera". A bare "a.jpg" has
            // one part and yields "".
            val folders = filePath.split(File.separator.toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

            if (folders != null && folders.size >= 2) {
                return folders[folders.size - 2]
            }
        }
        return ""
    }


    /**
     * 得到相册
     */
    private fun getFolder(name: String, folders: MutableList<Folder>): Folder {
        // Linear search by exact name, so images from same-named directories under different
        // parents merge into one folder; a new folder is appended at the end.
        if (!folders.isEmpty()) {
            for (folder in folders) {
                if (name == folder.name) {
                    return folder
                }
            }
        }
        val newFolder = Folder(name)
        folders.add(newFolder)
        return newFolder
    }

    private fun getGroup(): ArrayList<Folder> {
        // Built only once; later calls reuse the cached list even if the media store has changed.
        if (groupss == null) {
            groupss = splitFolder(getImages())
        }
        return groupss!!
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing stops a pending scale from calling finishAndResult after the fragment is gone.
        if (!disposable.isDisposed) {
            disposable.dispose()
        }
    }

    fun getImageFiles(): ArrayList<String> {
        // Relies on imageAdapter, so it must not be called before onActivityCreated has run.
        return imageAdapter.getFiles()
    }

}
