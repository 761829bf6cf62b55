/*
 * Hosts the gallery picker: once storage read permission is confirmed, either at once or through
 * the permission callback, initView builds the pages inside R.id.linear. The launch extras size,
 * multiSize and showHead are read in onCreate and handed to the pages. showHead decides whether a
 * second, wifi transfer page and the tab bar rg_option exist at all. Every page goes into
 * fragments, and showFragment switches between them by showing one listed page and hiding the rest
 * in a single transaction.
 */
package com.galvobex.android.gallery.views

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.RadioButton

import com.alibaba.android.arouter.facade.annotation.Route
import com.galvobex.android.baselib.utils.ToastUtils
import com.galvobex.android.gallery.R
import com.galvobex.android.gallery.views.gallery.GalleryFragment
import com.galvobex.android.gallery.views.wifi.WifiTransferFragment
import com.galvobex.android.tudelib.app.BaseActivity
import kotlinx.android.synthetic.main.gallery_activity_gallery.*

/**
 * 相册界面activity
 */
@Route(path = "/gallery/activity")
class GalleryActivity : BaseActivity() {
    /**
     * 要求选中的数量
     */
    var size = 0
    /**
     * 图库页
     */
    private lateinit var galleryFragment: GalleryFragment
    /**
     * wifi传输fragment
     */
    private lateinit var wifiFragment: Fragment
    /**
     * 判定是单选还是多选
     */
    private var multiSize:Int=1
    /**
     * 是否显示头部导航
     */
    private var showHead=true

    // These are the pages that showFragment toggles; a page not in this list is never shown or
    // hidden by it.
    val fragments = ArrayList<Fragment>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.gallery_activity_gallery)
        // The size extra arrives as a string, not an int: "3" gives 3, while a missing or
        // non-numeric value such as "abc" gives 0.
        size = intent.getStringExtra("size")?.toIntOrNull()?:0
        // A launch without this extra, such as MainActivity's first button, leaves multiSize at
        // -1.
        multiSize = intent.getIntExtra("multiSize",-1)
        showHead = intent.getBooleanExtra("showHead",true)
        setBackEnable()
        setTittleName(getString(R.string.gallery))
        // Pages are built only once the permission is held; otherwise initView waits for
        // onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(
                activity,
                Manifest.permission.READ_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            initView()
        } else {
            ActivityCompat.requestPermissions(
                activity,
                arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
                SD_PERMISSION
            )
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            SD_PERMISSION -> {
                // Only the first result is checked, since a single permission is asked for; on
                // denial a toast is shown and no page is built.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    initView()
                } else {
                    ToastUtils.showCenterToast("相册权限被拒绝", activity)
                }
            }
        }
    }

    private val SD_PERMISSION = 1001
    private fun initView() {
        // Pages restored after a recreate are removed, so the fresh ones below are the only pages.
        supportFragmentManager.fragments.filter { it.id == R.id.linear }.forEach {
            supportFragmentManager.beginTransaction().remove(it).commitAllowingStateLoss()
        }
        galleryFragment = GalleryFragment()
        galleryFragment.multiSize = multiSize
        fragments.add(galleryFragment)
        galleryFragment.size = size
        supportFragmentManager.beginTransaction().add(R.id.linear, galleryFragment)
            .commitAllowingStateLoss()
        // The gallery is the page shown first, and with showHead false it stays the only page.
        showFragment(galleryFragment)
        if (showHead) {
            getMtFragment()
            // Listed, and hidden until its tab is chosen, like the gallery's other pages.
            fragments.add(wifiFragment)
            supportFragmentManager.beginTransaction().add(R.id.linear, wifiFragment).hide(wifiFragment)
                .commitAllowingStateLoss()
            showListener()
            rg_option.visibility=View.VISIBLE
        } else {
            rg_option.visibility=View.GONE
        }
    }


    /**
     * wifi传输界面
     */
    private fun getMtFragment() {
        // multiSize is passed to newInstance and also set on the property straight after.
        wifiFragment=WifiTransferFragment.newInstance(true, true,multiSize)
        (wifiFragment as WifiTransferFragment).multiSize=multiSize
    }

    /**
     * tab点击事件
     */
    private fun showListener() {
        // Only the picture and wifi tabs switch pages; the material and facebook tabs recolor
        // their text while the page shown before stays visible.
        rg_option.setOnCheckedChangeListener { group, checkedId ->
            when {
                checkedId==rb_picture.id->{
                    changeBtnColor(rb_picture)
                    showFragment(galleryFragment)
                }
                checkedId==rb_material.id->{
                    changeBtnColor(rb_material)
                }
                checkedId==rb_wifi.id->{
                    changeBtnColor(rb_wifi)
                    showFragment(wifiFragment)
                }
                checkedId==rb_facebook.id->{
                    changeBtnColor(rb_facebook)
                }
            }
        }
    }

    // All four tabs are reset to the grey text color before the chosen one takes the main color,
    // so exactly one tab is highlighted.
    private fun changeBtnColor(view: RadioButton) {
        rb_picture.setTextColor(resources.getColor(R.color.tude_text_color_666))
        rb_material.setTextColor(resources.getColor(R.color.tude_text_color_666))
        rb_facebook.setTextColor(resources.getColor(R.color.tude_text_color_666))
        rb_wifi.setTextColor(resources.getColor(R.color.tude_text_color_666))
        view.setTextColor(resources.getColor(R.color.tude_mian_color))
    }


    // With null, or with a page not in fragments, every listed page is hidden.
    // commitAllowingStateLoss lets the switch go through even after state is saved.
    private fun showFragment(fragment: Fragment?) {
        supportFragmentManager.beginTransaction().run {
            for (f in fragments) {
                if (f == fragment) {
                    show(f)
                } else {
                    hide(f)
                }
            }
            commitAllowingStateLoss()
        }
    }
}
