/*
 * Runs the login screen: a tab pair swaps an account/password fragment and a phone-code fragment
 * into one container, and a pager below holds two groups of third-party login buttons. Facebook,
 * Google, Twitter, QQ, WeChat and Weibo sign-ins each end in thirdLogin, which sends the
 * provider's profile to the server. A successful reply goes to processLogin, which saves the user
 * in StaticCache, a cookie and shared preferences, then finishes with RESULT_OK. onActivityResult
 * hands every result on to the Facebook callback manager and the UMeng share API, and handles
 * Google sign-in and the sub-screens this activity starts. The companion object builds the launch
 * intent and decides whether the phone-code tab is shown.
 */
package com.galvobex.android.login

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.FacebookSdk
import com.facebook.GraphRequest
import com.facebook.GraphResponse
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.google.android.gms.auth.api.Auth
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.auth.api.signin.GoogleSignInResult
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.api.GoogleApiClient
import com.galvobex.android.baselib.utils.CommonUtil
import com.galvobex.android.login.other.LoginApp
import com.galvobex.android.login.views.activities.FindAccountActivity
import com.galvobex.android.login.views.activities.LoginActivityInterface
import com.galvobex.android.login.views.activities.RegisteActivityPhoneNumber
import com.galvobex.android.login.views.activities.SignupForForeignActivity
import com.galvobex.android.login.views.fragments.FragmentsLoginChina
import com.galvobex.android.login.views.fragments.FragmentsLoginForeign
import com.galvobex.android.login.views.fragments.LoginWithAccountFragment
import com.galvobex.android.login.views.fragments.LoginWithPhoneCodeFragment
import com.galvobex.android.tudelib.app.BaseActivity
import com.galvobex.android.tudelib.config.StaticCache
import com.galvobex.android.tudelib.enums.LoginType
import com.galvobex.android.tudelib.network.HttpCall
import com.galvobex.android.tudelib.network.SendRequseter
import com.galvobex.android.tudelib.network.entity.LoginInfoNew
import com.galvobex.android.tudelib.network.entity.RegisteReqeustResult
import com.galvobex.android.tudelib.views.other.DialogWaitLogin
import com.umeng.analytics.MobclickAgent
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA

import org.apache.http.impl.cookie.BasicClientCookie
import org.json.JSONObject

/**
 * 登录
 */
