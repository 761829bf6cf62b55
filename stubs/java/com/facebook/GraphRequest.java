// Stand-in for the Facebook Android SDK (sign-in service, not served): the "me" request answers,
// on the main thread, with the profile of the one test user.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public Bundle getParameters() {
        return parameters;
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onCompleted(accessToken == null ? null : me(accessToken), new GraphResponse());
            }
        });
    }

    private static JSONObject me(AccessToken token) {
        try {
            JSONObject me = new JSONObject();
            me.put("id", token.getUserId());
            me.put("name", "Test User");
            me.put("gender", "male");
            me.put("email", "test.user@facebook.example");
            me.put("locale", "en_US");
            me.put("picture", new JSONObject().put("data",
                    new JSONObject().put("url", "https://img.shop.example/placeholder/avatar-test.png")));
            return me;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }
}
