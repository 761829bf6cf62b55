/*
 * Sets up the main screen and, through PermissionUtils, asks for permissions with request code 1.
 * When a request made with code 1000 comes back with RESULT_OK and an Intent, it stores that
 * Intent's "uri" string extra in sdPath.
 */
package com.galvobex.android.photoshop

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import com.galvobex.android.baselib.utils.PermissionUtils

class MainActivity : AppCompatActivity(){

    /**
     * Request code that onActivityResult checks before it reads the returned "uri" extra.
     */
    private val galleryCode = 1000
    private var sdPath = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        PermissionUtils.getPersimmions(this,1)
    }

    fun deal(v: View){

    }

    fun deal1(v: View){

    }

    fun deal2(v: View){

    }

    fun select(v: View){

    }

    override fun onActivityResult( requestCode:Int,  resultCode:Int,  data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == galleryCode) {
            if (resultCode == Activity.RESULT_OK) {
                if(data != null){
                    sdPath = data.getStringExtra("uri")
                }
            }

        }
    }
}
