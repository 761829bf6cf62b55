/*
 * Runs a local file-transfer server screen: it shows the server's address, lets the user switch
 * the server on and off, and lists received files in a three-column grid for picking. The options
 * written by newInstance are read back in onActivityCreated, which creates the view model, binds
 * its ip and listFiles LiveData to the views, and attaches the adapter callbacks and click
 * listeners. A picked file either goes back to the calling activity as a result, under "uri" for a
 * single tap or "uris" for the select button, or, when isGetResult is false, is passed to the view
 * model's uploadFile together with fileTransferViewModel. Every step in onActivityCreated looks up
 * views through view!!, so the layout inflated by onCreateView must already exist.
 */
package com.galvobex.android.gallery.views.wifi

import android.app.Activity
import android.app.Application
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProvider
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.StaggeredGridLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView
import android.widget.ToggleButton
import com.galvobex.android.baselib.utils.ToastUtils
import com.galvobex.android.gallery.R
import com.galvobex.android.gallery.helpers.GalleryHelper
import com.galvobex.android.gallery.views.adapter.MulitiWifiAdapter
import java.io.Serializable

class WifiTransferFragment : Fragment() {

    private lateinit var viewModel: WifiTransferViewModel

    /**
     * The defaults here are replaced in onActivityCreated by the values that newInstance stored in
     * the arguments; when this is false, picks go to uploadFile and the activity stays open.
     */
    var isGetResult: Boolean = true
    var filterImage: Boolean = false
    /**
     * Selection limit passed to the adapter; the value -1 also hides the select button.
     */
    var multiSize: Int = 1

    /**
     * The host screen's model that takes each picked file when no result is returned
     * (isGetResult false).
     */
    var fileTransferViewModel: FileTransferViewModel? = null

    companion object {
        /**
         * The keys written here must match the ones onActivityCreated reads with arguments!!, so
         * the fragment has to be created through this factory.
         */
        fun newInstance(isGetResult: Boolean, filterImage: Boolean, multiSize: Int): WifiTransferFragment {
            val fragment = WifiTransferFragment()
            val bundle = Bundle()
            bundle.putBoolean("isGetResult", isGetResult)
            bundle.putBoolean("filterImage", filterImage)
            bundle.putInt("multiSize", multiSize)
            fragment.arguments = bundle
            return fragment
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.fragment_wifi_transfer, container, false)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The cast needs an attached fragment, because context is null otherwise; the model is
        // built from the application context.
        viewModel =
                ViewModelProvider.AndroidViewModelFactory.getInstance(context?.applicationContext as Application).create(WifiTransferViewModel::class.java)

        // Both labels show the same address, and the toggle below decides whether tvIp or
        // tvIp_hide is visible.
        viewModel.ip.observe(this, Observer {
            view!!.findViewById<TextView>(R.id.tvIp).text = it
            view!!.findViewById<TextView>(R.id.tvIp_1).text = it
        })

        isGetResult = arguments!!.getBoolean("isGetResult")

        filterImage = arguments!!.getBoolean("filterImage")

        multiSize = arguments!!.getInt("multiSize")

        // A multiSize of -1 means no multi-selection, so there is nothing to confirm
        if (multiSize == -1) {
            view!!.findViewById<TextView>(R.id.btn_select).visibility = View.GONE
        }

        // Copied into the view model before btn_files can ask for a listing.
        viewModel.isFileterImage = filterImage

        view!!.findViewById<RecyclerView>(R.id.rv_image).layoutManager = StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL)

        // The adapter starts with an empty list, and the listFiles observer replaces it with each
        // new list.
        mulitiWifiAdapter = MulitiWifiAdapter(activity!!, arrayListOf(), multiSize)
        view!!.findViewById<RecyclerView>(R.id.rv_image).adapter = mulitiWifiAdapter

        viewModel.listFiles.observe(this, Observer {
            // A null value is ignored, so the grid keeps the previous list.
            it?.let {
                 mulitiWifiAdapter.data = it
                 mulitiWifiAdapter.notifyDataSetChanged()
            }
        })

        mulitiWifiAdapter.onSelect = (object : MulitiWifiAdapter.OnSelectChange {
            override fun count(count: Int) {
                // The label shows the current selection count; for example, two picked files give
                // 选择(2).
                view!!.findViewById<TextView>(R.id.btn_select).text = "选择(${count})"
            }

        })

