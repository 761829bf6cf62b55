/*
 * Registers a new account by email and password and hands the new credentials back to the screen
 * that opened it. The email, confirm-email and password fields and the agreement checkbox each
 * re-run the same input check, which only dims or brightens the register button. Tapping register
 * checks the input again, with toasts, and sends the signup request. Success returns the email and
 * password as the activity result; known error codes get their own dialog or toast.
 */
package com.galvobex.android.login.views.activities

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSONObject
import com.galvobex.android.baselib.utils.CommonUtil
import com.galvobex.android.baselib.utils.ToastUtils
import com.galvobex.android.login.LoginActivity
import com.galvobex.android.login.R
import com.galvobex.android.login.other.AfterInputTextWatcher
import com.galvobex.android.tudelib.app.BaseActivity
import com.galvobex.android.tudelib.network.SendRequseter
import com.galvobex.android.tudelib.utils.DialogUtils
import kotlinx.android.synthetic.main.signup_foreign.*

class SignupForForeignActivity : BaseActivity(), View.OnClickListener {
    // Watchers and the checkbox listener are attached before the button is dimmed, so the screen
    // starts dimmed until valid input and a ticked checkbox are both present.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.signup_foreign)
        setTittleName(getString(R.string.create_account))
        setBackEnable()
        et_mail.addTextChangedListener(RegisteWatcher())
        et_confirm_mail.addTextChangedListener(RegisteWatcher())
        et_password.addTextChangedListener(RegisteWatcher())
        // An unticked box always dims the button. A ticked box brightens it only when the silent
        // check passes.
        cb_confrim_deal.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                if (checkInput(false)) {
                    setRegisteBtnEnable(true)
                } else {
                    setRegisteBtnEnable(false)
                }
            } else {
                setRegisteBtnEnable(false)
            }
        }
        setRegisteBtnEnable(false)
        btn_password_show.setOnClickListener(this)
        btn_registe.setOnClickListener(this)
        tv_login.setOnClickListener(this)
        btn_user_deal.setOnClickListener(this)
    }

    // The register button only changes alpha and never stops taking clicks, so its branch repeats
    // both the input check and the checkbox check.
    override fun onClick(view: View) {
        when (view.id) {
            R.id.btn_password_show -> {
                if (btn_password_show.isSelected) {
                    btn_password_show.isSelected = false
                    // The text class plus the password variation masks the characters again.
                    et_password.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                    // Changing the input type can move the cursor, so it is put back at the end of
                    // the text.
                    et_password.setSelection(et_password.text.length)
                    // A password input type switches the field to a monospace typeface, so
                    // sans-serif is set again to keep the font unchanged while masked.
                    et_password.typeface = Typeface.SANS_SERIF
                } else {
                    btn_password_show.isSelected = true
                    // The visible-password variation shows the characters.
                    et_password.inputType = InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                    et_password.setSelection(et_password.text.length)
                }

            }
            R.id.btn_registe -> {
                if (checkInput(true)) {
                    if (cb_confrim_deal.isChecked) {
                        sendRegisteRequest()
                    } else {
                        ToastUtils.showCenterToast(getString(R.string.please_check_the_deal), activity)
                    }
                }
            }
            R.id.tv_login -> {
                this.finish();
            }
            R.id.btn_user_deal ->{
                // Opens the terms page through the router path with a fixed URL and title. It does
                // not change the checkbox.
                ARouter.getInstance().build("/webview/main")
                        .withString("url", "https://m.shop-site.example/provision")
                        .withString("title", getString(R.string.clause))
                        .navigation(this)
            }

        }
    }

    // The email text is passed for both of the first two request arguments. The callback either
    // finishes the screen on success or maps server error codes to messages.
    private fun sendRegisteRequest() {
        SendRequseter.sendSignupForForeign(activity, et_mail.text.toString(),et_mail.text.toString(),et_password.text.toString(),object :SendRequseter.ObtainResultAndCode<Any>{
            override fun onSuccessResult(result: Any?) {
                ToastUtils.showCenterToast(R.string.registe_success_, activity)
                onRegisteSuccess()
            }

            override fun onFailed() {
            }

            // Returning true marks the code as handled here. For any other code it returns false.
            override fun errorCode(code: Int, jsonObject: JSONObject): Boolean {
                return when (code) {
                    // Both codes show a two-button dialog. Confirm closes this screen and opens
                    // the login screen; cancel only dismisses the dialog.
                    220107, 220108 -> {
                        DialogUtils.showTwoButtonDialog(activity, "", getString(R.string.this_phone_number_has_registe), getString(R.string.confirm), DialogInterface.OnClickListener { dialog, which ->
                            // 已注册，关闭当前界面并跳到登录界面
                            this@SignupForForeignActivity.activity.finish()
                            LoginActivity.launch(activity, true)
                        }, getString(R.string.cancel), DialogInterface.OnClickListener { dialog, which ->
                            dialog.dismiss()
                        })
                        true
                    }
                    330111 -> {
                        ToastUtils.showCenterToast(R.string.passwords_do_not_conform_to_the_rules, activity)
                        true
                    }
                    // Shows a fixed text message rather than a string resource.
                    220208 -> {ToastUtils.showCenterToast("ip注册超过限制",activity)
                        true}
                    else -> false
                }
            }
        })
    }

    // Sets RESULT_OK with the entered email as "account" and the password as "password" so the
    // caller can use them, then closes.
    internal fun onRegisteSuccess() {
        val data = Intent()

        data.putExtra("account", et_mail.text.toString())
        data.putExtra("password", et_password.text.toString())

        setResult(Activity.RESULT_OK, data)

        finish()
    }

    // Stops at the first failure. An empty email gives the empty-email toast. A bad email format,
    // or a password shorter than 6 or longer than 16 characters, gives the same password toast.
    // For example, "abc" (length 3) fails, and a 16-character password passes. The confirm-email
    // field is read but not compared.
    private fun checkInput(showToast: Boolean): Boolean {
        val mail = et_mail.text.toString()
        val mailConfirm = et_confirm_mail.text.toString()
        val password = et_password.text.toString()

        if (TextUtils.isEmpty(mail)) {
            if (showToast) {
                ToastUtils.showCenterToast(getString(R.string.email_is_empty_), activity)

            }
            return false
        }else if (!CommonUtil.isEmailFormat(mail) || (password.length > 16 || password.length < 6)) {
            if (showToast) {
                ToastUtils.showCenterToast(R.string.please_input_correct_password, activity)
            }
            return false
        }
        return true
    }

    // Only the alpha changes: 1 for enabled, 0.1 for disabled.
    private fun setRegisteBtnEnable(enable: Boolean) {
        if (enable) {
            btn_registe.alpha = 1f
        } else {
            btn_registe.alpha = 0.1f
        }
    }

    // One instance is created per field. Each re-evaluates the checkbox and the whole input after
    // any edit.
    private inner class RegisteWatcher : AfterInputTextWatcher() {
        override fun afterTextChanged(s: Editable) {
            if (cb_confrim_deal.isChecked && checkInput(false)) {
                setRegisteBtnEnable(true)
            } else {
                setRegisteBtnEnable(false)
            }
        }
    }
}
