package com.galvobex.android.tudelib.service;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * The signed-in user, routed at "/service/login".
 */
public interface LoginService extends IProvider {

    /**
     * Session token, empty when nobody is signed in.
     */
    String getToken();

    /**
     * Id of the signed-in user.
     */
    String getUserId();

    /**
     * The signed-in user as JSON text.
     */
    String getUserInfo();

    void logout(Activity activity);
}