        mulitiWifiAdapter.onItem = (object : MulitiWifiAdapter.OnItemClick {
            override fun item(uri: String) {
                // Without a result the tapped file goes to the host screen. Otherwise tapping an
                // image finishes the activity at once with that uri, and tapping any other file
                // only shows a toast.
                if (!isGetResult) {
                    viewModel.uploadFile(uri, fileTransferViewModel)
                } else if ( GalleryHelper.checkIsImage(uri)) {
                    finishAndResult(uri)
                } else {
                    ToastUtils.showCenterToast("文件不能打开", context)
                }
            }
        })

        view!!.findViewById<TextView>(R.id.btn_files).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Asks for a new listing, which arrives through the listFiles observer, then shows
                // the list panel, switches the info icon off and highlights btn_files; btn_info
                // undoes these four view changes.
                viewModel.getFileListForNative()
                view!!.findViewById<ConstraintLayout>(R.id.cl_rv).visibility = View.VISIBLE
                view!!.findViewById<ConstraintLayout>(R.id.cl_content).visibility = View.INVISIBLE
                view!!.findViewById<ImageView>(R.id.btn_info).setImageResource(R.drawable.gallery_choose_picture_prompt_off)
                view!!.findViewById<TextView>(R.id.btn_files).setTextColor(Color.parseColor("#C0A369"))
            }
        })


        view!!.findViewById<ImageView>(R.id.btn_info).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                view!!.findViewById<ConstraintLayout>(R.id.cl_content).visibility = View.VISIBLE
                view!!.findViewById<ConstraintLayout>(R.id.cl_rv).visibility = View.INVISIBLE
                view!!.findViewById<ImageView>(R.id.btn_info).setImageResource(R.drawable.gallery_choose_picture_prompt_on)
                view!!.findViewById<TextView>(R.id.btn_files).setTextColor(Color.parseColor("#818181"))
            }

        })

        view!!.findViewById<ToggleButton>(R.id.tb_wifi).setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
                // Checked starts the server and shows the real address label; unchecked stops it
                // and shows tvIp_hide instead.
                if (isChecked) {
                    viewModel.startServer()
                    view!!.findViewById<ImageView>(R.id.iv_wifi_icon).setImageResource(R.drawable.galley_wi_fi_on)
                    view!!.findViewById<TextView>(R.id.tvIp_hide).visibility = View.INVISIBLE
                    view!!.findViewById<TextView>(R.id.tvIp).visibility = View.VISIBLE
                } else {
                    view!!.findViewById<ImageView>(R.id.iv_wifi_icon).setImageResource(R.drawable.galley_wi_fi_off)
                    viewModel.stopServer()
                    view!!.findViewById<TextView>(R.id.tvIp).visibility = View.INVISIBLE
                    view!!.findViewById<TextView>(R.id.tvIp_hide).visibility = View.VISIBLE
                }

            }

        })

        view!!.findViewById<TextView>(R.id.btn_select).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Paths currently selected in the adapter; when none are selected, only a toast is
                // shown.
                val images = getImageFiles()
                if (images.size<1){
                    ToastUtils.showCenterToast("您还未选择图片",activity)
                } else if (!isGetResult) {
                    // Each selected path is uploaded separately, and the activity stays open.
                    images.forEach { viewModel.uploadFile(it, fileTransferViewModel) }
                } else {
                    val intent = Intent()
                    // ArrayList is Serializable, so the whole list goes into the intent as one
                    // extra under uris.
                    intent.putExtra("uris", images as Serializable)
                    activity?.setResult(Activity.RESULT_OK, intent)
                    activity?.finish()
                }
            }

        })
    }

    /**
     * A single-file result uses the key uri, while the select button uses uris, so the caller has
     * to check both keys.
     */
    private fun finishAndResult(uri: String) {
        val intent = Intent()
        intent.putExtra("uri", uri)
        activity?.setResult(Activity.RESULT_OK, intent)
        activity?.finish()
    }

    private fun getImageFiles():ArrayList<String> {
        return mulitiWifiAdapter.getFiles()
    }

    /**
     * Assigned in onActivityCreated, so getImageFiles before that point throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mulitiWifiAdapter: MulitiWifiAdapter

    override fun onDestroy() {
        super.onDestroy()
    }
}
