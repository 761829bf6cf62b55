/*
 * Contract for a screen that processes received login info together with its login type.
 */
package com.galvobex.android.login.views.activities

import com.galvobex.android.tudelib.enums.LoginType
import com.galvobex.android.tudelib.network.entity.LoginInfoNew

interface LoginActivityInterface {
    fun processLogin(loginInfoNew: LoginInfoNew, loginType: LoginType)
}
