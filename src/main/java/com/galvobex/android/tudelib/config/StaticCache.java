package com.galvobex.android.tudelib.config;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.galvobex.android.tudelib.network.entity.RegisteReqeustResult;
import com.galvobex.android.tudelib.utils.SharedPrefsUtil;

/**
 * The signed-in user. It is kept in memory and, as JSON text, in the "tude" preference file under
 * "UserInfo" (written at sign-in through CommonUtil.storeToSharePreference), so a restarted
 * process finds the user again.
 */
public class StaticCache {

    public static final String KEY_USER_INFO = "UserInfo";

    private static RegisteReqeustResult loginUserInfo;
    /**
     * Application context from the last call that had one, so that checkLogin can read the
     * preference file.
     */
    private static Context appContext;

    public static void setLoginUserInfo(RegisteReqeustResult userInfo) {
        loginUserInfo = userInfo;
    }

    /**
     * The signed-in user, read from the preference file when it is not in memory; null when
     * nobody is signed in.
     */
    public static RegisteReqeustResult getLoginUserInfo(Context context) {
        if (context != null) {
            appContext = context.getApplicationContext();
        }
        if (loginUserInfo == null && appContext != null) {
            String json = SharedPrefsUtil.getStringValue(appContext, KEY_USER_INFO, null);
            if (!TextUtils.isEmpty(json)) {
                try {
                    loginUserInfo = JSON.parseObject(json, RegisteReqeustResult.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return loginUserInfo;
    }

    public static boolean checkLogin() {
        return getLoginUserInfo(null) != null;
    }

    /**
     * Forgets the user in memory and in the preference file.
     */
    public static void logout(Context context) {
        loginUserInfo = null;
        appContext = context.getApplicationContext();
        SharedPrefsUtil.remove(appContext, KEY_USER_INFO);
    }

    /**
     * Drops what is held in memory; the preference file is kept.
     */
    public static void clearStaticCache() {
        loginUserInfo = null;
    }
}
