package unnamed

import android.content.Context
import android.location.Location
import androidx.preference.PreferenceManager
import app.EvmeBex.WorldAroundMeLite.R
import com.pridezo.base.location.CurrentLocationProvider
import java.text.NumberFormat
import java.util.Locale

/**
 * Distance from the current location to a point, in whole metres, and as the text shown: metres
 * below 1 km, else kilometres with one decimal, or miles when the "prefDistanceUnit" preference
 * holds the miles entry.
 */
class DistanceFormatter(
    private val context: Context,
    private val getCurrentLocation: CurrentLocationProvider
) {
    fun getDistanceInMetres(userLatitude: Double, userLongitude: Double): Int {
        val here = getCurrentLocation.getCurrentLocation()
        val result = FloatArray(1)
        Location.distanceBetween(here.latitude, here.longitude, userLatitude, userLongitude, result)
        return result[0].toInt()
    }

    fun getFormattedDistance(userLatitude: Double, userLongitude: Double): String {
        val metres = getDistanceInMetres(userLatitude, userLongitude)
        val unit = PreferenceManager.getDefaultSharedPreferences(context)
            .getString("prefDistanceUnit", context.getString(R.string.kilometres))!!
        val number = NumberFormat.getNumberInstance(Locale.getDefault()).apply {
            minimumFractionDigits = 1
            maximumFractionDigits = 1
        }
        return when {
            unit.contains(context.getString(R.string.miles)) -> number.format(metres / METRES_PER_MILE) + " mi"
            metres < 1000 -> "$metres m"
            else -> number.format(metres / 1000.0) + " km"
        }
    }

    companion object {
        private const val METRES_PER_MILE = 1609.344
    }
}
