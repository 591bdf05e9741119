package unnamed

/**
 * A heritage place's position in degrees.
 */
data class Location2(
    val latitude: Double,
    val longitude: Double
)
