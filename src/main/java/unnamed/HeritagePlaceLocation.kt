package unnamed

/**
 * A heritage place's position in degrees.
 */
data class HeritagePlaceLocation(
    val latitude: Double,
    val longitude: Double
)
