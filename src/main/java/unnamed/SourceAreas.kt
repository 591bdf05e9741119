package unnamed

/**
 * Areas the free edition's sources are chosen by. HERE serves every location outside getBounds();
 * inside them, Mapbox serves mapboxBounds, and OSM (or Google for places of worship) the rest.
 */
fun getBounds(): List<BoundingBox> = hereExcludedBounds

private val hereExcludedBounds = listOf(
    BoundingBox(18.0, 73.5, 53.6, 134.8), // China
    BoundingBox(24.0, 122.9, 45.6, 146.0), // Japan
    BoundingBox(33.0, 124.5, 38.7, 131.0) // South Korea
)

val mapboxBounds = listOf(
    BoundingBox(24.0, 122.9, 45.6, 146.0), // Japan
    BoundingBox(33.0, 124.5, 38.7, 131.0) // South Korea
)
