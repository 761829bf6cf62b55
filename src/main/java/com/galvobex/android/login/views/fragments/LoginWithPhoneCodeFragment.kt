/*
 * A login screen where the user enters a phone number, asks for a verification code by SMS and
 * then signs in with that number and code. Edits in either field go through InputTextWatcher,
 * which recolours both buttons. The get-code button validates the number and calls
 * SendRequseter.sendLoginPhoneCode. On success, the application counts down with a LoginTimer,
 * which feeds each tick back into setVerificationButtonTick. The login button validates both
 * fields, calls SendRequseter.sendLoginWithPhoneCode and hands the result to the hosting
 * activity's processLogin. Every view is fetched through requireView, so these methods work only
 * while the fragment has a view, from onViewCreated on.
 */
package com.galvobex.android.login.views.fragments

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.Toast

import com.alibaba.fastjson.JSONObject
import com.galvobex.android.baselib.utils.CommonUtil
import com.galvobex.android.login.other.AfterInputTextWatcher
import com.galvobex.android.login.other.LoginSimpleApp
import com.galvobex.android.login.views.activities.LoginActivityInterface
import com.galvobex.android.login.views.view.StrongerEditText
import com.galvobex.android.loginsimple.R
import com.galvobex.android.tudelib.app.BaseFragment
import com.galvobex.android.tudelib.enums.LoginType
import com.galvobex.android.tudelib.network.SendRequseter
import com.galvobex.android.tudelib.network.entity.LoginInfoNew

import java.lang.ref.WeakReference

/**
 * Receives clicks for both buttons and dispatches them by view id in onClick.
 */
class LoginWithPhoneCodeFragment : BaseFragment(), View.OnClickListener {

    companion object {
        fun newInstance(): LoginWithPhoneCodeFragment {
            return LoginWithPhoneCodeFragment()
        }
    }

