// Stand-in for the view accessors that kotlin-android-extensions generated for layout
// activity_upgrade (the compiler plugin cannot run here): each finds the view of that id.
package kotlinx.android.synthetic.main.activity_upgrade

import android.app.Activity
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import app.EvmeBex.WorldAroundMeLite.R

val Activity.upgradeButton: Button get() = findViewById(R.id.upgradeButton)
val Activity.backButton: Button get() = findViewById(R.id.backButton)
val Activity.recyclerFeaturesList: RecyclerView get() = findViewById(R.id.recyclerFeaturesList)
