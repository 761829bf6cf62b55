/*
 * Shows a social-login screen with QQ, Weibo and WeChat buttons, and starts login through the
 * Umeng UMShareAPI. onViewCreated routes all three button clicks to onClick. For QQ and WeChat,
 * onClick first checks that the client app is available and otherwise shows a toast. Each login
 * method shows the host's wait dialog and deletes the stored authorization for its platform. When
 * that deletion completes, it requests the platform user info. The fragment must be hosted by
 * LoginActivity, because every flow casts the activity to that type and hands the final result to
 * its umAuthListener.
 */
package com.galvobex.android.login.views.fragments

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import com.tencent.mm.sdk.openapi.WXAPIFactory
import com.galvobex.android.login.LoginActivity
import com.galvobex.android.login.R
import com.galvobex.android.login.other.BusinessUtils
import com.galvobex.android.tudelib.views.view.ClickAutoGreyImageView
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA

class FragmentsLoginChina : Fragment(), View.OnClickListener {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.layout_login_china, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // All three image views share this fragment as their click listener, and onClick tells
        // them apart by view id.
        view.findViewById<ClickAutoGreyImageView>(R.id.iv_qq).setOnClickListener(this)
        view.findViewById<ClickAutoGreyImageView>(R.id.iv_weibo).setOnClickListener(this)
        view.findViewById<ClickAutoGreyImageView>(R.id.iv_weixin).setOnClickListener(this)
    }

    // Each login first clears any cached authorization, then requests fresh platform info.
    private fun loginByQQ() {
        (getActivity() as LoginActivity).showWaitLoginDialog()

        // The user-info request is issued only from onComplete of this deletion. onStart, onError
        // and onCancel have empty bodies, so no other outcome leads to a request.
        UMShareAPI.get(getActivity()!!).deleteOauth(getActivity(), SHARE_MEDIA.QQ, object : UMAuthListener {
            override fun onComplete(platform: SHARE_MEDIA?, action: Int, data: Map<String, String>?) {
                // The result goes to LoginActivity's umAuthListener rather than to this fragment,
                // so the activity handles login success and failure.
                UMShareAPI.get(getActivity()!!).getPlatformInfo(getActivity(), SHARE_MEDIA.QQ, (getActivity() as LoginActivity).umAuthListener)
            }

            override fun onStart(platform: SHARE_MEDIA?) {

            }

            override fun onError(platform: SHARE_MEDIA?, action: Int, t: Throwable?) {

            }

            override fun onCancel(platform: SHARE_MEDIA?, action: Int) {

            }
        })
    }

    /**
     * Runs the same delete-then-fetch sequence with SHARE_MEDIA.SINA, but onClick runs no
     * client-installed check before calling it.
     */
    private fun loginByWeibo() {

        (getActivity() as LoginActivity).showWaitLoginDialog()

        UMShareAPI.get(getActivity()!!).deleteOauth(getActivity(), SHARE_MEDIA.SINA, object : UMAuthListener {
            override fun onComplete(platform: SHARE_MEDIA?, action: Int, data: Map<String, String>?) {
                UMShareAPI.get(getActivity()!!).getPlatformInfo(getActivity(), SHARE_MEDIA.SINA, (getActivity() as LoginActivity).umAuthListener)
            }

            override fun onStart(platform: SHARE_MEDIA?) {

            }

            override fun onError(platform: SHARE_MEDIA?, action: Int, t: Throwable?) {

            }

            override fun onCancel(platform: SHARE_MEDIA?, action: Int) {

            }
        })
    }

    /**
     * This is the only flow that marks the activity's wait dialog as cancelable after showing it.
     */
    private fun LoginByWx() {
        (getActivity() as LoginActivity).showWaitLoginDialog()
        (getActivity() as LoginActivity).dialogWaitLogin.setCancelable(true)
        UMShareAPI.get(getActivity()!!).deleteOauth(getActivity(), SHARE_MEDIA.WEIXIN, object : UMAuthListener {
            override fun onComplete(platform: SHARE_MEDIA?, action: Int, data: Map<String, String>?) {
                UMShareAPI.get(getActivity()!!).getPlatformInfo(getActivity(), SHARE_MEDIA.WEIXIN, (getActivity() as LoginActivity).umAuthListener)
            }

            override fun onStart(platform: SHARE_MEDIA?) {

            }

            override fun onError(platform: SHARE_MEDIA?, action: Int, t: Throwable?) {

            }

            override fun onCancel(platform: SHARE_MEDIA?, action: Int) {

            }
        })
    }

    /**
     * Ids other than the three buttons match no branch and do nothing.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.iv_qq -> if (BusinessUtils.isQQClientAvailable(getActivity()!!)) {
                loginByQQ()
            } else {
                Toast.makeText(getActivity(), getString(R.string.toast_install_qq), Toast.LENGTH_LONG).show()
            }
            R.id.iv_weibo -> loginByWeibo()
            R.id.iv_weixin -> {
                // Each click creates a new WeChat API object with a null app id, used here only to
                // ask whether WeChat is installed and supported.
                if (BusinessUtils.isWXAppInstalledAndSupported(WXAPIFactory.createWXAPI(getActivity(), null))) {
                    LoginByWx()
                } else {
                    Toast.makeText(getActivity(), getString(R.string.toast_install_wechat), Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    companion object {

        /**
         * Attaches an empty argument bundle, so the fragment receives no parameters.
         */
        fun newInstance(): FragmentsLoginChina {
            val args = Bundle()

            val fragment = FragmentsLoginChina()
            fragment.setArguments(args)
            return fragment
        }
    }
}
