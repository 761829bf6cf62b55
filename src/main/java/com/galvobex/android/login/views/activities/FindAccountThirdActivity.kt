/*
 * Lets a user set a new password for an account named in the launching intent, with a flag
 * choosing the phone or mail route. Two text watchers keep the confirm button's opacity in step
 * with whether both fields hold the same password of at least six characters. Two eye buttons
 * toggle visibility for their own field. On confirm, onClick checks the input again and stores the
 * password. It then sends the matching edit-password request, and on success goToLogin hands
 * account and password back to the caller as RESULT_OK and closes.
 */
package com.galvobex.android.login.views.activities

import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.ImageButton

import com.alibaba.fastjson.JSONObject
import com.galvobex.android.baselib.utils.ToastUtils
import com.galvobex.android.login.R
import com.galvobex.android.login.views.view.StrongerEditText
import com.galvobex.android.tudelib.app.BaseActivity
import com.galvobex.android.tudelib.network.SendRequseter

class FindAccountThirdActivity : BaseActivity(), View.OnClickListener {
    /**
     * Read from the "account" extra, sent with the edit-password request and returned to the
     * caller in goToLogin.
     */
    private var account: String? = null
    private var isPhone: Boolean = false//按照手机号还是邮箱注册
    /**
     * Set only in onClick after every confirm check passes, so goToLogin returns the password the
     * request was sent with.
     */
    private var password: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_password)
        setTittleName(getString(R.string.set_new_password))
        setBackEnable()
        // finish() only schedules closing, so without an intent the rest of onCreate still runs
        // with account null and isPhone false.
        val intent = intent
        if (intent != null) {
            account = intent.getStringExtra("account")
            isPhone = intent.getBooleanExtra("isPhone", false)
        } else {
            finish()
        }
        findViewById<StrongerEditText>(R.id.et_password).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            // Full opacity needs a non-empty password of six or more characters equal to the
            // second field, e.g. "abc123" in both gives 1, while "abc12" gives 0.1; only the look
            // changes, and the button stays clickable either way.
            override fun afterTextChanged(s: Editable) {
                val password = s.toString()
                if (!TextUtils.isEmpty(password) && password.length >= 6 && password == findViewById<StrongerEditText>(R.id.et_password_again).text.toString()) {
                    findViewById<Button>(R.id.btn_confirm).alpha = 1f
                } else {
                    findViewById<Button>(R.id.btn_confirm).alpha = 0.1f
                }
            }
        })
        // Mirrors the first watcher from the second field's side, so editing either field
        // re-evaluates the same rule.
        findViewById<StrongerEditText>(R.id.et_password_again).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable) {
                val passwordAgain = s.toString()
                if (!TextUtils.isEmpty(passwordAgain) && passwordAgain.length >= 6 && passwordAgain == findViewById<StrongerEditText>(R.id.et_password).text.toString()) {
                    findViewById<Button>(R.id.btn_confirm).alpha = 1f
                } else {
                    findViewById<Button>(R.id.btn_confirm).alpha = 0.1f
                }

            }
        })
        // All three buttons share onClick, which tells them apart by view id.
        findViewById<ImageButton>(R.id.btn_password_show).setOnClickListener(this)
        findViewById<ImageButton>(R.id.btn_password_show_again).setOnClickListener(this)
        findViewById<Button>(R.id.btn_confirm).setOnClickListener(this)

    }

    override fun onClick(view: View) {
        val viewId = view.id
        if (viewId == R.id.btn_password_show) {
            // The selected state records whether this field is currently shown in clear text.
            if (findViewById<ImageButton>(R.id.btn_password_show).isSelected) {
                findViewById<ImageButton>(R.id.btn_password_show).isSelected = false
                // Restores a hidden password. The typeface is reset afterwards because Android
                // switches password fields to monospace. The cursor is moved to the end since
                // setting the input type alone would not place it there.
                findViewById<StrongerEditText>(R.id.et_password).inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                findViewById<StrongerEditText>(R.id.et_password).setSelection(findViewById<StrongerEditText>(R.id.et_password).text.length)
                findViewById<StrongerEditText>(R.id.et_password).typeface = Typeface.SANS_SERIF
            } else {
                findViewById<ImageButton>(R.id.btn_password_show).isSelected = true
                // Only the visible-password variation is set here, and the typeface is left as it
                // is.
                findViewById<StrongerEditText>(R.id.et_password).inputType = InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                findViewById<StrongerEditText>(R.id.et_password).setSelection(findViewById<StrongerEditText>(R.id.et_password).text.length)
            }
        } else if (viewId == R.id.btn_password_show_again) {
            // Same toggle as above, applied to the second field and its own button.
            if (findViewById<ImageButton>(R.id.btn_password_show_again).isSelected) {
                findViewById<ImageButton>(R.id.btn_password_show_again).isSelected = false
                findViewById<StrongerEditText>(R.id.et_password_again).inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                findViewById<StrongerEditText>(R.id.et_password_again).setSelection(findViewById<StrongerEditText>(R.id.et_password_again).text.length)
                findViewById<StrongerEditText>(R.id.et_password_again).typeface = Typeface.SANS_SERIF
            } else {
                findViewById<ImageButton>(R.id.btn_password_show_again).isSelected = true
                findViewById<StrongerEditText>(R.id.et_password_again).inputType = InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                findViewById<StrongerEditText>(R.id.et_password_again).setSelection(findViewById<StrongerEditText>(R.id.et_password_again).text.length)
            }
        } else if (viewId == R.id.btn_confirm) {
            // Checks run in order and the first failure shows its toast and stops, e.g. "12345" in
            // the first field reports the length rule even when the second field is empty.
            if (TextUtils.isEmpty(findViewById<StrongerEditText>(R.id.et_password).text.toString())) {
                ToastUtils.showCenterToast(getString(R.string.enter_password), this)
                return
            } else if (findViewById<StrongerEditText>(R.id.et_password).text.toString().length < 6) {
                ToastUtils.showCenterToast(getString(R.string.please_input_correct_password), this)
                return
            } else if (TextUtils.isEmpty(findViewById<StrongerEditText>(R.id.et_password_again).text.toString())) {
                ToastUtils.showCenterToast(getString(R.string.enter_password_again), this)
                return
            } else if (findViewById<StrongerEditText>(R.id.et_password).text.toString() != findViewById<StrongerEditText>(R.id.et_password_again).text.toString()) {
                ToastUtils.showCenterToast(getString(R.string.password_disaffinity), this)
                return
            }

            // After the checks both fields hold the same text, so reading the second field is
            // enough.
            password = findViewById<StrongerEditText>(R.id.et_password_again).text.toString()
            // The existing flag picks the request. Both branches pass the same callback, which
            // toasts only for code 330111 and returns true there, or false for any other code.
            if (isPhone) {
                SendRequseter.sendEditPasswordPhone(this, account, findViewById<StrongerEditText>(R.id.et_password_again).text.toString(), object : SendRequseter.ObtainResultAndCode<Any> {
                    override fun errorCode(code: Int, jsonObject: JSONObject): Boolean {
                        when (code) {
                            330111 -> {
                                ToastUtils.showCenterToast(R.string.passwords_do_not_conform_to_the_rules, activity)
                                return true
                            }
                        }
                        return false
                    }

                    override fun onSuccessResult(result: Any?) {
                        // Success leaves the screen through goToLogin; onFailed adds no handling
                        // of its own.
                        goToLogin()
                    }

                    override fun onFailed() {

                    }

                })
            } else {
                SendRequseter.sendEditPasswordMail(this, account, findViewById<StrongerEditText>(R.id.et_password_again).text.toString(), object : SendRequseter.ObtainResultAndCode<Any> {
                    override fun errorCode(code: Int, jsonObject: JSONObject): Boolean {
                        when (code) {
                            330111 -> {
                                ToastUtils.showCenterToast(R.string.passwords_do_not_conform_to_the_rules, activity)
                                return true
                            }
                        }
                        return false
                    }

                    override fun onSuccessResult(result: Any?) {
                        goToLogin()
                    }

                    override fun onFailed() {

                    }

                })
            }


        }
    }

    /**
     * Packs the account and the new password into the result so the calling screen can fill in its
     * login fields, then closes this screen.
     */
    override fun goToLogin() {
        val intent = Intent()
        intent.putExtra("account", account)
        intent.putExtra("password", password)
        this.setResult(Activity.RESULT_OK, intent)
        finish()
    }


}
