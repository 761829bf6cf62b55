/*
 * Drives the login screen and its sign-up and password-reset screens against the local server.
 * LoginTestSupport resets that server, and the tests read its request records and the codes it
 * last issued. Each test starts from a LoginActivity opened the way BaseActivity.goToLogin opens
 * it, with the static user cache cleared. Most tests end by waiting for a screen to finish and
 * reading the stored user from StaticCache. The sign-up and reset flows are chained by building
 * each next screen from the intent the previous one started.
 */
package com.galvobex.android.login;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.galvobex.android.login.other.LoginApp;
import com.galvobex.android.login.views.activities.FindAccountActivity;
import com.galvobex.android.login.views.activities.FindAccountSecondActivity;
import com.galvobex.android.login.views.activities.FindAccountThirdActivity;
import com.galvobex.android.login.views.activities.RegisteActivityPhoneNumber;
import com.galvobex.android.login.views.activities.SignupForForeignActivity;
import com.galvobex.android.tudelib.app.BaseActivity;
import com.galvobex.android.tudelib.config.StaticCache;
import com.galvobex.android.tudelib.network.entity.RegisteReqeustResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

import static com.galvobex.android.login.LoginTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = LoginApp.class)
public class LoginActivityTest {

    /**
     * Built from the intent that goToLogin started rather than directly, so the test sees the same
     * launch a screen needing a user would make.
     */
    private LoginActivity login;

    @Before
    public void openLogin() throws Exception {
        LoginTestSupport.resetServer();
        // Drops any user kept by an earlier test, so each test starts logged out.
        StaticCache.clearStaticCache();
        ARouter.init(RuntimeEnvironment.getApplication());
        // A screen that needs a user opens the login screen the way BaseActivity does.
        BaseActivity caller = Robolectric.buildActivity(BaseActivity.class).setup().get();
        caller.goToLogin();
        // Idling the main looper lets anything goToLogin posted run before the started intent is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(caller).getNextStartedActivity();
        login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
    }

