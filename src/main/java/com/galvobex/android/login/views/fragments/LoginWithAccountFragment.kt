/*
 * Runs an account-and-password login screen: the fragment inflates its layout once, checks three
 * input fields as they change to recolour the login button, and checks the input again when the
 * button is clicked before sending the login through SendRequseter. The field isNeedCode links the
 * steps: it starts false, becomes true when the server answers 220128, and then the code field
 * must also be filled before the button turns active or login() goes ahead. The codes 220128 and
 * 220160 also show the code row and load a fresh code image. A successful login goes to the host
 * activity through LoginActivityInterface.
 */
package com.galvobex.android.login.views.fragments

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast

import com.alibaba.fastjson.JSONObject
import com.galvobex.android.baselib.utils.ToastUtils
import com.galvobex.android.login.views.activities.LoginActivityInterface
import com.galvobex.android.login.views.view.StrongerEditText
import com.galvobex.android.loginsimple.R
import com.galvobex.android.tudelib.app.BaseFragment
import com.galvobex.android.tudelib.enums.LoginType
import com.galvobex.android.tudelib.network.SendRequseter
import com.galvobex.android.tudelib.network.entity.LoginInfoNew

/**
 * Handles every click on this screen itself through onClick, which picks the action by view id.
 */
class LoginWithAccountFragment : BaseFragment() ,View.OnClickListener {

    /**
     * Set in onViewCreated and null before then; showKeyBoard applies !! to it, so it must be set
     * before any validation failure shows the keyboard.
     */
    private var mContext: Context? = null

