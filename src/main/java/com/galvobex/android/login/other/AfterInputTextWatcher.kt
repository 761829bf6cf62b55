package com.galvobex.android.login.other

import android.text.TextWatcher

/**
 * TextWatcher for watchers that only act once the text has changed: subclasses implement
 * afterTextChanged.
 */
abstract class AfterInputTextWatcher : TextWatcher {
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
    }
}