    @Test
    public void accountLoginStoresTheUser() throws Exception {
        type(R.id.et_account, "demo");
        type(R.id.et_password, "demo1234");
        login.findViewById(R.id.btn_login).performClick();

        // Finishing is the sign that login succeeded, and the result code is then RESULT_OK.
        waitUntil(() -> login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        // the password goes in the request body, not in the address
        assertEquals("POST", LoginTestSupport.records("passwords").getJSONObject(0).getString("method"));
        RegisteReqeustResult user = StaticCache.getLoginUserInfo(login);
        assertEquals("10001", user.getCustomerId());
        assertEquals("lightbulb", user.getLoginType());
        // After the in-memory cache is cleared, the user must still be found, so the login was
        // also saved outside the cache.
        StaticCache.clearStaticCache();
        assertEquals("Demo User", StaticCache.getLoginUserInfo(login).getNickName());
    }

    @Test
    public void thirdWrongPasswordAsksForTheCaptcha() throws Exception {
        type(R.id.et_account, "demo");
        type(R.id.et_password, "wrong-pass");
        // Each click waits for its toast, so the three failed attempts reach the server one after
        // another before the captcha row is checked.
        for (int i = 0; i < 3; i++) {
            int toasts = ShadowToast.shownToastCount();
            login.findViewById(R.id.btn_login).performClick();
            waitUntil(() -> ShadowToast.shownToastCount() > toasts);
        }
        assertEquals(View.VISIBLE, login.findViewById(R.id.ll_code).getVisibility());
        // The captcha image loads asynchronously, and a BitmapDrawable shows that it has been set.
        waitUntil(() -> ((ImageView) login.findViewById(R.id.iv_code)).getDrawable() instanceof BitmapDrawable);
        // With the code shown, the right password alone is refused until the captcha is typed.
        type(R.id.et_password, "demo1234");
        // lastCode reads the captcha the server last issued, so the image itself never has to be
        // read.
        type(R.id.et_codes, LoginTestSupport.lastCode("captcha"));
        login.findViewById(R.id.btn_login).performClick();
        waitUntil(() -> login.isFinishing());
        assertTrue(StaticCache.checkLogin());
    }

    @Test
    public void phoneCodeLogin() throws Exception {
        login.findViewById(R.id.tv_phone_code).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        type(R.id.et_phone, "13800138000");
        Button getCode = login.findViewById(R.id.btn_get_ver_code);
        getCode.performClick();
        // The countdown starts once the server has sent the SMS.
        waitUntil(() -> getCode.getText().toString().startsWith("60"));
        // While the countdown runs, the button cannot be clicked again.
        assertFalse(getCode.isClickable());
        type(R.id.et_ver_code, LoginTestSupport.lastCode("sms"));
        login.findViewById(R.id.btn_login).performClick();

        waitUntil(() -> login.isFinishing());
        assertEquals("10001", StaticCache.getLoginUserInfo(login).getCustomerId());
    }

    @Test
    public void weChatLoginSignsInTheWeChatUser() throws Exception {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // Installing a package under that name lets the click go on to log in instead of showing
        // an install toast.
        shadowOf(login.getPackageManager()).installPackage(weChat);
        login.findViewById(R.id.iv_weixin).performClick();

        waitUntil(() -> login.isFinishing());
        RegisteReqeustResult user = StaticCache.getLoginUserInfo(login);
        assertEquals("weixin", user.getLoginType());
        assertEquals("Test User", user.getNickName());
    }

    @Test
    public void qqLoginNeedsTheQqApp() {
        // No such package is installed in this test, so the click only shows the install toast and
        // the screen stays open.
        login.findViewById(R.id.iv_qq).performClick();
        assertEquals(login.getString(R.string.toast_install_qq), ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
    }

    @Test
    public void phoneSignUpLogsInWithTheNewAccount() throws Exception {
        // Under Locale.CHINA the sign-up link leads to the phone form, while the e-mail test below
        // builds the foreign form. The finally block restores the US locale for later tests.
        Locale.setDefault(Locale.CHINA);
        try {
            login.findViewById(R.id.tv_sign_in).performClick();
            // Started for a result, so the sign-up outcome can be delivered back to the login
            // screen below.
            ShadowActivity.IntentForResult signUp = shadowOf(login).getNextStartedActivityForResult();
            Activity register = Robolectric.buildActivity(RegisteActivityPhoneNumber.class, signUp.intent).setup().get();
            ((EditText) register.findViewById(R.id.et_phone)).setText("13700137000");
            Button getCode = register.findViewById(R.id.btn_get_ver_code);
            getCode.performClick();
            waitUntil(() -> getCode.getText().toString().startsWith("60"));
            ((EditText) register.findViewById(R.id.et_ver_code)).setText(LoginTestSupport.lastCode("sms"));
            ((EditText) register.findViewById(R.id.et_password)).setText("new-pass1");
            ((CheckBox) register.findViewById(R.id.cb_confrim_deal)).setChecked(true);
            register.findViewById(R.id.btn_registe).performClick();
            waitUntil(() -> register.isFinishing());

            // Robolectric does not pass results between built activities on its own, so the
            // register screen's result is handed to login here, and login then signs in the new
            // account.
            shadowOf(login).receiveResult(signUp.intent, shadowOf(register).getResultCode(), shadowOf(register).getResultIntent());
            waitUntil(() -> login.isFinishing());
            assertEquals("13700137000", StaticCache.getLoginUserInfo(login).getPhone());
        } finally {
            Locale.setDefault(Locale.US);
        }
    }

    @Test
    public void emailSignUpRefusesABadAddress() throws Exception {
        login.findViewById(R.id.tv_sign_in).performClick();
        ShadowActivity.IntentForResult signUp = shadowOf(login).getNextStartedActivityForResult();
        Activity register = Robolectric.buildActivity(SignupForForeignActivity.class, signUp.intent).setup().get();
        ((EditText) register.findViewById(R.id.et_mail)).setText("new.user-at-mail");
        ((EditText) register.findViewById(R.id.et_password)).setText("good-pass");
        ((CheckBox) register.findViewById(R.id.cb_confrim_deal)).setChecked(true);
        register.findViewById(R.id.btn_registe).performClick();
        // A mail address without @ is refused with a toast and the screen stays open.
        assertEquals(register.getString(R.string.please_input_correct_password), ShadowToast.getTextOfLatestToast());

        ((EditText) register.findViewById(R.id.et_mail)).setText("new.user@mail.example");
        register.findViewById(R.id.btn_registe).performClick();
        waitUntil(() -> register.isFinishing());
        assertEquals("new.user@mail.example", shadowOf(register).getResultIntent().getStringExtra("account"));
        // Sign-up also sends its password in a POST body.
        assertEquals("POST", LoginTestSupport.records("passwords").getJSONObject(0).getString("method"));
    }

    @Test
    public void forgottenPasswordIsReplacedThroughThePhone() throws Exception {
        login.findViewById(R.id.tv_forgot_password).performClick();
        // Each reset step is built from the intent the previous step started. The next start comes
        // only after a server reply, so each step waits for it to appear.
        Activity first = Robolectric.buildActivity(FindAccountActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        waitUntil(() -> ((ImageView) first.findViewById(R.id.iv_code)).getDrawable() instanceof BitmapDrawable);
        ((EditText) first.findViewById(R.id.et_account)).setText("13900139000");
        ((EditText) first.findViewById(R.id.et_codes)).setText(LoginTestSupport.lastCode("captcha"));
        first.findViewById(R.id.btn_confirm).performClick();
        waitUntil(() -> shadowOf(first).peekNextStartedActivity() != null);

        Activity second = Robolectric.buildActivity(FindAccountSecondActivity.class, shadowOf(first).getNextStartedActivity()).setup().get();
        second.findViewById(R.id.btn_get_code).performClick();
        waitUntil(() -> ((Button) second.findViewById(R.id.btn_get_code)).getText().toString().startsWith("60"));
        ((EditText) second.findViewById(R.id.et_codes)).setText(LoginTestSupport.lastCode("sms"));
        second.findViewById(R.id.btn_confirm).performClick();
        waitUntil(() -> shadowOf(second).peekNextStartedActivity() != null);

        Activity third = Robolectric.buildActivity(FindAccountThirdActivity.class, shadowOf(second).getNextStartedActivity()).setup().get();
        ((EditText) third.findViewById(R.id.et_password)).setText("reset-123");
        ((EditText) third.findViewById(R.id.et_password_again)).setText("reset-123");
        third.findViewById(R.id.btn_confirm).performClick();
        waitUntil(() -> third.isFinishing());
        // The third step returns the new password in its result intent. Login is not fed this
        // result, so the test logs in by hand below.
        assertEquals("reset-123", shadowOf(third).getResultIntent().getStringExtra("password"));

        type(R.id.et_account, "ann");
        type(R.id.et_password, "reset-123");
        login.findViewById(R.id.btn_login).performClick();
        waitUntil(() -> login.isFinishing());
        // Logging in as ann with the new password succeeds as customer 10002, not demo's 10001.
        assertEquals("10002", StaticCache.getLoginUserInfo(login).getCustomerId());
    }

    /**
     * Only fills fields on the login screen; the sign-up and reset screens are filled directly.
     */
    private void type(int id, String text) {
        ((EditText) login.findViewById(id)).setText(text);
    }
}
