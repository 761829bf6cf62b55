// Stands in for the Kotlin Android Extensions plugin: the views of layout signup_foreign that
// SignupForForeignActivity reads.
package kotlinx.android.synthetic.main.signup_foreign

import android.app.Activity
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import com.galvobex.android.login.R

/**
 * Each read calls findViewById again, so nothing is cached; the view type comes from the
 * property's declared type.
 */
val Activity.et_mail: EditText get() = findViewById(R.id.et_mail)
val Activity.et_confirm_mail: EditText get() = findViewById(R.id.et_confirm_mail)
val Activity.et_password: EditText get() = findViewById(R.id.et_password)
val Activity.cb_confrim_deal: CheckBox get() = findViewById(R.id.cb_confrim_deal)
val Activity.btn_password_show: ImageButton get() = findViewById(R.id.btn_password_show)
val Activity.btn_registe: Button get() = findViewById(R.id.btn_registe)
val Activity.tv_login: TextView get() = findViewById(R.id.tv_login)
/**
 * Read as a TextView, unlike btn_registe, which is read as a Button.
 */
val Activity.btn_user_deal: TextView get() = findViewById(R.id.btn_user_deal)
