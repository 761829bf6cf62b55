// Stands in for the Kotlin Android Extensions plugin: the views of layout gallery_activity_main
// that the gallery demo MainActivity reads.
package kotlinx.android.synthetic.main.gallery_activity_main

import android.app.Activity
import android.widget.Button
import com.galvobex.android.gallery.R

val Activity.btn_launch: Button get() = findViewById(R.id.btn_launch)
val Activity.btn_multiple: Button get() = findViewById(R.id.btn_multiple)
val Activity.btn_multiple_one: Button get() = findViewById(R.id.btn_multiple_one)
