// Stand-in for the view properties that the retired Kotlin Android Extensions compiler plugin
// generated for layout fragment_explore (no compiler that runs here has the plugin).
package kotlinx.android.synthetic.main.fragment_explore

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.EvmeBex.WorldAroundMeLite.R

val Fragment.recyclerExplore: RecyclerView
    get() = requireView().findViewById(R.id.recyclerExplore)
