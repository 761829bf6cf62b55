// Stands in for the Kotlin Android Extensions plugin: the views of layout gallery_activity_gallery
// that GalleryActivity reads.
package kotlinx.android.synthetic.main.gallery_activity_gallery

import android.app.Activity
import android.widget.RadioButton
import android.widget.RadioGroup
import com.galvobex.android.gallery.R

val Activity.rg_option: RadioGroup get() = findViewById(R.id.rg_option)
val Activity.rb_picture: RadioButton get() = findViewById(R.id.rb_picture)
val Activity.rb_material: RadioButton get() = findViewById(R.id.rb_material)
val Activity.rb_wifi: RadioButton get() = findViewById(R.id.rb_wifi)
val Activity.rb_facebook: RadioButton get() = findViewById(R.id.rb_facebook)
