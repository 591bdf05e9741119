package unnamed

/**
 * Place type key (e.g. "restaurant") to PlaceCategory; an unknown key gives UNKNOWN.
 */
class PlaceCategoryDomainMapper {
    fun map(placeType: String): PlaceCategory =
        PlaceCategory.values().firstOrNull { it.key == placeType } ?: PlaceCategory.UNKNOWN
}
