/*
 * Lazily created singleton that keeps the host Application and a login token string. init and
 * resetToken store their argument and return the shared instance, so calls can be chained after
 * getInstance. The token starts as an empty string, not null, until resetToken replaces it.
 */
package com.belteza;

import android.app.Application;

/**
 * rn app 全局 application
 */

public class TudeRnApplication {

    private static TudeRnApplication rnApplication;
    public Application application;

    private String              loginToken = "";

    private TudeRnApplication() {

    }

    public static TudeRnApplication getInstance() {
        if (rnApplication == null) {
            rnApplication = new TudeRnApplication();
        }
        return rnApplication;
    }

    public TudeRnApplication init(Application application) {
        this.application = application;
        // Returns the static instance rather than this; both are the same object when reached
        // through getInstance.
        return rnApplication;
    }


    public TudeRnApplication resetToken(String loginToken){
        this.loginToken = loginToken;
        return rnApplication;
    }

    public String getLoginToken(){
        return loginToken;
    }

    public Application getApplication() {
        return application;
    }

}
