// Stand-in for Google Play services sign-in (not served): the account picker. It answers at once
// with the one test account.
package com.google.android.gms.auth.api.signin.internal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class SignInHubActivity extends Activity {

    public static final String EXTRA_ID = "signin.id";
    public static final String EXTRA_NAME = "signin.displayName";
    public static final String EXTRA_EMAIL = "signin.email";
    public static final String EXTRA_PHOTO = "signin.photoUrl";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent data = new Intent();
        data.putExtra(EXTRA_ID, "109876543210987654321");
        data.putExtra(EXTRA_NAME, "Test User");
        data.putExtra(EXTRA_EMAIL, "test.user@gmail.example");
        data.putExtra(EXTRA_PHOTO, "https://img.shop.example/placeholder/avatar-test.png");
        setResult(RESULT_OK, data);
        finish();
    }
}
