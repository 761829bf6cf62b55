/*
 * Shows a page of three social sign-in icons and passes each tap to the host screen. onCreateView
 * inflates the layout, onViewCreated makes this fragment the click listener of the three icons,
 * and onClick casts the host to LoginActivity and calls the matching sign-in method.
 */
package com.galvobex.android.login.views.fragments

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.galvobex.android.login.LoginActivity
import com.galvobex.android.login.R
import com.galvobex.android.tudelib.views.view.ClickAutoGreyImageView

/**
 * Login page with Facebook, Google and Twitter buttons; LoginActivity does the sign-in.
 */
class FragmentsLoginForeign : Fragment(), View.OnClickListener {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.layout_login_foreign, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<ClickAutoGreyImageView>(R.id.iv_facebook).setOnClickListener(this)
        view.findViewById<ClickAutoGreyImageView>(R.id.iv_google).setOnClickListener(this)
        view.findViewById<ClickAutoGreyImageView>(R.id.iv_twitter).setOnClickListener(this)
    }

    override fun onClick(view: View) {
        // The cast throws when the host is not a LoginActivity, including after the fragment is
        // detached and activity is null.
        val loginActivity = activity as LoginActivity
        // Clicks from any other view id are ignored.
        when (view.id) {
            R.id.iv_facebook -> loginActivity.loginByFaceBook()
            R.id.iv_google -> loginActivity.loginByGoogle()
            R.id.iv_twitter -> loginActivity.loginByTwitter()
        }
    }

    companion object {

        fun newInstance(): FragmentsLoginForeign {
            return FragmentsLoginForeign()
        }
    }
}
