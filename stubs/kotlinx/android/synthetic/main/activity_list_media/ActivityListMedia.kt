// Stand-in for the views that kotlin-android-extensions generates for activity_list_media; that
// compiler plugin doesn't run under Maven, so each view is looked up by its id.
package kotlinx.android.synthetic.main.activity_list_media

import android.app.Activity
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.ListView
import android.widget.TextView
import com.QuadaVan.Mp3CutterMusicCutter.R

val Activity.toolbar: Toolbar get() = findViewById<Toolbar>(R.id.toolbar)!!
val Activity.layout_media: View get() = findViewById<View>(R.id.layout_media)!!
val Activity.list: ListView get() = findViewById<ListView>(R.id.list)!!
val Activity.text_null_media: TextView get() = findViewById<TextView>(R.id.text_null_media)!!
val Activity.mergeCountTv: TextView get() = findViewById<TextView>(R.id.mergeCountTv)!!
