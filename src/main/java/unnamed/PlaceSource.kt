package unnamed

/**
 * Where a result came from; only Google results carry the "powered by Google" attribution.
 */
enum class PlaceSource { GOOGLE, HERE, MAPBOX, OSM, GROUPON }