    /**
     * Set in init from the attached context and used for every Toast.
     */
    private var mContext: Context? = null
    private var mRootView: View? = null
    private var mApplication: LoginSimpleApp?=null
    /**
     * Created with the fragment and given to startTimeCount once a code is sent successfully.
     */
    private var loginTimer: LoginTimer = LoginTimer(this)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflates only on the first call and returns the cached root afterwards, so a later view
        // creation gets back the same views and field text.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_login_phone_code, container, false)
        }
        return mRootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
        requireView().findViewById<Button>(R.id.btn_get_ver_code).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.btn_login).setOnClickListener(this)
    }

    override fun onResume() {
        super.onResume()
        // Moves focus to the phone field each time the fragment resumes.
        requireView().findViewById<StrongerEditText>(R.id.et_phone)!!.requestFocus()
    }

    private fun init() {
        mContext = context
        // Throws if the fragment has no activity, and the application object must be a
        // LoginSimpleApp.
        mApplication = activity!!.application as LoginSimpleApp
        // Passes continueCount a separate LoginTimer bound to this fragment, not the loginTimer
        // field.
        mApplication!!.continueCount(LoginTimer(this@LoginWithPhoneCodeFragment))
        requireView().findViewById<StrongerEditText>(R.id.et_phone)!!.addTextChangedListener(InputTextWatcher())
        requireView().findViewById<StrongerEditText>(R.id.et_ver_code)!!.addTextChangedListener(InputTextWatcher())
        // Both buttons start with their inactive backgrounds until an edit triggers
        // InputTextWatcher.
        setLoginBtnEnable(false)
        setCodeBtnEnable(false)
    }

    override fun onClick(view: View) {

        when (view.id) {

            R.id.btn_get_ver_code -> sendLoginPhoneCode()
            R.id.btn_login -> sendLoginWithPhoneCode()


        }
    }


    private fun sendLoginWithPhoneCode() {

        // The login button only changes colour, never its enabled state, so every click reaches
        // this method and the checks here run again on their own.
        if (TextUtils.isEmpty(requireView().findViewById<StrongerEditText>(R.id.et_phone)!!.text)) {
            requireView().findViewById<StrongerEditText>(R.id.et_phone)!!.setWarning()
            Toast.makeText(mContext, getString(R.string.your_mobile_is_empty), Toast.LENGTH_SHORT).show()
            return
        }
        if (!CommonUtil.isPhoneFormat(requireView().findViewById<StrongerEditText>(R.id.et_phone)!!.text.toString())) {
            requireView().findViewById<StrongerEditText>(R.id.et_phone)!!.setWarning()
            Toast.makeText(mContext, getString(R.string.please_input_correct_phone_number), Toast.LENGTH_SHORT).show()
            return
        }
        if (TextUtils.isEmpty(requireView().findViewById<StrongerEditText>(R.id.et_ver_code)!!.text)) {
            requireView().findViewById<StrongerEditText>(R.id.et_ver_code)!!.setWarning()
            Toast.makeText(mContext, getString(R.string.your_ver_code_is_empty), Toast.LENGTH_SHORT).show()
            return
        }


        SendRequseter.sendLoginWithPhoneCode(mContext,
                requireView().findViewById<StrongerEditText>(R.id.et_phone)!!.text.toString(),
                requireView().findViewById<StrongerEditText>(R.id.et_ver_code)!!.text.toString(),
                object : SendRequseter.ObtainResultAndCode<LoginInfoNew> {
                    // Returns true only for 220119 and 220205, after marking the code field; any
                    // other code returns false.
                    override fun errorCode(code: Int, jsonObject: JSONObject): Boolean {
                        when (code) {
                            220119, 220205 -> {
                                requireView().findViewById<StrongerEditText>(R.id.et_ver_code)!!.setWarning()
                                Toast.makeText(mContext, getString(R.string.ver_code_error), Toast.LENGTH_SHORT).show()
                            }
                            else ->
                                return false
                        }
                        return true
                    }

                    override fun onFailed() {
                    }

                    // The hosting activity must implement LoginActivityInterface, or this cast
                    // throws.
                    override fun onSuccessResult(result: LoginInfoNew) {
                        (activity as LoginActivityInterface).processLogin(result, LoginType.lightbulb)
                    }

                })


    }

    @SuppressLint("SetTextI18n")
    private fun sendLoginPhoneCode() {
        val phone = requireView().findViewById<StrongerEditText>(R.id.et_phone)!!.text.toString()
        if (TextUtils.isEmpty(phone)) {
            requireView().findViewById<StrongerEditText>(R.id.et_phone)!!.setWarning()
            Toast.makeText(mContext, getString(R.string.your_mobile_is_empty), Toast.LENGTH_SHORT).show()
            return;
        }
        // Passes the empty check but can still fail here if CommonUtil.isPhoneFormat rejects the
        // text; both failures mark the phone field and show a Toast.
        if (!CommonUtil.isPhoneFormat(phone)) {
            requireView().findViewById<StrongerEditText>(R.id.et_phone)!!.setWarning()
            Toast.makeText(mContext, getString(R.string.please_input_correct_phone_number), Toast.LENGTH_SHORT).show()
            return;
        }

        SendRequseter.sendLoginPhoneCode(mContext, phone, object : SendRequseter.ObtainResultAndCode<Boolean> {
            // Returns true for every code: four codes blame the phone number and all others show
            // send_failed.
            override fun errorCode(code: Int, jsonObject: JSONObject): Boolean {
                when (code) {
                    221113, 220119, 220204, 220205 -> {
                        requireView().findViewById<StrongerEditText>(R.id.et_phone)!!.setWarning()
                        Toast.makeText(mContext, getString(R.string.please_input_correct_phone_number), Toast.LENGTH_SHORT).show()
                    }
                    else -> {
                        Toast.makeText(mContext, getString(R.string.send_failed), Toast.LENGTH_SHORT).show()
                    }
                }
                return true
            }

            override fun onSuccessResult(result: Boolean?) {
                Toast.makeText(mContext, getString(R.string.send_success), Toast.LENGTH_SHORT).show()

                // Starts the countdown with the loginTimer field; its ticks later lock and relabel
                // the get-code button.
                mApplication!!.startTimeCount(loginTimer)

            }

            override fun onFailed() {
                Toast.makeText(mContext, getString(R.string.send_failed), Toast.LENGTH_SHORT).show()
            }
        })


    }

    /**
     * Countdown listener that forwards ticks and the finish event to setVerificationButtonTick.
     */
    private class LoginTimer

    (fragment: LoginWithPhoneCodeFragment) : LoginSimpleApp.TimeTickListenerInterface {

        // Holds the fragment only weakly, so keeping this listener does not keep the fragment
        // reachable.
        private val activityWeakReference: WeakReference<LoginWithPhoneCodeFragment> = WeakReference(fragment)

        // Passes remainTime through unchanged, so the label shows whatever count the application
        // reports.
        override fun onTick(remainTime: Int) {
            val fragment = activityWeakReference.get()
            // Skips the update when the fragment has been collected, is no longer attached to an
            // activity, or has no view.
            if (fragment != null && fragment.activity != null && fragment.view != null) {
                fragment.setVerificationButtonTick(true, remainTime)
            }
        }

        // Runs the same guard as onTick before restoring the button.
        override fun onFinished() {
            val fragment = activityWeakReference.get()
            if (fragment != null && fragment.activity != null && fragment.view != null) {
                fragment.setVerificationButtonTick(false, 0)
            }
        }
    }

    /**
     * The isClickable check makes the lock or unlock and the background change happen once per
     * transition, while the label updates on every call. For example, a tick with remainTime 42
     * fills getting_ver_code with "42". The finishing call passes isTick false and restores
     * get_ver_code.
     */
    fun setVerificationButtonTick(isTick: Boolean, remainTime: Int) {
        if (isTick) {
            if (requireView().findViewById<Button>(R.id.btn_get_ver_code)!!.isClickable) {
                requireView().findViewById<Button>(R.id.btn_get_ver_code)!!.isClickable = false
                setCodeBtnEnable(false)
            }
            requireView().findViewById<Button>(R.id.btn_get_ver_code)!!.text = String.format(getString(R.string.getting_ver_code), remainTime.toString())
        } else {
            if (!requireView().findViewById<Button>(R.id.btn_get_ver_code)!!.isClickable) {
                requireView().findViewById<Button>(R.id.btn_get_ver_code)!!.isClickable = true
                setCodeBtnEnable(true)
            }
            requireView().findViewById<Button>(R.id.btn_get_ver_code)!!.setText(R.string.get_ver_code)
        }
    }

    /**
     * Inner class so it can reach the fragment's check and button methods. Each field gets its own
     * instance, and an edit in either field recomputes both buttons.
     */
    private inner class InputTextWatcher : AfterInputTextWatcher() {

        @SuppressLint("SetTextI18n")
        override fun afterTextChanged(s: Editable) {
            // 输入之后需要判断点亮按钮
            setLoginBtnEnable(checkInput())
            // Only changes the background. While a countdown runs, the button stays unclickable
            // regardless of this colour.
            setCodeBtnEnable(checkPhonet())
        }
    }

    /**
     * True only when the phone check passes and the code field is not empty.
     */
    private fun checkInput(): Boolean {
        if (checkPhonet() && !TextUtils.isEmpty(requireView().findViewById<StrongerEditText>(R.id.et_ver_code)!!.text)) {
            return true
        }
        return false
    }

    /**
     * True only when the phone text has exactly 11 characters, so 10 or 12 characters give false.
     * This is looser than the format check used before sending.
     */
    private fun checkPhonet(): Boolean {
        if (!TextUtils.isEmpty(requireView().findViewById<StrongerEditText>(R.id.et_phone)!!.text)
                && requireView().findViewById<StrongerEditText>(R.id.et_phone)!!.text.toString().length == 11) {
            return true
        }
        return false
    }

    /**
     * Changes only the background colour and leaves the button clickable.
     */
    private fun setLoginBtnEnable(enable: Boolean) {
        if (enable) {
            requireView().findViewById<Button>(R.id.btn_login)!!.setBackgroundColor(resources.getColor(R.color.tude_mian_color))
        } else {
            requireView().findViewById<Button>(R.id.btn_login)!!.setBackgroundColor(resources.getColor(R.color.tude_mian_line_color))
        }
    }

    /**
     * Changes only the background. Whether the button takes clicks is set in
     * setVerificationButtonTick.
     */
    private fun setCodeBtnEnable(enable: Boolean) {
        if (enable) {
            requireView().findViewById<Button>(R.id.btn_get_ver_code)!!.setBackgroundResource(R.drawable.btn_background_fuck_main_color)
        } else {
            requireView().findViewById<Button>(R.id.btn_get_ver_code)!!.setBackgroundResource(R.drawable.btn_background_fuck_green)
        }
    }
}
