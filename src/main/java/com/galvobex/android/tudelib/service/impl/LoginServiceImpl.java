/*
 * Reads the signed-in user from StaticCache on every call, using the context stored by init, so
 * init must come first and a new sign-in shows at the next call. getUserInfo hands out the whole
 * user as fastjson text, and logout clears both the stored user and HttpCall's cookies.
 */
package com.galvobex.android.tudelib.service.impl;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.galvobex.android.tudelib.config.StaticCache;
import com.galvobex.android.tudelib.network.HttpCall;
import com.galvobex.android.tudelib.network.entity.RegisteReqeustResult;
import com.galvobex.android.tudelib.service.LoginService;

/**
 * The signed-in user as StaticCache holds it; every value is "" when nobody is signed in.
 */
@Route(path = "/service/login")
public class LoginServiceImpl implements LoginService {
    private Context context;

    @Override
    public void init(Context context) {
        this.context = context;
    }

    @Override
    public String getToken() {
        RegisteReqeustResult user = StaticCache.getLoginUserInfo(context);
        // A stored user whose token is null also gives "".
        return user == null || user.getCurrentToken() == null ? "" : user.getCurrentToken();
    }

    @Override
    public String getUserId() {
        RegisteReqeustResult user = StaticCache.getLoginUserInfo(context);
        return user == null || user.getCustomerId() == null ? "" : user.getCustomerId();
    }

    @Override
    public String getUserInfo() {
        RegisteReqeustResult user = StaticCache.getLoginUserInfo(context);
        // fastjson writes each getter of the user as a field.
        return user == null ? "" : JSON.toJSONString(user);
    }

    /**
     * Forgets the user and drops the session cookie.
     */
    @Override
    public void logout(Activity activity) {
        StaticCache.logout(activity);
        HttpCall.getAsyncHttpClient(activity);
        HttpCall.clearCookie();
    }
}
