// Stand-in for the view properties that the retired Kotlin Android Extensions compiler plugin
// generated for layout activity_event_details (no compiler that runs here has the plugin).
package kotlinx.android.synthetic.main.activity_event_details

import android.app.Activity
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.SeekBar
import app.EvmeBex.WorldAroundMeLite.R
import com.google.android.exoplayer2.ui.PlayerView

val Activity.progressBarEventDetails: ProgressBar
    get() = findViewById(R.id.progressBarEventDetails)

val Activity.layoutDetails: LinearLayout
    get() = findViewById(R.id.layoutDetails)

val Activity.seekBarAudio: SeekBar
    get() = findViewById(R.id.seekBarAudio)

val Activity.progressBarAudioVideo: ProgressBar
    get() = findViewById(R.id.progressBarAudioVideo)

val Activity.videoPlayerView: PlayerView
    get() = findViewById(R.id.videoPlayerView)
