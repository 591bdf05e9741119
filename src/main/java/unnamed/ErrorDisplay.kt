/*
 * Picks a message for the error type and shows it as a long toast.
 */
package unnamed

import android.content.Context
import android.widget.Toast
import app.EvmeBex.WorldAroundMeLite.R

/**
 * Tells the user why a places search gave nothing.
 */
object ErrorDisplay {
    @JvmStatic
    fun show(context: Context, error: ErrorType) {
        // Only NO_NETWORK and ZERO_RESULTS have their own text. Every other ErrorType shares the
        // generic error message.
        val message = when (error) {
            ErrorType.NO_NETWORK -> R.string.noInternetConnection
            ErrorType.ZERO_RESULTS -> R.string.noResults
            else -> R.string.something_went_wrong_error_message
        }
        Toast.makeText(context, message, Toast.LENGTH_LONG).show()
    }
}
