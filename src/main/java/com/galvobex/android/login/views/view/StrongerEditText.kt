package com.galvobex.android.login.views.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.CycleInterpolator
import android.view.animation.TranslateAnimation
import android.widget.EditText

/**
 * EditText that can point at a wrong input: setWarning shakes the field, or the row that holds it.
 */
class StrongerEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.editTextStyle
) : EditText(context, attrs, defStyleAttr) {

    fun setWarning() {
        setWarning(this)
    }

    fun setWarning(target: View) {
        val shake = TranslateAnimation(0f, 12f * resources.displayMetrics.density, 0f, 0f)
        shake.duration = 400
        shake.interpolator = CycleInterpolator(3f)
        target.startAnimation(shake)
    }
}
