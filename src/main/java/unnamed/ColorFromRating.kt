package unnamed

import android.content.Context
import androidx.core.content.ContextCompat
import app.EvmeBex.WorldAroundMeLite.R

/**
 * Colour of a rating: one colour per half star step from 1.5 to 5, grey for none.
 */
class ColorFromRating(private val context: Context) {
    fun colorForRating(rating: Double): Int = ContextCompat.getColor(
        context, when {
            rating > 4.4 -> R.color.FivePointZero
            rating > 3.9 -> R.color.FourPointFive
            rating > 3.4 -> R.color.FourPointZero
            rating > 2.9 -> R.color.ThreePointFive
            rating > 2.4 -> R.color.ThreePointZero
            rating > 1.9 -> R.color.TwoPointFive
            rating > 1.4 -> R.color.TwoPointZero
            rating > 0 -> R.color.OnePointFive
            else -> R.color.GreyTextDescription
        }
    )
}
