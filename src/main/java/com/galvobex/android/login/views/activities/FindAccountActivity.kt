/*
 * Verifies an account, given as a phone number or e-mail, against an image captcha as the first
 * step of finding an account. onCreate loads a captcha and wires the text watchers and click
 * handlers. Confirm checks that both fields are filled, then sends an e-mail or phone request
 * depending on the account's format. Both requests report to the shared obtainResult callback. On
 * success the second step is started for a result, and an OK result from it is passed back to this
 * screen's caller before this screen finishes.
 */
package com.galvobex.android.login.views.activities

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.view.View
import android.widget.Toast

import com.alibaba.fastjson.JSONObject
import com.galvobex.android.baselib.utils.CommonUtil
import com.galvobex.android.login.R
import com.galvobex.android.login.other.AfterInputTextWatcher
import com.galvobex.android.tudelib.app.BaseActivity
import com.galvobex.android.tudelib.network.SendRequseter
import kotlinx.android.synthetic.main.activity_find_acccount.*

class FindAccountActivity : BaseActivity(), View.OnClickListener {

    // Request code used by onActivityResult to recognise the return from the second step.
    private val FIND_ACCOUNT_SECOND = 151

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_find_acccount)
        this.setTittleName(getString(R.string.validate_account))
        setBackEnable()
        sendGetVerCode()
        // Both fields start empty, so the button starts in its inactive colour.
        setBtnEnable(false)
        et_account.addTextChangedListener(InputWatcher())
        et_codes.addTextChangedListener(InputWatcher())
        btn_another.setOnClickListener(this)
        btn_confirm.setOnClickListener(this)
        iv_code.setOnClickListener(this)
    }


    private fun sendGetVerCode() {
        // The loading image stays until the request answers, and then it is replaced by the
        // decoded captcha or by the error image.
        iv_code.setImageResource(R.drawable.ver_code_loading)
        SendRequseter.sendImageCode(this, object : SendRequseter.ObtainResult<ByteArray> {

            override fun onSuccessResult(result: ByteArray) {
                // decodeByteArray returns null when the bytes are not a decodable image, so that
                // case also shows the error image.
                val bitmap: Bitmap? = BitmapFactory.decodeByteArray(result, 0, result.size);
                if (bitmap != null) iv_code.setImageBitmap(bitmap) else iv_code.setImageResource(R.drawable.ver_code_error)
            }

            override fun onFailed() {
                iv_code.setImageResource(R.drawable.ver_code_error)
            }
        })
    }

    override fun onClick(view: View) {
        // btn_another and the captcha image both just fetch a new captcha.
        when (view.id) {
            R.id.btn_another -> {
                sendGetVerCode()
            }
            R.id.iv_code -> {
                sendGetVerCode()
            }
            R.id.btn_confirm -> {
                var strInput = et_account.text.toString()
                // With showToast true, a toast names the first empty field. setBtnEnable only
                // recolours the button, so clicks with empty fields still reach this check.
                if (checkInput(true)) {
                    // Any text that isEmailFormat rejects is sent as a phone number, and the
                    // server's 220204 reply covers input that is neither.
                    if (CommonUtil.isEmailFormat(strInput)) {
                        sendVerEmailRequest(strInput);
                    } else {
                        sendVerPhoneRequest(strInput);
                    }
                }
            }
        }
    }

    private fun setBtnEnable(enable: Boolean) {
        // Only the background colour changes and the enabled state is never touched, so the button
        // always accepts clicks.
        if (enable) {
            btn_confirm.setBackgroundColor(resources.getColor(R.color.tude_mian_color))
        } else {
            btn_confirm.setBackgroundColor(resources.getColor(R.color.tude_mian_line_color))
        }
    }

    private fun checkInput(showToast: Boolean): Boolean {
        var accountStr = et_account.text.toString();
        var verCode = et_codes.text.toString()
        // The code is checked before the account, so when both are empty the toast asks for the
        // code.
        if (TextUtils.isEmpty(verCode)) {
            if (showToast)
                Toast.makeText(activity, getString(R.string.enter_codes), Toast.LENGTH_LONG).show();
            return false
        }
        if (TextUtils.isEmpty(accountStr)) {
            if (showToast)
                Toast.makeText(activity, getString(R.string.enter_account), Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }


    private inner class InputWatcher : AfterInputTextWatcher() {
        /**
         * Runs after every edit to either field. It passes false so that typing recolours the
         * button without raising toasts.
         */
        override fun afterTextChanged(s: Editable) {
            setBtnEnable(checkInput(false))
        }
    }


    internal var obtainResult: SendRequseter.ObtainResultAndCode<Any> = object : SendRequseter.ObtainResultAndCode<Any> {
        // Returns true for the three codes handled here and false for any other code.
        override fun errorCode(code: Int, jsonObject: JSONObject): Boolean {
            when (code) {
                // verification code rejected
                220114 -> {
                    Toast.makeText(activity, getString(R.string.code_error), Toast.LENGTH_LONG).show()
                    // A new captcha image is fetched and the code field is flagged, so the user
                    // enters a code for the fresh image.
                    sendGetVerCode()
                    et_codes.setWarning(et_codes)
                    return true
                }
                // account not registered
                20001 -> {
                    Toast.makeText(activity, getString(R.string.user_not_registe), Toast.LENGTH_LONG).show();
                    et_account.setWarning(et_account)
                    return true
                }
                // account is neither a valid phone number nor e-mail
                220204 -> {
                    Toast.makeText(activity, getString(R.string.please_input_correct_phone_number_mail), Toast.LENGTH_LONG).show();
                    et_account.setWarning(et_account)
                    return true
                }
            }
            return false
        }

        // A failure changes nothing on this screen.
        override fun onFailed() {
        }

        override fun onSuccessResult(`object`: Any?) {
            onVerSuccess()
        }

    }

    private fun onVerSuccess() {
        // The account field is read again on success, so any edit made while the request was
        // pending goes to the next screen. The same format check sets isPhone.
        var strAccount = et_account.text.toString()
        var intent = Intent(activity, FindAccountSecondActivity::class.java)
        if (CommonUtil.isEmailFormat(strAccount)) {
            intent.putExtra("isPhone", false)
        } else {
            intent.putExtra("isPhone", true)
        }
        intent.putExtra("account", strAccount)
        startActivityForResult(intent, FIND_ACCOUNT_SECOND)
    }

    private fun sendVerEmailRequest(strInput: String) {
        SendRequseter.sendFindPasswordFirstEmailRequest(activity, strInput, et_codes.text.toString(), obtainResult)
    }

    private fun sendVerPhoneRequest(strInput: String) {
        SendRequseter.sendFindPasswordFirsPhoneRequest(activity, strInput, et_codes.text.toString(), obtainResult)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result from the second step is forwarded, with its data unchanged. A cancel
        // or any other result leaves the user on this screen.
        if (requestCode == FIND_ACCOUNT_SECOND && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data)
            finish()
        }
    }

}
