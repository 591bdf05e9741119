/*
 * Computes a place's bearing relative to the direction the device faces, then corrects it for the
 * screen rotation.
 */
package unnamed

import android.view.Surface
import com.evmebex.pridezo.feature.explore.presentation.list.sensor.SensorData

class RelativeBearingCalculator(
	private val calculateBearingToPlace: BearingToPlaceCalculator
) {
	fun getRelativeBearing(location: GeoPoint, sensorData: SensorData): Float {
		// convert to -180 => +180 range to 0 => 360
		val bearing = calculateBearingToPlace.invoke(location)
		val placeBearing = if (bearing < 0.0f) {
			bearing + 360.0f
		} else {
			bearing
		}

		// Example: place bearing 30 and azimuth 350 give -320, which wraps to 40.
		var orientation = (placeBearing - sensorData.azimuth).toFloat()
		if (orientation < 0.0f) {
			orientation += 360f
		}

		// The rotation offset is applied after wrapping, so results can leave 0 to 360; for
		// example, 10 with ROTATION_90 gives -80.
		return when (sensorData.screenRotation) {
			Surface.ROTATION_270 -> orientation + 90f
			Surface.ROTATION_90 -> orientation - 90f
			Surface.ROTATION_180 -> orientation - 180f
			else -> orientation
		}
	}
}
