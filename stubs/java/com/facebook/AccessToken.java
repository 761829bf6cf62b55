// Stand-in for the Facebook Android SDK (sign-in service, not served): the token of the signed-in
// test user, set by LoginManager once sign-in completes.
package com.facebook;

public class AccessToken {

    private static AccessToken current;
    private final String userId;

    public AccessToken(String userId) {
        this.userId = userId;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken token) {
        current = token;
    }

    public String getUserId() {
        return userId;
    }
}
