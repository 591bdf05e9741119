/*
 * Each object builds a new list of BoundingBox values on every call. The four numbers are south
 * latitude, west longitude, north latitude and east longitude in degrees. The US boxes show this
 * order: the contiguous box runs from 24.4 to 49.4 in latitude and from -125.0 to -66.9 in
 * longitude.
 */
package unnamed

/**
 * The areas of the deals countries (CountryCodes), each as a few boxes around its land.
 */
object UsRegionBounds {
    @JvmStatic
    fun getRegionBounds() = listOf(
        BoundingBox(24.4, -125.0, 49.4, -66.9), // contiguous states
        BoundingBox(51.2, -179.2, 71.4, -129.9), // Alaska
        BoundingBox(18.9, -160.3, 22.3, -154.8) // Hawaii
    )
}

object UaeRegionBounds {
    @JvmStatic
    fun getRegionBounds() = listOf(BoundingBox(22.6, 51.5, 26.1, 56.4))
}

object RegionBounds {
    @JvmStatic
    fun getUkRegions() = listOf(BoundingBox(49.9, -8.2, 60.9, 1.8))

    @JvmStatic
    fun getIrishRegions() = listOf(BoundingBox(51.4, -10.5, 55.4, -6.0))
}

object SpainRegionBounds {
    @JvmStatic
    fun getRegionBounds() = listOf(BoundingBox(36.0, -9.3, 43.8, 3.3), BoundingBox(27.6, -18.2, 29.5, -13.4))
}

object GeoBoundsCatalog {
    @JvmStatic
    fun getGeoBounds() = listOf(BoundingBox(42.3, -4.8, 51.1, 8.2), BoundingBox(41.3, 8.5, 43.0, 9.6))
}

object ItalyRegionBounds {
    @JvmStatic
    fun getRegionBounds() = listOf(BoundingBox(36.6, 6.6, 47.1, 18.5))
}

object BelgiumRegionBounds {
    @JvmStatic
    fun getRegionBounds() = listOf(BoundingBox(49.5, 2.5, 51.5, 6.4))
}

object RegionData {
    /**
     * Boxes of different lists can overlap. This box and BelgiumRegionBounds' box share latitudes
     * 50.75 to 51.5 and longitudes 3.3 to 6.4.
     */
    @JvmStatic
    fun getRegionBounds() = listOf(BoundingBox(50.75, 3.3, 53.6, 7.2))
}

object RegionBoundsRegistry {
    @JvmStatic
    fun getRegionBounds() = listOf(BoundingBox(47.3, 5.9, 55.1, 15.0))
}

object BoundingBoxes {
    @JvmStatic
    fun getBoxes() = listOf(BoundingBox(49.0, 14.1, 54.9, 24.2))
}
