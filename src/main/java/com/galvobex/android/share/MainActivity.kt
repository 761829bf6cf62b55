/*
 * Shows four buttons that each open ShareActivity with the same fixed title, content, link and
 * image URL, differing only in a shareType value from "1" to "4". Every launch uses request code
 * 123, and onActivityResult uses that code to find the reply. When the reply comes back with
 * RESULT_OK, its "data" string extra is shown in tv_result.
 */
package com.galvobex.android.share

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.galvobex.android.ShareActivity

class MainActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // This button sends shareType "1"; the other three buttons below send "2", "3" and "4".
        // That value is the only extra that changes between them.
        findViewById<Button>(R.id.btn_wechat_friend).setOnClickListener(object: View.OnClickListener{
            override fun onClick(view: View) {
                // this@MainActivity is needed because a bare this inside the anonymous listener
                // refers to the OnClickListener, not to the activity.
                var intent = Intent(this@MainActivity, ShareActivity::class.java)
                intent.putExtra("shareType","1")
                intent.putExtra("shareTitle","shareTitle")
                intent.putExtra("shareContent","shareContent")
                intent.putExtra("shareUrl","https://www.baidu.com/")
                intent.putExtra("shareImageUrl","https://ss2.baidu.com/6ONYsjip0QIZ8tyhnq/it/u=313803089,2625665143&fm=173&app=25&f=JPEG?w=218&h=146&s=4E124D8C54E252B42F95ADDE03007030")
                // Request code 123 must match the check in onActivityResult, or the reply will
                // never be shown.
                startActivityForResult(intent,123)
                // Passing 0 for both the enter and exit animations turns off the transition, so
                // ShareActivity appears without an animation.
                overridePendingTransition(0,0)
            }
        })
        findViewById<Button>(R.id.btn_wechat_moments).setOnClickListener(object: View.OnClickListener{
            override fun onClick(view: View) {
                var intent = Intent(this@MainActivity, ShareActivity::class.java)
                intent.putExtra("shareType","2")
                intent.putExtra("shareTitle","shareTitle")
                intent.putExtra("shareContent","shareContent")
                intent.putExtra("shareUrl","https://www.baidu.com/")
                intent.putExtra("shareImageUrl","https://ss2.baidu.com/6ONYsjip0QIZ8tyhnq/it/u=313803089,2625665143&fm=173&app=25&f=JPEG?w=218&h=146&s=4E124D8C54E252B42F95ADDE03007030")
                startActivityForResult(intent,123)
                overridePendingTransition(0,0)
            }
        })
        findViewById<Button>(R.id.btn_qq).setOnClickListener(object: View.OnClickListener{
            override fun onClick(view: View) {
                var intent = Intent(this@MainActivity, ShareActivity::class.java)
                intent.putExtra("shareType","3")
                intent.putExtra("shareTitle","shareTitle")
                intent.putExtra("shareContent","shareContent")
                intent.putExtra("shareUrl","https://www.baidu.com/")
                intent.putExtra("shareImageUrl","https://ss2.baidu.com/6ONYsjip0QIZ8tyhnq/it/u=313803089,2625665143&fm=173&app=25&f=JPEG?w=218&h=146&s=4E124D8C54E252B42F95ADDE03007030")
                startActivityForResult(intent,123)
                overridePendingTransition(0,0)
            }
        })
        findViewById<Button>(R.id.btn_copy_url).setOnClickListener(object: View.OnClickListener{
            override fun onClick(view: View) {
                var intent = Intent(this@MainActivity, ShareActivity::class.java)
                intent.putExtra("shareType","4")
                intent.putExtra("shareTitle","shareTitle")
                intent.putExtra("shareContent","shareContent")
                intent.putExtra("shareUrl","https://www.baidu.com/")
                intent.putExtra("shareImageUrl","https://ss2.baidu.com/6ONYsjip0QIZ8tyhnq/it/u=313803089,2625665143&fm=173&app=25&f=JPEG?w=218&h=146&s=4E124D8C54E252B42F95ADDE03007030")
                startActivityForResult(intent,123)
                overridePendingTransition(0,0)
            }
        })
    }

    /**
     * A reply is shown only if it carries request code 123 and RESULT_OK; a cancelled result
     * leaves the old text in place.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if(requestCode == 123){
            if(resultCode == Activity.RESULT_OK){
                // If no Intent comes back, data?. yields null, and that null is what gets set on
                // the TextView.
                findViewById<TextView>(R.id.tv_result).text = data?.getStringExtra("data")
            }
        }
    }
}
