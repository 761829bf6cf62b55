/*
 * Lets the user edit a remark and attach up to three uploaded files, then returns both as JSON to
 * the caller. An embedded WifiTransferFragment picks files and writes each path into the shared
 * CommentViewModel's selectData, where an observer checks the count and size limits and starts the
 * upload. Observers mirror the model's remark, files, loading and progress into the views, so the
 * model stays the only source of state across recreation. The "data" extra seeds the model once,
 * and goBack writes back the edited remark before the result JSON is built.
 */
package com.galvobex.android.comment

import android.app.Activity
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProvider
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.StaggeredGridLayoutManager
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.fastjson.JSON
import com.galvobex.android.baselib.utils.ToastUtils
import com.galvobex.android.gallery.views.wifi.WifiTransferFragment
import com.galvobex.android.tudelib.app.BaseActivity
import com.galvobex.android.tudelib.views.view.ClickAutoGreyTextView

import java.io.File

@Route(path = "/comment/activity")
class CommentActivity : BaseActivity() {
    private lateinit var viewModel: CommentViewModel
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_comment)

        setTittleName("\u5907\u6ce8")

        // An AndroidViewModel scoped to this activity outlives configuration changes, so files,
        // remark and entityLoaded carry over.
        viewModel = ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(application)).get(CommentViewModel::class.java)

        // Arguments are passed through to WifiTransferFragment unchanged. The picked files come
        // back to this screen's model (selectData).
        if (savedInstanceState == null) {
            // Added only on first creation, because after recreation the fragment manager restores
            // the fragment itself and the else branch only relinks it to the model.
            supportFragmentManager.beginTransaction().add(R.id.fl_fragment, WifiTransferFragment.newInstance(false, false, 1).also { it.fileTransferViewModel = viewModel }).commit()
        } else {
            (supportFragmentManager.findFragmentById(R.id.fl_fragment) as? WifiTransferFragment)?.fileTransferViewModel = viewModel
        }

        val data = intent.getStringExtra("data")

        // The entity is used only through ?. further down, so a missing or null extra skips
        // seeding.
        val entity = JSON.parseObject(data, CommentEntity::class.java)


        viewModel.remark.observe(this, Observer {
            findViewById<EditText>(R.id.et_comment).setText(it, TextView.BufferType.EDITABLE)
        })

        viewModel.selectData.observe(this, Observer {
            // A pick is taken once: the retained model must not hand it to a recreated screen.
            if (it == null) return@Observer
            viewModel.selectData.value = null

            // With two files attached a new pick is uploaded; with three it is refused with a
            // toast.
            if (viewModel.files.value?.size!! < 3) {

                // The limit is 1024 × 1024 × 1024 = 1,073,741,824 bytes; a file of that length or
                // more is rejected.
                if (File(it).length() < 1024 * 1024 * 1024) {
                    viewModel.uploadFile(it)
                } else {
                    ToastUtils.showCenterToast("\u6587\u4ef6\u5927\u5c0f\u4e0d\u80fd\u8d85\u8fc71G", activity)
                }
            } else {
                ToastUtils.showCenterToast("\u6700\u591a\u6dfb\u52a03\u4e2a\u9644\u4ef6", activity)
            }

        })

        // Swallows clicks so the loading overlay blocks the views beneath it
        findViewById<RelativeLayout>(R.id.rl_loading).setOnClickListener { }

        // One span makes the staggered grid a plain vertical list.
        findViewById<RecyclerView>(R.id.rv_uploaded_file).layoutManager = StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL)
        // Starts empty; the files observer replaces its data on each change.
        val filesAdapter = CommentFileAdapter(this, arrayListOf())
        findViewById<RecyclerView>(R.id.rv_uploaded_file).adapter = filesAdapter

        viewModel.loading.observe(this, Observer {
            if (it!!)
                findViewById<RelativeLayout>(R.id.rl_loading).visibility = View.VISIBLE
            else
                findViewById<RelativeLayout>(R.id.rl_loading).visibility = View.GONE

        })

        viewModel.files.observe(this, Observer {
            filesAdapter.data = it!!
            filesAdapter.notifyDataSetChanged()
        })

        // A click on an item removes the file at that position from the model, and the files
        // observer then redraws the list.
        filesAdapter.onItem = (object : CommentFileAdapter.OnItemClick {
            override fun item(position: Int) {
                viewModel.deleteFile(position)
            }
        })

        // entityLoaded keeps a recreated screen from resetting the remark and files the user has
        // already edited back to the incoming values.
        entity?.takeIf { !viewModel.entityLoaded }?.let {
            viewModel.entityLoaded = true
            viewModel.remark.value = it.remarks
            val files = arrayListOf<CommentFileEntity>()

            for (item in 0 until it.fileList.size) {

                // Only name and url are copied from each incoming item.
                files.add(CommentFileEntity(it.fileList[item].name, it.fileList[item].url))
            }

            viewModel.files.value = files
        }

        findViewById<ClickAutoGreyTextView>(R.id.btn_confrim).setOnClickListener {
            goBack()
        }

        findViewById<ImageView>(R.id.btn_back).setOnClickListener {
            goBack()
        }

        viewModel.progress.observe(this, Observer {
            // A progress of 42 shows as "42%".
            findViewById<TextView>(R.id.tv_loading).text = "$it%"
        })




    }

    /**
     * The remark in the text field is copied into the model first so getResultJson uses the latest
     * text; the confirm and back buttons both end here with RESULT_OK.
     */
    private fun goBack() {
        viewModel.remark.value = findViewById<EditText>(R.id.et_comment).text.toString()

        val json = viewModel.getResultJson()
        val intent = Intent()
        intent.putExtra("data", json)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

}