    /**
     * Cached so that a later onCreateView returns the same view, along with whatever text the
     * fields already hold.
     */
    private var mRootView: View? = null
    /**
     * Nothing in this class sets this back to false, so once a 220128 answer turns it on, it stays
     * on while this instance lives.
     */
    private var isNeedCode = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The layout is inflated only on the first call; every later call returns the cached view.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_login_account, container, false)
        }
        return mRootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mContext = context

        // Uses the same sans-serif face that onClick sets again after it hides the password.
        requireView().findViewById<StrongerEditText>(R.id.et_password).typeface = Typeface.SANS_SERIF

        // All fields start empty, so the button starts with the inactive colour.
        setLoginBtnEnable(false)

        // Must run after the view exists, because the listeners are found through requireView().
        initListener()
        requireView().findViewById<ImageButton>(R.id.btn_password_show).setOnClickListener(this)

        requireView().findViewById<Button>(R.id.btn_another).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.btn_login).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.iv_code).setOnClickListener(this)
    }

    override fun onResume() {
        super.onResume()
        // The account field gets focus each time the fragment resumes, not only on first display.
        requireView().findViewById<StrongerEditText>(R.id.et_account).requestFocus()
    }

    /**
     * All three watchers apply one rule: the account is not empty, the password has at least 6
     * characters and, while isNeedCode holds, the code has at least 4. Example: account "a",
     * password "abcdef" and isNeedCode false turn the button active; after a 220128 answer the
     * same input with an empty code turns it inactive.
     */
    private fun initListener() {
        requireView().findViewById<StrongerEditText>(R.id.et_account).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable) {
                if (isNeedCode){
                    if (s.toString().isNotEmpty() && requireView().findViewById<StrongerEditText>(R.id.et_password).text.length >= 6 && requireView().findViewById<StrongerEditText>(R.id.et_codes).text.length >= 4){
                        setLoginBtnEnable(true)
                    }else{
                        setLoginBtnEnable(false)
                    }
                }else {
                    if (s.toString().isNotEmpty() && requireView().findViewById<StrongerEditText>(R.id.et_password).text.length >= 6) {
                        setLoginBtnEnable(true)
                    } else {
                        setLoginBtnEnable(false)
                    }
                }
            }

        })
        requireView().findViewById<StrongerEditText>(R.id.et_password).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable) {
                if (isNeedCode){
                    if (s.toString().length >= 6 && requireView().findViewById<StrongerEditText>(R.id.et_account).text.isNotEmpty() && requireView().findViewById<StrongerEditText>(R.id.et_codes).text.length >= 4){
                        setLoginBtnEnable(true)
                    }else{
                        setLoginBtnEnable(false)
                    }
                }else{
                    if (s.toString().length >= 6 && requireView().findViewById<StrongerEditText>(R.id.et_account).text.isNotEmpty()){
                        setLoginBtnEnable(true)
                    }else{
                        setLoginBtnEnable(false)
                    }
                }
            }

        })

        requireView().findViewById<StrongerEditText>(R.id.et_codes).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            // This watcher does not read isNeedCode, so any edit to the code field leaves the
            // button active only when the code has at least 4 characters.
            override fun afterTextChanged(s: Editable) {
                if (s.toString().length >= 4){
                    if (requireView().findViewById<StrongerEditText>(R.id.et_account).text.isNotEmpty() && requireView().findViewById<StrongerEditText>(R.id.et_password).text.length >= 6){
                        setLoginBtnEnable(true)
                    }else{
                        setLoginBtnEnable(false)
                    }
                }else{
                    setLoginBtnEnable(false)
                }
            }

        })

    }

    /**
     * Only the background colour changes; the button can still be clicked, which is why login()
     * runs its own checks.
     */
    private fun setLoginBtnEnable(enable: Boolean) {
        if (enable) {
            requireView().findViewById<Button>(R.id.btn_login).setBackgroundColor(resources.getColor(R.color.tude_mian_color))
        } else {
            requireView().findViewById<Button>(R.id.btn_login).setBackgroundColor(resources.getColor(R.color.tude_mian_line_color))
        }
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.btn_password_show -> {
                // The selected state of the eye button records whether the password is currently
                // shown.
                if (requireView().findViewById<ImageButton>(R.id.btn_password_show).isSelected) {
                    requireView().findViewById<ImageButton>(R.id.btn_password_show).isSelected = false
                    requireView().findViewById<StrongerEditText>(R.id.et_password).inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                    // The caret is put after the last character after the input type changes.
                    requireView().findViewById<StrongerEditText>(R.id.et_password).setSelection(requireView().findViewById<StrongerEditText>(R.id.et_password).text.length)
                    requireView().findViewById<StrongerEditText>(R.id.et_password).typeface = Typeface.SANS_SERIF
                } else {
                    requireView().findViewById<ImageButton>(R.id.btn_password_show).isSelected = true
                    // This branch sets the visible-password variation on its own and leaves the
                    // typeface unchanged.
                    requireView().findViewById<StrongerEditText>(R.id.et_password).inputType = InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                    requireView().findViewById<StrongerEditText>(R.id.et_password).setSelection(requireView().findViewById<StrongerEditText>(R.id.et_password).text.length)
                }
            }
            // Both the "another" button and a tap on the image load a new code.
            R.id.btn_another ->{
                loadCode()
            }
            R.id.iv_code ->{
                loadCode()
            }
            R.id.btn_login ->{
                login()
            }
        }
    }

    /**
     * The loading drawable is shown before the request starts. Both callbacks read view and return
     * early when it is null, so an answer that arrives after the view is destroyed changes
     * nothing.
     */
    private fun loadCode(){
        requireView().findViewById<ImageView>(R.id.iv_code).setImageDrawable(resources.getDrawable(R.drawable.ver_code_loading))
        SendRequseter.sendImageCode(mContext, object :
            SendRequseter.ObtainResult<ByteArray> {
            override fun onSuccessResult(result: ByteArray) {
                val v = view ?: return
                // BitmapFactory.decodeByteArray returns null for bytes it cannot decode, and the
                // image view then shows no image.
                val bitmap = BitmapFactory.decodeByteArray(result, 0, result.size)
                v.findViewById<ImageView>(R.id.iv_code).setImageBitmap(bitmap)
            }

            override fun onFailed() {
                val v = view ?: return
                v.findViewById<ImageView>(R.id.iv_code).setImageDrawable(resources.getDrawable(R.drawable.code_failed))
            }

        })
    }

    /**
     * The checks run in order, and the first one that fails shows a toast, opens the keyboard,
     * marks the field and focuses it: empty account, empty password, password length outside 6 to
     * 20, then an empty code only when isNeedCode. Example: "abc" and a 21-character password both
     * get the length message.
     */
    private fun login() {
        val account = requireView().findViewById<StrongerEditText>(R.id.et_account).text.toString()
        val password = requireView().findViewById<StrongerEditText>(R.id.et_password).text.toString()
        val codes = requireView().findViewById<StrongerEditText>(R.id.et_codes).text.toString()

        if (TextUtils.isEmpty(account)) {
            Toast.makeText(mContext, getString(R.string.enter_account), Toast.LENGTH_SHORT).show()
            showKeyBoard(requireView().findViewById(R.id.et_account), true, mContext)
            requireView().findViewById<StrongerEditText>(R.id.et_account).setWarning(requireView().findViewById<StrongerEditText>(R.id.et_account))
            requireView().findViewById<StrongerEditText>(R.id.et_account).requestFocus()
        } else if (TextUtils.isEmpty(password)) {
            Toast.makeText(mContext, getString(R.string.enter_password), Toast.LENGTH_SHORT).show()
            showKeyBoard(requireView().findViewById(R.id.et_password), true, mContext)
            requireView().findViewById<StrongerEditText>(R.id.et_password).setWarning(requireView().findViewById<LinearLayout>(R.id.ll_password))
            requireView().findViewById<StrongerEditText>(R.id.et_password).requestFocus()
        } else if (password.length < 6 || password.length > 20) {
            Toast.makeText(mContext, getString(R.string.password_length_error), Toast.LENGTH_SHORT).show()
            showKeyBoard(requireView().findViewById(R.id.et_password), true, mContext)
            requireView().findViewById<StrongerEditText>(R.id.et_password).setWarning(requireView().findViewById<LinearLayout>(R.id.ll_password))
            requireView().findViewById<StrongerEditText>(R.id.et_password).requestFocus()
        } else {
            // When no code is needed, the code field's text, which may be empty, is still sent.
            if (isNeedCode && TextUtils.isEmpty(codes)){
                Toast.makeText(mContext, getString(R.string.enter_codes), Toast.LENGTH_SHORT).show()
                showKeyBoard(requireView().findViewById(R.id.et_codes), true, mContext)
                requireView().findViewById<StrongerEditText>(R.id.et_codes).setWarning(requireView().findViewById<StrongerEditText>(R.id.et_codes))
                requireView().findViewById<StrongerEditText>(R.id.et_codes).requestFocus()
            }else {
                sendLogin(account, password, codes)
            }
        }
    }

    /**
     * codes defaults to an empty string for the call from onActivityResult.
     */
    private fun sendLogin(account: String, password: String, codes: String = "") {
        SendRequseter.sendLogin(mContext, account, password, codes, object :
            SendRequseter.ObtainResultAndCode<LoginInfoNew> {
            // Returns true for the three codes handled below and false for any other code.
            override fun errorCode(code: Int, jsonObject: JSONObject): Boolean {
                return when (code) {
                    // Shows the username/password message and marks the password row; nothing else
                    // changes.
                    220119 -> {
                        ToastUtils.showCenterToast(getString(R.string.username_password_error), mContext)
                        requireView().findViewById<StrongerEditText>(R.id.et_password).setWarning(requireView().findViewById<LinearLayout>(R.id.ll_password))
                        true
                    }
                    // Turns on the code step. The button goes inactive because the code field is
                    // still empty, the code row is shown, and the first image is loaded.
                    220128 ->{
                        ToastUtils.showCenterToast(getString(R.string.username_password_error), mContext)
                        setLoginBtnEnable(false)
                        // From now on a verification code is required to log in
                        isNeedCode = true
                        requireView().findViewById<LinearLayout>(R.id.ll_code).visibility = View.VISIBLE
                        loadCode()
                        requireView().findViewById<StrongerEditText>(R.id.et_password).setWarning(requireView().findViewById<LinearLayout>(R.id.ll_password))
                        true
                    }
                    220160 ->{
                        // The trim removes characters up to and including the space. A blank code
                        // gets the "enter code" message, any other code gets the error message,
                        // and both paths load a new image. This branch does not set isNeedCode.
                        val codeTrim = requireView().findViewById<StrongerEditText>(R.id.et_codes).text.toString().trim { it <= ' ' }
                        if (TextUtils.isEmpty(codeTrim)){
                            ToastUtils.showCenterToast(getString(R.string.enter_codes), mContext)
                        }else{
                            ToastUtils.showCenterToast(getString(R.string.code_error), mContext)
                        }

                        // The code row is shown here even when isNeedCode is still false.
                        if (requireView().findViewById<LinearLayout>(R.id.ll_code).visibility == View.GONE){
                            requireView().findViewById<LinearLayout>(R.id.ll_code).visibility = View.VISIBLE
                        }

                        loadCode()
                        requireView().findViewById<StrongerEditText>(R.id.et_codes).setWarning(requireView().findViewById<StrongerEditText>(R.id.et_codes))

                        true
                    }
                    else -> {
                        false
                    }
                }
            }

            // The host activity must implement LoginActivityInterface, otherwise this cast throws
            // ClassCastException.
            override fun onSuccessResult(result: LoginInfoNew) {
                (activity as LoginActivityInterface).processLogin(result, LoginType.lightbulb)
            }

            // Nothing is shown and nothing is reset when a request fails without a code handled in
            // errorCode.
            override fun onFailed() {

            }

        })
    }

    /**
     * With request code 109 and RESULT_OK, the account and password extras fill the fields and a
     * login is sent right away; if either extra is missing, nothing happens. data!! throws when
     * the result arrives without an intent.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            109 ->
                if (resultCode == Activity.RESULT_OK){
                    val account = data!!.getStringExtra("account") ?: return
                    val passWord = data.getStringExtra("password") ?: return
                    requireView().findViewById<StrongerEditText>(R.id.et_account).setText(account)
                    requireView().findViewById<StrongerEditText>(R.id.et_password).setText(passWord)

                    // This call skips the checks in login() and sends an empty code even while
                    // isNeedCode holds.
                    sendLogin(account, passWord)
                }
        }
    }

    companion object {

        /**
         * Takes no arguments; the fragment reads all of its state from its own views.
         */
        fun newInstance(): LoginWithAccountFragment {
            return LoginWithAccountFragment()
        }

        /**
         * context must not be null because of the !!. Showing the keyboard asks with
         * SHOW_IMPLICIT; hiding it uses the field's window token.
         */
        fun showKeyBoard(editText: EditText, isShow: Boolean, context: Context?) {
            if (isShow) {
                val imm = context!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
            } else {
                val imm = context!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(editText.windowToken, 0)
            }

        }
    }
}
