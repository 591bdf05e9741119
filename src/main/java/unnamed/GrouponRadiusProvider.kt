package unnamed

/**
 * The deals search radius in whole kilometres: the radius preference, or 10 km when none is set.
 */
class GrouponRadiusProvider(private val radiusPreferences: RadiusPreferences) {
    fun getRadiusInKm(): Int =
        radiusPreferences.getRadius()?.toDoubleOrNull()?.let { maxOf(1, (it / 1000).toInt()) } ?: 10
}
