package unnamed

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A latitude / longitude pair in degrees.
 */
@Parcelize
data class GeoPoint(val latitude: Double, val longitude: Double) : Parcelable
