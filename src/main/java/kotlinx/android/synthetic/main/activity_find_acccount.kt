// Stands in for the Kotlin Android Extensions plugin: the views of layout activity_find_acccount
// that FindAccountActivity reads.
package kotlinx.android.synthetic.main.activity_find_acccount

import android.app.Activity
import android.widget.Button
import android.widget.ImageView
import com.galvobex.android.login.R
import com.galvobex.android.login.views.view.StrongerEditText

val Activity.et_account: StrongerEditText get() = findViewById(R.id.et_account)
val Activity.et_codes: StrongerEditText get() = findViewById(R.id.et_codes)
val Activity.btn_another: Button get() = findViewById(R.id.btn_another)
val Activity.btn_confirm: Button get() = findViewById(R.id.btn_confirm)
val Activity.iv_code: ImageView get() = findViewById(R.id.iv_code)
