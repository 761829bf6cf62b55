// Stand-in for Umeng analytics (not served): nothing is sent.
package com.umeng.analytics;

public class MobclickAgent {

    public static void onProfileSignIn(String id) {
    }
}
