/*
 * Second step of an account recovery flow. It reads the account, and whether it is a phone number,
 * from the launching intent, lets the user request a verification code, and sends the typed code
 * for checking. Requests go through SendRequseter with callbacks, and a passed check opens
 * FindAccountThirdActivity for a result. An OK result from that step is handed back to this
 * activity's caller. While a countdown runs, RegisteTimer callbacks relabel and lock the get-code
 * button through setVerificationButtonTick, and the confirm button's colour tracks whether the
 * code field holds non-blank text.
 */
package com.galvobex.android.login.views.activities

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.Toast

import com.alibaba.fastjson.JSONObject
import com.galvobex.android.login.R
import com.galvobex.android.login.other.LoginApp
import com.galvobex.android.login.other.LoginSimpleApp
import com.galvobex.android.login.views.view.StrongerEditText
import com.galvobex.android.tudelib.app.BaseActivity
import com.galvobex.android.tudelib.network.SendRequseter

import java.lang.ref.WeakReference

class FindAccountSecondActivity : BaseActivity(), View.OnClickListener {

    /**
     * Picks the phone or mail endpoints and prompt label; a missing extra leaves it false, so the
     * account is treated as an email.
     */
    private var isPhone = false
    private var application: LoginApp? = null

    /**
     * Request code that onActivityResult matches to recognise the third step's result.
     */
    private val FIND_ACCOUNT_THIRD = 150

    /**
     * Listener passed to startTimeCount after a code is sent; it holds this activity only weakly.
     */
    private var registeTimer = RegisteTimer(this)

