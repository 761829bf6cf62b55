/*
 * Opens a share screen that reads the target and link details from its launching intent, hands
 * them to the Umeng share SDK or copies the link, and closes at once. The numeric shareType extra
 * picks a ShareType, and share() builds one web card from the title, content, link and image URL
 * before choosing a platform. Every outcome goes through pushResult, which returns RESULT_OK with
 * a JSON string under "data" and finishes; success or failure is carried only inside that JSON.
 * The SDK reports back through umShareListener, which needs the onActivityResult forwarding to
 * receive platform results.
 */
package com.galvobex.android

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity

import com.alibaba.android.arouter.facade.annotation.Route
import com.galvobex.android.baselib.utils.ToastUtils
import com.galvobex.android.share.R
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb

@Route(path = "/share/activity")
class ShareActivity : AppCompatActivity() {
    /**
     * Set to the target of the latest share() call; QQ until then.
     */
    private var shareType = ShareType.QQ


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_share)
        if (intent != null) {
            val shareType = intent.getStringExtra("shareType")
            val shareTitle = intent.getStringExtra("shareTitle")
            val shareContent = intent.getStringExtra("shareContent")
            val shareUrl = intent.getStringExtra("shareUrl")
            val shareImageUrl = intent.getStringExtra("shareImageUrl")
            // Only "1" to "4" do anything; a missing or other value leaves the screen open with no
            // result set.
            when (shareType) {
                "1" -> {
                    share(ShareType.WECHAT_FRIEND, shareImageUrl = shareImageUrl, shareContent = shareContent, shareTitle = shareTitle, shareUrl = shareUrl)

                }
                "2" -> {
                    share(ShareType.WECHAT_MOMENTS, shareImageUrl = shareImageUrl, shareContent = shareContent, shareTitle = shareTitle, shareUrl = shareUrl)

                }
                "3" -> {
                    share(ShareType.QQ, shareImageUrl = shareImageUrl, shareContent = shareContent, shareTitle = shareTitle, shareUrl = shareUrl)

                }
                "4" -> {
                    share(ShareType.COPY_URL, shareImageUrl = shareImageUrl, shareContent = shareContent, shareTitle = shareTitle, shareUrl = shareUrl)

                    // Copying has no SDK callback, so success is reported here straight after the
                    // copy.
                    val resultStr = "{\"result\": true,\"errorCode\": 0}"
                    pushResult(resultStr)
                }

            }


        }
    }

    private fun pushResult(str: String) {
        // The result code is always RESULT_OK, so callers must parse the JSON to tell success from
        // failure.
        val intent = Intent()
        intent.putExtra("data", str)
        setResult(Activity.RESULT_OK, intent)
        finish()
        // Called after finish() so the screen closes with no exit animation.
        overridePendingTransition(0, 0)
    }


    /**
     * All four arguments go into one UMWeb card, with the image URL as its thumbnail, and the
     * listener is set before a platform is chosen; COPY_URL never calls the SDK and only copies
     * the link.
     */
    private fun share(shareType: ShareType, shareImageUrl: String, shareContent: String, shareTitle: String, shareUrl: String) {
        val shareAction = ShareAction(this)
        //任意跳转网页
        val image = UMImage(this, shareImageUrl)
        val web = UMWeb(shareUrl)
        web.title = shareTitle
        //缩略图
        web.thumb = image
        web.description = shareContent
        this.shareType = shareType
        shareAction
                .withMedia(web)
                .withText(shareContent)
                .setCallback(umShareListener)
        when (shareType) {
            ShareType.WECHAT_MOMENTS -> {
                shareAction.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).share()
            }
            ShareType.WECHAT_FRIEND -> {
                shareAction.setPlatform(SHARE_MEDIA.WEIXIN).share()
            }
            ShareType.QQ -> {
                shareAction.setPlatform(SHARE_MEDIA.QQ).share()
            }
            ShareType.COPY_URL -> {
                copyLink(this, shareUrl)
            }
        }
    }

    private fun copyLink(context: Context, value: String?) {
        // The trim drops every character up to and including space at both ends, so " abc\n" is
        // stored as "abc"; a null value leaves the clipboard unchanged.
        val cmb = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        value?.let {
            cmb.text = it.trim { ch -> ch <= ' ' }
        }
        // The toast appears whether or not anything was copied.
        ToastUtils.showCenterToast("\u5b9d\u8d1d\u5931\u8d25", context)
    }

    private val umShareListener = object : UMShareListener {
        override fun onStart(platform: SHARE_MEDIA?) {
        }

        // Success is reported as result true with errorCode 0.
        override fun onResult(platform: SHARE_MEDIA) {
            val resultStr = "{\"result\": true,\"errorCode\": 0}"
            pushResult(resultStr)

        }

        override fun onError(platform: SHARE_MEDIA, t: Throwable) {
            // Error and cancel send the same JSON, so the caller cannot tell them apart.
            val resultStr = "{\"result\": false,\"errorCode\": 404}"
            pushResult(resultStr)
        }

        override fun onCancel(platform: SHARE_MEDIA) {
            val resultStr = "{\"result\": false,\"errorCode\": 404}"
            pushResult(resultStr)
        }

    }


    /**
     * On coming back to the foreground after being stopped, for example on return from the share
     * target app, the screen closes even when no listener callback has run.
     */
    override fun onRestart() {
        super.onRestart()
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Passes platform results to the share SDK so that umShareListener can be called.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }
}
