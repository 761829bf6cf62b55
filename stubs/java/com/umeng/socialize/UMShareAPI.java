// Stand-in for the Umeng share/auth SDK (not served). Sign-in reports one test identity for every
// platform, on the main thread, as the SDK does after the platform app answers.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

/**
 * Opens no platform app: each call posts onStart then onComplete to the main thread, with a fixed
 * test identity for authorize and profile and an empty map for delete; onError and onCancel never
 * fire, and onActivityResult does nothing.
 */
public class UMShareAPI {

    private static final int ACTION_AUTHORIZE = 0;
    private static final int ACTION_DELETE = 1;
    private static final int ACTION_GET_PROFILE = 2;

    private static UMShareAPI instance;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        complete(platform, ACTION_DELETE, new HashMap<String, String>(), listener);
    }

    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        complete(platform, ACTION_AUTHORIZE, testIdentity(platform), listener);
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        complete(platform, ACTION_GET_PROFILE, testIdentity(platform), listener);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private void complete(final SHARE_MEDIA platform, final int action, final Map<String, String> data,
                          final UMAuthListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                listener.onComplete(platform, action, data);
            }
        });
    }

    /**
     * The test user under the keys the platforms use (QQ gives gender in words, the others 1/0).
     */
    private static Map<String, String> testIdentity(SHARE_MEDIA platform) {
        String id = "test-" + platform.name().toLowerCase();
        Map<String, String> info = new HashMap<>();
        info.put("uid", id);
        info.put("openid", id);
        info.put("unionid", id + "-union");
        info.put("screen_name", "Test User");
        info.put("username", "Test User");
        info.put("gender", platform == SHARE_MEDIA.QQ ? "男" : "1");
        info.put("profile_image_url", "https://img.shop.example/placeholder/avatar-test.png");
        return info;
    }
}