    /**
     * Account from the intent extra, sent with every request and forwarded to the next step; null
     * if the extra is absent.
     */
    private var account: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_find_account_second)

        setTittleName(getString(R.string.validate_account))

        setBackEnable()
        // Confirm starts in the inactive colour because the code field starts empty; the text
        // watcher updates it afterwards.
        setBtnEnable(false)
        setCodeBtnEnable(true)

        val intent = intent
        if (intent != null) {
            account = intent.getStringExtra("account")
            isPhone = intent.getBooleanExtra("isPhone", false)

            initView()
        } else {
            // finish() does not return, so the rest of onCreate still runs after it.
            finish()
        }

        val codeText = findViewById(R.id.et_codes) as StrongerEditText
        codeText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable) {
                // Trimming makes whitespace-only input count as empty, matching the check onClick
                // makes before verifying.
                val string = s.toString().trim { it <= ' ' }
                setBtnEnable(!TextUtils.isEmpty(string))
            }
        })

        application = getApplication() as LoginApp
        // Hands continueCount a new RegisteTimer for this activity, a separate instance from the
        // registeTimer field used by startTimeCount.
        application!!.continueCount(RegisteTimer(this))

        (findViewById(R.id.btn_get_code) as Button).setOnClickListener(this)
        (findViewById(R.id.btn_confirm) as Button).setOnClickListener(this)
    }

    private fun initView() {
        // Joins three parts with no separator: the binding-account text, then the phone or email
        // label, then the account itself.
        if (isPhone) {
            val textView = findViewById(R.id.tv_prompt_message) as TextView
            val message = String.format("%s%s%s", getString(R.string.your_find_your_binding_account), getString(R.string.your_phone_)
                    , account)
            textView.text = message
        } else {
            val textView = findViewById(R.id.tv_prompt_message) as TextView
            val message = String.format("%s%s%s", getString(R.string.your_find_your_binding_account), getString(R.string.your_email_)
                    , account)
            textView.text = message
        }
    }

    /**
     * Only a successful send starts the countdown, so after a failed send the button stays usable
     * at once.
     */
    private fun getCode() {
        if (isPhone) {
            SendRequseter.sendGetPasswordPhoneCode(this, account, object : SendRequseter.ObtainResult<Boolean> {
                override fun onSuccessResult(result: Boolean?) {
                    Toast.makeText(activity, getString(R.string.send_success), Toast.LENGTH_LONG).show()
                    application!!.startTimeCount(registeTimer)
                }

                override fun onFailed() {
                    Toast.makeText(activity, getString(R.string.send_failed), Toast.LENGTH_LONG).show()
                }
            })
        } else {
            SendRequseter.sendGetPasswordMailCode(this, account, object : SendRequseter.ObtainResult<Boolean> {
                override fun onSuccessResult(result: Boolean?) {
                    Toast.makeText(activity, getString(R.string.send_success), Toast.LENGTH_LONG).show()
                    application!!.startTimeCount(registeTimer)
                }

                override fun onFailed() {
                    Toast.makeText(activity, getString(R.string.send_failed), Toast.LENGTH_LONG).show()
                }
            })
        }
    }

    /**
     * Success moves to the third step. For error 20001 the user-not-exist text is shown, and for
     * 220114 the code-error text is shown and the field is marked with setWarning. Any other code
     * shows nothing. errorCode returns true for every code, and onFailed does nothing.
     */
    private fun verification(code: String) {
        if (isPhone) {
            SendRequseter.sendGetPasswordVerificationPhone(this, account, code, object : SendRequseter.ObtainResultAndCode<Boolean> {
                override fun onSuccessResult(result: Boolean?) {
                    gotoEnterPassword()
                }

                override fun errorCode(code: Int, jsonObject: JSONObject): Boolean {
                    when (code) {
                        20001 -> Toast.makeText(activity, getString(R.string.user_not_exist), Toast.LENGTH_LONG).show()

                        220114 -> {
                            Toast.makeText(activity, getString(R.string.code_error), Toast.LENGTH_LONG).show()
                            val codeText = findViewById(R.id.et_codes) as StrongerEditText
                            codeText.setWarning(findViewById(R.id.et_codes) as StrongerEditText)
                        }
                    }
                    return true
                }

                override fun onFailed() {

                }
            })
        } else {
            SendRequseter.sendGetPasswordVerificationMail(this, account, code, object : SendRequseter.ObtainResultAndCode<Boolean> {
                override fun onSuccessResult(result: Boolean?) {
                    gotoEnterPassword()
                }

                override fun errorCode(code: Int, jsonObject: JSONObject): Boolean {
                    when (code) {
                        20001 -> Toast.makeText(activity, getString(R.string.user_not_exist), Toast.LENGTH_LONG).show()

                        220114 -> {
                            Toast.makeText(activity, getString(R.string.code_error), Toast.LENGTH_LONG).show()
                            val codeText = findViewById(R.id.et_codes) as StrongerEditText
                            codeText.setWarning(findViewById(R.id.et_codes) as StrongerEditText)
                        }
                    }
                    return true
                }

                override fun onFailed() {

                }
            })
        }
    }

    /**
     * Forwards the same account and isPhone extras under FIND_ACCOUNT_THIRD so the result returns
     * to onActivityResult.
     */
    private fun gotoEnterPassword() {
        val intent = Intent(this, FindAccountThirdActivity::class.java)
        intent.putExtra("account", account)
        intent.putExtra("isPhone", isPhone)
        startActivityForResult(intent, FIND_ACCOUNT_THIRD)
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.btn_get_code -> getCode()
            // The trimmed text is checked again because setBtnEnable only recolours confirm and
            // never disables it, so it can be tapped with an empty field.
            R.id.btn_confirm -> {
                val text = findViewById(R.id.et_codes) as StrongerEditText
                val string = text.text.toString().trim { it <= ' ' }
                if (TextUtils.isEmpty(string)) {
                    Toast.makeText(activity, getString(R.string.enter_codes), Toast.LENGTH_LONG).show()
                    return
                }

                verification(string)
            }

        }
    }

    /**
     * Countdown listener that reaches the activity only through a WeakReference, so the listener
     * does not keep a closed activity alive; once the activity is collected, ticks and the finish
     * call are dropped.
     */
    private class RegisteTimer(activity: FindAccountSecondActivity) : LoginSimpleApp.TimeTickListenerInterface {
        private val activityWeakReference: WeakReference<FindAccountSecondActivity>

        init {
            activityWeakReference = WeakReference(activity)
        }

        override fun onTick(remainTime: Int) {
            val activity = activityWeakReference.get()
            // Each tick passes remainTime on to relabel the get-code button.
            activity?.setVerificationButtonTick(true, remainTime)
        }

        override fun onFinished() {
            val activity = activityWeakReference.get()
            activity?.setVerificationButtonTick(false, 0)
        }
    }

    /**
     * On the first tick the isClickable guard makes the button unclickable and swaps its
     * background; every tick then formats getting_ver_code with remainTime as a string, for
     * example 42 becomes "42". On finish, clickability and background are restored and the label
     * is reset.
     */
    private fun setVerificationButtonTick(isTick: Boolean, remainTime: Int) {
        if (isTick) {
            val button = (findViewById(R.id.btn_get_code) as Button)
            if (button.isClickable) {
                button.isClickable = false
                setCodeBtnEnable(false)
            }
            val string1 = getString(R.string.getting_ver_code)
            val string = String.format(string1, remainTime.toString())
            button.text = string
        } else {
            val button = (findViewById(R.id.btn_get_code) as Button)
            if (!button.isClickable) {
                setCodeBtnEnable(true)
                button.setClickable(true)
            }
            button.setText(R.string.get_ver_code)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only an OK result is passed on, with its data, before this screen closes; a cancel
        // leaves the user here to retry.
        if (requestCode == FIND_ACCOUNT_THIRD && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data)
            finish()
        }


    }

    /**
     * Changes only the background colour, not the enabled or clickable state.
     */
    private fun setBtnEnable(btnEnable: Boolean) {
        if (btnEnable) {
            (findViewById(R.id.btn_confirm) as Button).setBackgroundColor(resources.getColor(R.color.tude_mian_color))
        } else {
            (findViewById(R.id.btn_confirm) as Button).setBackgroundColor(resources.getColor(R.color.tude_mian_line_color))
        }
    }

    /**
     * Background only; clickability of the get-code button is switched separately in
     * setVerificationButtonTick.
     */
    private fun setCodeBtnEnable(btnEnable: Boolean) {
        if (btnEnable) {
            (findViewById(R.id.btn_get_code) as Button).setBackgroundResource(R.drawable.btn_background_fuck_main_color)
        } else {
            (findViewById(R.id.btn_get_code) as Button).setBackgroundResource(R.drawable.btn_background_fuck_green)
        }
    }
}
