/*
 * Runs the phone-number sign-up screen, where the user enters a phone number, an SMS verification
 * code and a password, then submits them to register. Text watchers and the agreement checkbox
 * re-run a silent `checkInput` so the button colours follow the form's validity, while the click
 * handlers validate again with toasts before sending a request. The SMS countdown lives in the
 * `LoginApp` application object: this screen only starts it and reads `remainSeconds`, and
 * `RegisteTimer` relays each tick back to `setVerificationButtonTick`. A successful registration
 * returns the phone number and password to the caller as the activity result.
 */
package com.galvobex.android.login.views.activities

import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toast

import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSONObject
import com.galvobex.android.login.LoginActivity
import com.galvobex.android.login.R
import com.galvobex.android.login.other.AfterInputTextWatcher
import com.galvobex.android.login.other.LoginApp
import com.galvobex.android.login.other.LoginSimpleApp
import com.galvobex.android.login.views.view.StrongerEditText
import com.galvobex.android.tudelib.app.BaseActivity
import com.galvobex.android.tudelib.network.SendRequseter
import com.galvobex.android.tudelib.utils.DialogUtils

import java.lang.ref.WeakReference

import android.content.DialogInterface

class RegisteActivityPhoneNumber : BaseActivity(), View.OnClickListener {

    /**
     * This timer instance is the one handed to `startTimeCount` after a code is sent successfully.
     */
    private var registeTimer = RegisteTimer(this)