@Route(path = "/login/main")
class LoginActivity : BaseActivity(), GoogleApiClient.OnConnectionFailedListener, View.OnClickListener, LoginActivityInterface {
    /**
     * Both login-form fragments are created lazily on the first tab click and then reused, so each
     * tab keeps a single instance across switches.
     */
    private var mLoginWithAccountFragment: LoginWithAccountFragment? = null
    private var mLoginWithPhoneCodeFragment: LoginWithPhoneCodeFragment? = null
    /**
     * Built once by loginByGoogle and auto-managed by this activity, so its connection follows the
     * activity's lifecycle.
     */
    private var mGoogleApiClient: GoogleApiClient? = null
    private lateinit var loginChinaFragment: FragmentsLoginChina
    private lateinit var loginForeignFragment: FragmentsLoginForeign
    /**
     * Created in init during onCreate; onActivityResult dereferences it with !!, so it must exist
     * before any result comes back.
     */
    private var callbackManager: CallbackManager? = null
    private var isNeedCode: Boolean = false
    /**
     * Assigned in initViewPager during onCreate, so the public showWaitLoginDialog is only valid
     * after onCreate has run.
     */
    lateinit var dialogWaitLogin: DialogWaitLogin

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login_account_password)
        setBackEnable()
        setTittleName(getString(R.string.login))

        // init has to run before the click listeners are wired, because it chooses the first tab
        // and builds the pager and dialog that the handlers use.
        init()
        findViewById<TextView>(R.id.tv_phone_code).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_account).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_sign_in).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_forgot_password).setOnClickListener(this)
    }

    private fun init() {
        // Defaults to true when the extra is absent. getStartIntent sets it to true only when
        // CommonUtil.getLanguage() returns "CN", so a launch from the companion in any other
        // language hides the phone-code tab.
        if (intent.getBooleanExtra("showPhoneLogin", true)) {
            proLoginWithAccount()
        } else {
            findViewById<TextView>(R.id.tv_phone_code).visibility = View.GONE
            // With the phone-code tab gone, the account tab gets a 20dp left padding so it does
            // not sit against the edge.
            findViewById<TextView>(R.id.tv_account).setPadding(CommonUtil.dip2px(this, 20f).toInt(), 0, 0, 0)
            proLoginWithAccount()
        }

        // The Facebook SDK is set up here, before any Facebook button can be pressed, with the app
        // id taken from resources rather than the manifest.
        FacebookSdk.setApplicationId(getString(R.string.facebook_app_id))
        FacebookSdk.sdkInitialize(this)
        callbackManager = CallbackManager.Factory.create()
        initViewPager()
    }

    private fun initViewPager() {
        loginForeignFragment = FragmentsLoginForeign.newInstance()
        loginChinaFragment = FragmentsLoginChina.newInstance()
        dialogWaitLogin = DialogWaitLogin(this)
        val fragments = ArrayList<Fragment>()
        // Page 0 holds the fragment for the device's locale: the China group comes first when
        // CommonUtil.isZh() is true, and the foreign group comes first otherwise. The sign-up
        // click follows the same test.
        if (CommonUtil.isZh()) {
            fragments.add(loginChinaFragment)
            fragments.add(loginForeignFragment)
        } else {
            fragments.add(loginForeignFragment)
            fragments.add(loginChinaFragment)
        }

        findViewById<ViewPager>(R.id.vp_third_login).adapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getItem(position: Int): Fragment {
                return fragments[position]
            }

            override fun getCount(): Int {
                return fragments.size
            }
        }

        // Selects the first dot before the listener is attached, because onPageSelected does not
        // fire for the starting page.
        initIndicator(0)
        findViewById<ViewPager>(R.id.vp_third_login).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                initIndicator(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
    }

    /**
     * Marks only the indicator child whose index matches the page as selected. For position 1 with
     * two dots, child 0 is cleared and child 1 is selected. Children past the page count are
     * simply never selected.
     */
    private fun initIndicator(position: Int) {
        val childCount = findViewById<LinearLayout>(R.id.ll_indicator).childCount
        for (i in 0 until childCount) {
            val layout1  = findViewById<LinearLayout>(R.id.ll_indicator).getChildAt(i)
            if (i == position) {
                layout1.isSelected = true
            } else {
                layout1.isSelected = false
            }
        }
    }

    fun showWaitLoginDialog() {
        dialogWaitLogin.show()
    }

    /**
     * Checks isShowing first, so the failure, cancel and success paths can call it whether or not
     * the dialog was ever shown.
     */
    private fun hideWaitLoginDialog() {
        if (dialogWaitLogin.isShowing) {
            dialogWaitLogin.dismiss()
        }

    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.tv_phone_code -> proLoginWithCode()
            R.id.tv_account -> proLoginWithAccount()
            // Both sign-up screens use request code 109, which onActivityResult passes on to the
            // account fragment when it is attached.
            R.id.tv_sign_in -> {
                if (CommonUtil.isZh()) {
                    startActivityForResult(Intent(this, RegisteActivityPhoneNumber::class.java), 109)
                } else {
                    startActivityForResult(Intent(this, SignupForForeignActivity::class.java), 109)
                }
            }

            R.id.tv_forgot_password -> {
                // Request code 110 has no branch of its own in onActivityResult, so the result of
                // this screen only passes through the generic forwarding.
                var intent = Intent(this, FindAccountActivity::class.java)
                startActivityForResult(intent, 110)
            }
        }
    }


    /**
     * A null argument falls back to the SDK's current token. loginByFaceBook depends on this:
     * after a fresh login it passes its earlier null value, and the new token is then read from
     * the SDK.
     */
    fun showFacebookUserInfo(accessToken: AccessToken?) {
        var accessToken = accessToken
        if (accessToken == null) {
            accessToken = AccessToken.getCurrentAccessToken()
        }
        val token = accessToken
        val request = GraphRequest.newMeRequest(
                accessToken, object : GraphRequest.GraphJSONObjectCallback {
            override fun onCompleted(data: JSONObject?, response: GraphResponse?) {
                if (data != null) {
                    val token = token!!.userId
                    val id = data.optString("id")
                    val uid = data.optString("uid")
                    val name = data.optString("name")
                    val gender= data.optString("gender")
                    val email = data.optString("email")
                    val picture = data.optJSONObject("picture")
                    val pictureData = picture.optJSONObject("data")
                    val pictureUrl = pictureData.optString("url")
                    val locale = data.optString("locale")
                    // Only name, gender, the nested picture.data.url and the Graph id are sent.
                    // The id becomes the openId and uid is left empty. Gender "male" maps to "0"
                    // and any other value, including a missing one, maps to "1".
                    this@LoginActivity.thirdLogin(LoginType.facebook, name, if (gender == "male") "0" else "1", pictureUrl,id,"")
                }
            }
        })
        val parameters = Bundle()
        // Graph API returns only the fields listed here, so picture and gender are present only
        // because they are requested.
        parameters.putString("fields", "id,name,link,gender,birthday,email,picture,locale,updated_time,timezone,age_range,first_name,last_name")
        request.parameters = parameters
        request.executeAsync()
    }


    /**
     * Mirrors proLoginWithAccount with the roles swapped: the active tab turns dark, the other
     * turns grey, and the cached fragment replaces whatever is in R.id.fragment.
     */
    private fun proLoginWithCode() {
        findViewById<TextView>(R.id.tv_phone_code).isSelected =true
        findViewById<TextView>(R.id.tv_phone_code).setTextColor(Color.parseColor("#333333"))
        findViewById<TextView>(R.id.tv_account).isSelected =false
        findViewById<TextView>(R.id.tv_account).setTextColor(Color.parseColor("#dcdcdc"))
        if (null == mLoginWithPhoneCodeFragment) {
            mLoginWithPhoneCodeFragment = LoginWithPhoneCodeFragment.newInstance()
        }
        supportFragmentManager.beginTransaction().replace(R.id.fragment, mLoginWithPhoneCodeFragment!!).commit()
    }

    private fun proLoginWithAccount() {
        findViewById<TextView>(R.id.tv_account).isSelected =true
        findViewById<TextView>(R.id.tv_account).setTextColor(Color.parseColor("#333333"))
        findViewById<TextView>(R.id.tv_phone_code).isSelected =false
        findViewById<TextView>(R.id.tv_phone_code).setTextColor(Color.parseColor("#dcdcdc"))

        if (null == mLoginWithAccountFragment) {
            mLoginWithAccountFragment = LoginWithAccountFragment.newInstance()
        }
        supportFragmentManager.beginTransaction().replace(R.id.fragment, mLoginWithAccountFragment!!).commit()
    }


    /**
     * Every provider path converges here. On success it hands off to processLogin, and on failure
     * it only shows a toast.
     */
    private fun thirdLogin(loginType: LoginType, nickName: String?, gender: String, imageUrl: String, openId: String?, uid: String) {
        SendRequseter.sendThirdLogin(this, LoginType.getLoginType(loginType), nickName, gender, imageUrl, openId, uid, object : SendRequseter.ObtainResult<LoginInfoNew> {
            override fun onSuccessResult(loginInfoNew: LoginInfoNew) {
                processLogin(loginInfoNew, loginType)
            }

            override fun onFailed() {
                Toast.makeText(this@LoginActivity.activity, getString(R.string.toast_login_failed), Toast.LENGTH_LONG).show()
            }
        })
    }

    /**
     * Also part of LoginActivityInterface, so the same save-and-finish sequence can serve logins
     * that do not come from thirdLogin.
     */
    override fun processLogin(loginInfoNew: LoginInfoNew, loginType: LoginType) {
        hideWaitLoginDialog()
        val bindphone = loginInfoNew.isBindphone

        // Stores the member's picture URL in the shared persistent cookie store as an "iconUrl"
        // cookie for the domain set on the next line.
        val newCookie = BasicClientCookie("iconUrl", loginInfoNew.memberPicture)
        newCookie.domain = "shop.example"
        HttpCall.myPersistentCookieStore.addCookie(newCookie)


        val registeReqeustResult = RegisteReqeustResult()
        registeReqeustResult.setAccountNo(loginInfoNew.memberName)
        // memberName fills accountNo, nickName and custName alike. toKen is copied into both
        // currentToken and toKen.
        registeReqeustResult.nickName = loginInfoNew.memberName
        registeReqeustResult.custName = loginInfoNew.memberName
        registeReqeustResult.customerId = loginInfoNew.memberId
        registeReqeustResult.email = loginInfoNew.email
        registeReqeustResult.regional = loginInfoNew.registerRegional
        registeReqeustResult.picture = loginInfoNew.memberPicture
        registeReqeustResult.currentToken = loginInfoNew.toKen
        registeReqeustResult.countryName = loginInfoNew.location
        registeReqeustResult.interest = loginInfoNew.interest
        registeReqeustResult.isBindphone = bindphone
        registeReqeustResult.rolesId = loginInfoNew.rolesId
        registeReqeustResult.loginType = LoginType.getLoginType(loginType)

        registeReqeustResult.toKen = loginInfoNew.toKen
        registeReqeustResult.memberId = loginInfoNew.memberId
        registeReqeustResult.channelId = loginInfoNew.channelId
        registeReqeustResult.mchRoles = loginInfoNew.mchRoles
        registeReqeustResult.bussion = loginInfoNew.bussion
        registeReqeustResult.phone = loginInfoNew.phone

        // The user is cached in memory first, then serialized with fastjson and written to shared
        // preferences together with "UserInfo", and only after that does the activity report
        // RESULT_OK and close.
        StaticCache.setLoginUserInfo(registeReqeustResult)
        val resultString = JSON.toJSONString(registeReqeustResult)
        LoginApp.setHasShow(false)
        CommonUtil.storeToSharePreference(LoginApp.getLightbulbContext(), resultString, "UserInfo")
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwarding every result to the Facebook callback manager is what triggers the
        // FacebookCallback registered in loginByFaceBook.
        callbackManager!!.onActivityResult(requestCode, resultCode, data)
        // Sign-up (109) is started here, but the account tab logs in with the account it returns.
        if (requestCode == 109 && mLoginWithAccountFragment?.isAdded == true) {
            mLoginWithAccountFragment!!.onActivityResult(requestCode, resultCode, data)
        }

        // Codes 103 and 102 are handled the same way: on RESULT_OK, sign-in is reported to UMeng
        // analytics with the customerId of the stored user, and the activity finishes with
        // RESULT_OK. Other result codes leave the screen open.
        if (requestCode == 103) {
            if (resultCode == Activity.RESULT_OK) {
                MobclickAgent.onProfileSignIn(StaticCache.getLoginUserInfo(LoginApp.getLightbulbContext()).customerId)
                setResult(Activity.RESULT_OK)
                finish()
            }
        } else if (requestCode == 102) {
            if (resultCode == Activity.RESULT_OK) {
                MobclickAgent.onProfileSignIn(StaticCache.getLoginUserInfo(LoginApp.getLightbulbContext()).customerId)
                setResult(Activity.RESULT_OK)
                finish()
            }
        } else if (requestCode == RC_SIGN_IN) {
            val result = Auth.GoogleSignInApi.getSignInResultFromIntent(data)
            parseGoogleData(result)
        }
        // Runs for every request code, so the UMeng OAuth flows for QQ, WeChat, Weibo and Twitter
        // receive their results even when a branch above has already called finish.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }


    private fun parseGoogleData(result: GoogleSignInResult) {
        Log.d("---------", "parseGoogleData:" + result.isSuccess)
        if (result.isSuccess) {
            val acct = result.getSignInAccount()
            System.out.println("-----------" + result.isSuccess + "----" + acct!!.zzpg())
            // Google gives no gender here, so "0" is always sent. The account id becomes the
            // openId, and the display name and photo URL are read with !!.
            thirdLogin(LoginType.googleplus, result.getSignInAccount()!!.displayName, "0", acct!!.getPhotoUrl()!!.toString(), acct!!.getId(),"")
        }
    }


    /**
     * Shared by every UMeng OAuth flow. Each callback hides the wait dialog, and onComplete sends
     * the returned info map to the parser for that platform. Platforms other than the four listed
     * are ignored after the toast.
     */
    var umAuthListener: UMAuthListener = object : UMAuthListener {
        override fun onStart(share_media: SHARE_MEDIA) {

        }

        override fun onComplete(platform: SHARE_MEDIA, action: Int, info: Map<String, String>) {
            Toast.makeText(applicationContext, getString(R.string.toast_authorization_completed), Toast.LENGTH_SHORT).show()
            hideWaitLoginDialog()
            when (platform) {
                SHARE_MEDIA.QQ -> {
                    parseQQData(info)
                }
                SHARE_MEDIA.WEIXIN -> {
                    parseWechatData(info)
                }
                SHARE_MEDIA.SINA -> {
                    parseSinaData(info)
                }
                SHARE_MEDIA.TWITTER -> {
                    parseTwitterData(info)
                }
                else -> {
                }
            }
        }

        override fun onError(platform: SHARE_MEDIA, action: Int, t: Throwable) {
            Toast.makeText(activity, getString(R.string.toast_authorization_error), Toast.LENGTH_SHORT).show()
            hideWaitLoginDialog()
        }

        override fun onCancel(platform: SHARE_MEDIA, action: Int) {
            Toast.makeText(activity, getString(R.string.toast_authorization_cancelled), Toast.LENGTH_SHORT).show()
            hideWaitLoginDialog()
        }
    }

    fun loginByFaceBook() {
        val accessToken = AccessToken.getCurrentAccessToken()
        if (accessToken == null) {
            // Starts the read-permission login, and the callback is registered on the same manager
            // right after. The result arrives later through onActivityResult, so the registration
            // is already in place when it is delivered.
            LoginManager.getInstance().logInWithReadPermissions(this, listOf("public_profile"))
            LoginManager.getInstance().registerCallback(callbackManager!!,
                    object : FacebookCallback<LoginResult> {
                        override fun onSuccess(loginResult: LoginResult?) {
                            Toast.makeText(activity, getString(R.string.toast_authorization_completed), Toast.LENGTH_LONG).show()
                            // The accessToken captured above is null in this branch, so
                            // showFacebookUserInfo reads the token that the login has just set.
                            showFacebookUserInfo(accessToken)
                            Log.e("loginResult", loginResult?.toString() ?: "loginResult")
                        }

                        override fun onCancel() {
                            Toast.makeText(activity, getString(R.string.toast_authorization_cancelled), Toast.LENGTH_LONG).show()
                        }

                        override fun onError(error: FacebookException?) {
                            Log.e("FacebookException", error?.toString() ?: "error")
                            Toast.makeText(activity, getString(R.string.toast_authorization_error), Toast.LENGTH_LONG).show()
                        }
                    })
        } else {
            showFacebookUserInfo(accessToken)
        }
    }

    fun loginByGoogle() {
        val api = GoogleApiAvailability.getInstance()
        // Sign-in goes ahead only when Play Services reports SUCCESS. Any other status code only
        // shows the install prompt.
        val code = api.isGooglePlayServicesAvailable(activity)
        if (code == ConnectionResult.SUCCESS) {
            val gso: GoogleSignInOptions = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestEmail()
                    .build()
            if (mGoogleApiClient == null) {
                // enableAutoManage registers this activity as the OnConnectionFailedListener,
                // which is why onConnectionFailed shows the login-failed toast.
                mGoogleApiClient = GoogleApiClient.Builder(this)
                        .enableAutoManage(this, this)
                        .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                        .build()
            }
            val signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient)
            startActivityForResult(signInIntent, RC_SIGN_IN)
        } else {
            Toast.makeText(activity, getString(R.string.toast_please_install_google_service), Toast.LENGTH_LONG).show()
        }
    }

    fun loginByTwitter() {
        // The Twitter flow needs the official app, and it is detected by its package name.
        if (CommonUtil.getAppInstall(activity, "com.twitter.android")) {

            // The existing Twitter authorization is removed first, and only a completed removal
            // starts doOauthVerify with umAuthListener. The error and cancel callbacks of the
            // removal do nothing, so the flow stops there.
            UMShareAPI.get(activity).deleteOauth(activity, SHARE_MEDIA.TWITTER, object : UMAuthListener {

                override fun onComplete(share_media: SHARE_MEDIA, action: Int, map: Map<String, String>) {
                    UMShareAPI.get(activity).doOauthVerify(activity, SHARE_MEDIA.TWITTER, umAuthListener)
                }

                override fun onStart(share_media: SHARE_MEDIA) {

                }

                override fun onError(share_media: SHARE_MEDIA, action: Int, throwable: Throwable) {

                }

                override fun onCancel(share_media: SHARE_MEDIA, action: Int) {

                }
            })

        } else {
            Toast.makeText(activity, getString(R.string.toast_install_twitter), Toast.LENGTH_LONG).show()
        }

    }

    override fun onConnectionFailed(connectionResult: ConnectionResult) {
        Toast.makeText(activity, getString(R.string.toast_login_failed), Toast.LENGTH_LONG).show()
    }

    /**
     * Round-trips the map through fastjson to read fields by key. The UMeng gender "1" is sent as
     * "0", "0" as "1", and anything else, including a missing value, as "2". openid is sent as the
     * openId and unionid as the uid.
     */
    private fun parseWechatData(info: Map<String, String>) {
        val jsonString = JSON.toJSONString(info)
        val jsonObject = com.alibaba.fastjson.JSONObject.parseObject(jsonString)
        var name = jsonObject.getString("screen_name")
        var gender = jsonObject.getString("gender")
        var openid = jsonObject.getString("openid")
        var uid = jsonObject.getString("unionid")
        if ("1" == gender) {
            gender = "0"
        } else if ("0" == gender) {
            gender = "1"
        } else {
            gender = "2"
        }
        val picture = jsonObject.getString("profile_image_url")

        thirdLogin(LoginType.weixin, name, gender, picture, openid,uid)
    }

    private fun parseTwitterData(info: Map<String, String>) {

        // Only the UMeng "uid" (sent as the openId) and "username" are used. Gender, image and uid
        // are sent as empty strings.
        val uid = info.get("uid")
        val name = info.get("username")
        thirdLogin(LoginType.twitter, name, "", "", uid,"")


    }

    private fun parseQQData(info: Map<String, String>) {
        val jsonString = JSON.toJSONString(info)
        val jsonObject = com.alibaba.fastjson.JSONObject.parseObject(jsonString)
        var name = jsonObject.getString("screen_name")
        var gender = jsonObject.getString("gender")
        // QQ reports gender as text. "男" is sent as "2", "女" as "1", and any other value as "0".
        if ("男" == gender) {
            gender = "2"
        } else if ("女" == gender) {
            gender = "1"
        } else {
            gender = "0"
        }
        val picture = jsonObject.getString("profile_image_url")
        var openid = jsonObject.getString("openid")
        thirdLogin(LoginType.qq, name, gender, picture, openid,"")

    }

    /**
     * 解析微博授权登录成功过后的返回值
     * @param info
     */
    private fun parseSinaData(info: Map<String, String>) {
        // Same gender mapping as parseWechatData ("1"→"0", "0"→"1", else "2"). Weibo's "uid"
        // serves as the openId, and the uid argument is left empty.
        val jsonString = JSON.toJSONString(info)
        val jsonObject = com.alibaba.fastjson.JSONObject.parseObject(jsonString)
        var name = jsonObject.getString("screen_name")
        var gender = jsonObject.getString("gender")
        var openid = jsonObject.getString("uid")
        if ("1" == gender) {
            gender = "0"
        } else if ("0" == gender) {
            gender = "1"
        } else {
            gender = "2"
        }
        val picture = jsonObject.getString("profile_image_url")
        thirdLogin(LoginType.weibo, name, gender, picture, openid,"")
    }

    companion object {

        @JvmOverloads
        fun launch(context: Context, isCleanTop: Boolean = false) {
            val intent = getStartIntent(context)
            if (isCleanTop) {
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            }
            context.startActivity(intent)
        }

        @JvmOverloads
        fun launchForRuesult(context: Context, requestCode: Int, isCleanTop: Boolean = false) {
            val intent = getStartIntent(context)
            if (isCleanTop) {
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            }
            (context as Activity).startActivityForResult(intent, requestCode)
        }

        private fun getStartIntent(context: Context): Intent {
            val intent = Intent(context, LoginActivity::class.java)
            // Writes the extra that init reads, so the phone-code tab is shown only for the "CN"
            // language.
            intent.putExtra("showPhoneLogin", CommonUtil.getLanguage() == "CN")
            return intent
        }

        /**
         * Routes to the "/home/main" ARouter path with CLEAR_TOP rather than opening this screen.
         */
        fun reLogin(context: Context) {
            ARouter.getInstance().build("/home/main")
                    .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .navigation(context)
        }

        /**
         * Request code for the Google sign-in intent, matched in onActivityResult.
         */
        private val RC_SIGN_IN = 1001
    }
}
