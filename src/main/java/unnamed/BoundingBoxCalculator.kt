package unnamed

import kotlin.math.cos

/**
 * The box around a point whose sides lie radius metres from it.
 */
class BoundingBoxCalculator {
    fun calculate(center: GeoPoint, radiusMetres: Int): BoundingBox {
        val dLat = radiusMetres / METRES_PER_DEGREE
        val dLng = radiusMetres / (METRES_PER_DEGREE * cos(Math.toRadians(center.latitude)))
        return BoundingBox(center.latitude - dLat, center.longitude - dLng, center.latitude + dLat, center.longitude + dLng)
    }

    companion object {
        private const val METRES_PER_DEGREE = 111_320.0
    }
}
