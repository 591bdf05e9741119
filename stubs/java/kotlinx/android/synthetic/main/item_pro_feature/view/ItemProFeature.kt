// Stand-in for the view accessors that kotlin-android-extensions generated for layout
// item_pro_feature (the compiler plugin cannot run here): each finds the view of that id.
package kotlinx.android.synthetic.main.item_pro_feature.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.EvmeBex.WorldAroundMeLite.R

val View.icon: ImageView get() = findViewById(R.id.icon)
val View.summary: TextView get() = findViewById(R.id.summary)
