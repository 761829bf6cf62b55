/*
 * Opens the gallery through the /gallery/activity route and reads back its results. btn_launch
 * shows the tabs without passing multiSize and uses request code 1000. The other two buttons pass
 * multiSize 1 under code 1001, one with tabs and one with showHead false.
 */
package com.galvobex.android.gallery.views

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.util.Log

import com.alibaba.android.arouter.launcher.ARouter
import com.galvobex.android.baselib.utils.PermissionUtils
import com.galvobex.android.gallery.R
import kotlinx.android.synthetic.main.gallery_activity_main.*

class MainActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.gallery_activity_main)
        PermissionUtils.getPersimmions(this, 100)
        btn_launch.setOnClickListener {
            ARouter.getInstance().build("/gallery/activity").withBoolean("showHead",true).navigation(this, 1000)
        }
        btn_multiple.setOnClickListener{
            ARouter.getInstance().build("/gallery/activity").withBoolean("showHead",true).withInt("multiSize", 1).navigation(this, 1001)
        }
        btn_multiple_one.setOnClickListener{
            ARouter.getInstance().build("/gallery/activity").withInt("multiSize", 1).withBoolean("showHead",false).navigation(this, 1001)
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A successful result under code 1000 carries a single "uri" string.
        if (requestCode == 1000) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    data.getStringExtra("uri")
                }
            }
        }
        if (requestCode == 1001) {
            if (resultCode == Activity.RESULT_OK) {
                // Results under code 1001 carry "uris" as a serializable extra, which is only
                // logged here.
                Log.d("AAA",data?.getSerializableExtra("uris").toString())
            }
        }
    }
}