    private var application: LoginApp? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_registe_phone_number)
        setTittleName(getString(R.string.create_account))
        setBackEnable()
        application = getApplication() as LoginApp
        // Gives the application object a timer bound to this activity, so it can report countdown
        // ticks to this screen's code button.
        application!!.continueCount(RegisteTimer(this))

        // All three fields share the same watcher logic, so editing any one of them refreshes both
        // button backgrounds.
        findViewById<StrongerEditText>(R.id.et_phone).addTextChangedListener(RegisteWatcher())
        findViewById<StrongerEditText>(R.id.et_ver_code).addTextChangedListener(RegisteWatcher())
        findViewById<StrongerEditText>(R.id.et_password).addTextChangedListener(RegisteWatcher())
        // The register colour shows enabled only when the agreement is ticked and every field
        // passes the silent check; unticking always greys it out.
        findViewById<CheckBox>(R.id.cb_confrim_deal).setOnCheckedChangeListener { buttonView, isChecked ->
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
        // Both buttons start out greyed out because the fields are empty; the watcher updates them
        // after the first edit.
        setRegisteBtnEnable(false)
        setCodeBtnEnable(false)
        findViewById<Button>(R.id.btn_get_ver_code).setOnClickListener(this)
        findViewById<ImageButton>(R.id.btn_password_show).setOnClickListener(this)
        findViewById<Button>(R.id.btn_registe).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_login).setOnClickListener(this)
        findViewById<TextView>(R.id.btn_user_deal).setOnClickListener(this)
    }


    override fun onClick(view: View) {
        when (view.id) {
            R.id.btn_get_ver_code -> {
                var phone: String = findViewById<StrongerEditText>(R.id.et_phone).text.toString()
                if (checkInputVerCode(phone)) {
                    // A new SMS is requested only when no countdown is running; while
                    // `remainSeconds` is above zero a tap does nothing, even if the phone check
                    // passed.
                    if (application!!.remainSeconds == 0) {
                        sendGetSmsVerCode(findViewById<StrongerEditText>(R.id.et_phone).text.toString())
                    }
                }
            }
            R.id.btn_password_show -> {
                // The button's selected state records whether the password is currently shown, so
                // each tap flips it.
                if (findViewById<ImageButton>(R.id.btn_password_show).isSelected) {
                    findViewById<ImageButton>(R.id.btn_password_show).isSelected = false
                    // After switching the input type, the cursor is moved back to the end of the
                    // text so the user can keep typing where they left off.
                    findViewById<StrongerEditText>(R.id.et_password).inputType = (InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD)
                    findViewById<StrongerEditText>(R.id.et_password).setSelection(findViewById<StrongerEditText>(R.id.et_password).text.length)
                    // A password input type makes the field use a monospace face, so the
                    // sans-serif face is set again to match the visible-password look.
                    findViewById<StrongerEditText>(R.id.et_password).typeface=Typeface.SANS_SERIF
                } else {
                    findViewById<ImageButton>(R.id.btn_password_show).isSelected = true
                    findViewById<StrongerEditText>(R.id.et_password).inputType = (InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)
                    findViewById<StrongerEditText>(R.id.et_password).setSelection(findViewById<StrongerEditText>(R.id.et_password).text.length)
                }
            }
            R.id.btn_registe -> {
                // The register button is never actually disabled, because only its colour changes,
                // so a tap validates again here with toasts and checks the agreement box
                // separately.
                if (checkInput(true)) {
                    if (findViewById<CheckBox>(R.id.cb_confrim_deal).isChecked) {
                        sendRegisteRequest()
                    } else {
                        Toast.makeText(activity, getString(R.string.please_check_the_deal), Toast.LENGTH_LONG).show()
                    }
                }
            }
            R.id.tv_login -> {
                finish()
            }
            R.id.btn_user_deal -> {
                // Opens the agreement page through the ARouter webview route, passing the page
                // address and a localized title.
                ARouter.getInstance().build("/webview/main")
                    .withString("url", "https://m.vendor.example/provision")
                    .withString("title", getString(R.string.clause))
                    .navigation(this)
            }
        }
    }

    private fun sendRegisteRequest() {
        SendRequseter.sendRegisteRequest(activity, findViewById<StrongerEditText>(R.id.et_phone).text.toString(),
            findViewById<StrongerEditText>(R.id.et_password).text.toString(),
            findViewById<StrongerEditText>(R.id.et_ver_code).text.toString(),
            object : SendRequseter.ObtainResultAndCode<Any> {
                override fun onFailed() {

                }

                // Each listed server code shows its own message and returns true to mark the code
                // as handled here; any other code returns false.
                override fun errorCode(code: Int, jsonObject: JSONObject): Boolean {
                    when (code) {
                        220108 -> {
                            Toast.makeText(activity, getString(R.string.ver_code_error), Toast.LENGTH_LONG).show()
                        }
                        220155 -> {
                            Toast.makeText(activity, getString(R.string.ver_code_is_expired), Toast.LENGTH_LONG).show()
                        }
                        220200 -> {
                            Toast.makeText(activity, getString(R.string.please_input_11_phone_number), Toast.LENGTH_LONG).show()
                        }
                        330111 -> {
                            Toast.makeText(activity, getString(R.string.passwords_do_not_conform_to_the_rules), Toast.LENGTH_LONG).show()
                        }
                        else -> return false
                    }
                    return true
                }

                override fun onSuccessResult(result: Any?) {
                    // Shows the success toast first, then `onRegisteSuccess` closes the screen.
                    Toast.makeText(activity, getString(R.string.registe_success_), Toast.LENGTH_LONG).show()
                    onRegisteSuccess()
                }

            })
    }

    private fun onRegisteSuccess() {
        // The caller receives the registered phone as "account" together with the plain password,
        // so it can fill in or run the login.
        val data = Intent()
        data.putExtra("account", findViewById<StrongerEditText>(R.id.et_phone).text.toString())
        data.putExtra("password", findViewById<StrongerEditText>(R.id.et_password).text.toString())
        setResult(Activity.RESULT_OK, data)
        finish()
    }

    /**
     * Validates only the phone number before requesting an SMS. An empty field and a wrong length
     * each get their own toast; for example, a 10-digit entry fails the length check.
     */
    private fun checkInputVerCode(phone: String): Boolean {
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(activity, getString(R.string.your_mobile_is_empty), Toast.LENGTH_LONG).show()
            return false
        }
        if (phone.length != 11) {
            Toast.makeText(activity, getString(R.string.please_input_11_phone_number), Toast.LENGTH_LONG).show()
            return false
        }
        return true
    }

    /**
     * Checks the fields in a fixed order: emptiness of phone, code and password first, then phone
     * length exactly 11, then password length from 6 to 16 inclusive. It stops at the first
     * failure, so at most one toast appears. For example, a 5-character password fails, 6 or 16
     * passes, and 17 fails. `showToast` is false for the live checks driven by edits, so those
     * stay silent.
     */
    private fun checkInput(showToast: Boolean): Boolean {
        var phone: String = findViewById<StrongerEditText>(R.id.et_phone).text.toString()
        var verCode: String = findViewById<StrongerEditText>(R.id.et_ver_code).text.toString()
        var password: String = findViewById<StrongerEditText>(R.id.et_password).text.toString()

        if (TextUtils.isEmpty(phone)) {
            if (showToast) Toast.makeText(activity, getString(R.string.your_mobile_is_empty), Toast.LENGTH_LONG).show()
            return false
        }
        if (TextUtils.isEmpty(verCode)) {
            if (showToast) Toast.makeText(activity, getString(R.string.your_ver_code_is_empty), Toast.LENGTH_LONG).show()
            return false
        }
        if (TextUtils.isEmpty(password)) {
            if (showToast) Toast.makeText(activity, getString(R.string.your_password_is_empty), Toast.LENGTH_LONG).show()
            return false
        }
        if (phone.length != 11) {
            if (showToast) Toast.makeText(activity, getString(R.string.please_input_mobile_number), Toast.LENGTH_LONG).show()
            return false
        }
        if (password.length > 16 || password.length < 6) {
            if (showToast) Toast.makeText(activity, getString(R.string.please_input_correct_password), Toast.LENGTH_LONG).show()
            return false
        }
        return true
    }

    private fun sendGetSmsVerCode(phone: String) {
        SendRequseter.sendSmsForResiste(activity, phone, object : SendRequseter.ObtainResultAndCode<Any> {
            override fun onFailed() {

            }

            // The countdown starts only after the server accepts the request, so a failed send
            // leaves the button available for a retry.
            override fun onSuccessResult(result: Any?) {
                Toast.makeText(activity, getString(R.string.send_sms_success), Toast.LENGTH_LONG).show()
                application!!.startTimeCount(registeTimer)
            }

            override fun errorCode(code: Int, jsonObject: JSONObject?): Boolean {
                when (code) {
                    221106 -> {
                        Toast.makeText(activity, getString(R.string.your_sms_count_in_upper_than_max_value), Toast.LENGTH_LONG).show()

                    }
                    221113 -> {
                        Toast.makeText(activity, getString(R.string.please_input_correct_phone_number), Toast.LENGTH_LONG).show()

                    }
                    // For this code the user is offered a dialog: confirm closes this screen and
                    // opens `LoginActivity`, while cancel only dismisses the dialog.
                    220107 -> {
                        DialogUtils.showTwoButtonDialog(activity, "", getString(R.string.this_phone_number_has_registe),
                            getString(R.string.confirm), DialogInterface.OnClickListener { dialog, which ->
                                this@RegisteActivityPhoneNumber.activity.finish()
                                LoginActivity.launch(activity,true)
                            }, getString(R.string.cancel), DialogInterface.OnClickListener { dialog, which ->
                                dialog.dismiss()
                            })
                    }
                    else -> return false
                }
                return true
            }
        })
    }

    /**
     * Called by `RegisteTimer` on every tick and once at the end. `isClickable` serves as the
     * state flag, so the background swaps only on the first tick and on the finish rather than on
     * every call.
     */
    fun setVerificationButtonTick(isTick: Boolean, remainTime: Int) {
        if (isTick) {
            if (findViewById<Button>(R.id.btn_get_ver_code).isClickable) {
                findViewById<Button>(R.id.btn_get_ver_code).isClickable = false
                setCodeBtnEnable(false)
            }
            // The remaining seconds are inserted into the localized countdown text; for example,
            // `remainTime` 42 fills the placeholder with "42".
            findViewById<Button>(R.id.btn_get_ver_code).setText(String.format(getString(R.string.getting_ver_code), remainTime.toString()))
        } else {
            if (!findViewById<Button>(R.id.btn_get_ver_code).isClickable) {
                findViewById<Button>(R.id.btn_get_ver_code).isClickable = true
                // When the countdown ends, the code button gets its enabled background back even
                // if the phone field is no longer valid.
                setCodeBtnEnable(true)
            }
            findViewById<Button>(R.id.btn_get_ver_code).setText(R.string.get_ver_code)
        }
    }

    /**
     * Returns true only for a non-empty phone of exactly 11 characters, matching the length rule
     * in `checkInput`.
     */
    private fun checkPhonet(): Boolean {
        return !TextUtils.isEmpty(findViewById<StrongerEditText>(R.id.et_phone).text) && findViewById<StrongerEditText>(R.id.et_phone).text.toString().length == 11
    }

    /**
     * Only the background colour changes here; clickability is left untouched.
     */
    private fun setRegisteBtnEnable(enable: Boolean) {
        if (enable) {
            findViewById<Button>(R.id.btn_registe).setBackgroundColor(resources.getColor(R.color.tude_mian_color))
        } else {
            findViewById<Button>(R.id.btn_registe).setBackgroundColor(resources.getColor(R.color.tude_mian_line_color))
        }
    }

    private fun setCodeBtnEnable(enable: Boolean) {
        if (enable) {
            findViewById<Button>(R.id.btn_get_ver_code).setBackgroundResource(R.drawable.btn_background_fuck_main_color)
        } else {
            findViewById<Button>(R.id.btn_get_ver_code).setBackgroundResource(R.drawable.btn_background_fuck_green)
        }
    }

    /**
     * Mirrors the checkbox listener for the register button and also recolours the code button
     * from the phone check on every edit. During a countdown, this can change the code button's
     * background without making the button clickable.
     */
    private inner class RegisteWatcher : AfterInputTextWatcher() {
        override fun afterTextChanged(s: Editable) {
            if (findViewById<CheckBox>(R.id.cb_confrim_deal).isChecked) {
                if (checkInput(false)) {
                    setRegisteBtnEnable(true)
                } else {
                    setRegisteBtnEnable(false)
                }
            } else {
                setRegisteBtnEnable(false)
            }
            setCodeBtnEnable(checkPhonet())
        }
    }

    /**
     * Holds the activity only weakly, since the timer is passed to the application object and may
     * outlive the screen. Once the activity has been collected, ticks and the finish are ignored.
     */
    class RegisteTimer(activity: RegisteActivityPhoneNumber) : LoginSimpleApp.TimeTickListenerInterface {

        private val activityWeakReference: WeakReference<RegisteActivityPhoneNumber> = WeakReference(activity)

        override fun onTick(remainTime: Int) {
            val activity = activityWeakReference.get()
            if (activity != null) {
                activity.setVerificationButtonTick(true, remainTime)
            }
        }

        override fun onFinished() {
            val activity = activityWeakReference.get()
            if (activity != null) {
                // A remaining time of 0 is passed only for form; the finished branch does not use
                // it.
                activity.setVerificationButtonTick(false, 0)
            }
        }
    }

}
