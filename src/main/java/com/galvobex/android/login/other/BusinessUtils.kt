package com.galvobex.android.login.other

import android.app.Activity
import android.content.Context

import com.galvobex.android.baselib.utils.CommonUtil
import com.galvobex.android.login.LoginActivity
import com.galvobex.android.tudelib.config.StaticCache
import com.galvobex.android.tudelib.event.LogOutEvent
import com.galvobex.android.tudelib.network.HttpCall
import com.tencent.mm.sdk.openapi.IWXAPI

import org.greenrobot.eventbus.EventBus

object BusinessUtils {

    /**
     * True when the QQ client is installed, which QQ sign-in needs.
     */
    @JvmStatic
    fun isQQClientAvailable(context: Context): Boolean {
        return CommonUtil.getAppInstall(context, "com.tencent.mobileqq")
    }

    @JvmStatic
    fun isWXAppInstalledAndSupported(api: IWXAPI): Boolean {
        return api.isWXAppInstalled && api.isWXAppSupportAPI
    }

    /**
     * Signs out: forgets the user and the session cookies, tells the screens (LogOutEvent) and goes
     * back to the home screen.
     */
    @JvmStatic
    fun logout(activity: Activity) {
        StaticCache.logout(activity)
        HttpCall.getAsyncHttpClient(activity)
        HttpCall.clearCookie()
        EventBus.getDefault().post(LogOutEvent())
        LoginActivity.reLogin(activity)
    }
}
