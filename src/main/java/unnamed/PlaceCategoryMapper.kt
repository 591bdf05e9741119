/*
 * Translates between OpenStreetMap tag values and the PlaceCategory enum in both directions.
 * fromOsmCategory folds several tags into one category and otherwise falls back to matching enum
 * constant names, while toOsmQuery builds a search term for each category, either a quoted
 * bracketed tag or plain words. The two directions are not inverses: CONVENIENCE_STORE yields
 * "grocery", and "grocery" is not among the tags fromOsmCategory lists explicitly.
 */
package unnamed

import java.util.Locale

class PlaceCategoryMapper {
    /**
     * The listed tags match exactly and case-sensitively; for example "fitness_centre" gives GYM,
     * while "Restaurant" misses every explicit branch and goes to the fallback.
     */
    fun fromOsmCategory(osmCategory: String): PlaceCategory {
        return when (osmCategory) {
            "restaurant" -> PlaceCategory.RESTAURANT
            "pharmacy" -> PlaceCategory.PHARMACY
            "supermarket", "convenience", "variety_store" -> PlaceCategory.CONVENIENCE_STORE
            "hospital" -> PlaceCategory.HOSPITAL
            "bar" -> PlaceCategory.BAR
            "cafe" -> PlaceCategory.CAFE
            "bank" -> PlaceCategory.BANK
            "atm" -> PlaceCategory.ATM
            "cinema" -> PlaceCategory.MOVIE_THEATER
            "museum" -> PlaceCategory.MUSEUM
            "artwork", "gallery", "arts_centre", "attraction" ->
                PlaceCategory.ART_GALLERY
            "fuel" -> PlaceCategory.GAS_STATION
            "subway_entrance", "subway" ->
                PlaceCategory.SUBWAY_STATION
            "bus_stop" -> PlaceCategory.BUS_STATION
            "taxi" -> PlaceCategory.TAXI_STAND
            "station" -> PlaceCategory.TRAIN_STATION
            "aeroport", "aerodrome" -> PlaceCategory.AIRPORT
            "mall" -> PlaceCategory.SHOPPING_MALL
            "books" -> PlaceCategory.BOOK_STORE
            "clothes" -> PlaceCategory.CLOTHING_STORE
            "shoes" -> PlaceCategory.SHOE_STORE
            "doctors" -> PlaceCategory.DOCTOR
            "dentist" -> PlaceCategory.DENTIST
            "gym", "fitness_centre", "sports_centre" -> PlaceCategory.GYM
            "park" -> PlaceCategory.PARK
            "hotel" -> PlaceCategory.LODGING
            else -> {
                try {
                    // Uppercases with a fixed English locale so the result does not depend on the
                    // device locale, then matches enum constant names; for example "Restaurant"
                    // becomes "RESTAURANT" and resolves to RESTAURANT, while any tag with no
                    // matching constant throws and ends as UNKNOWN.
                    PlaceCategory.valueOf(osmCategory.uppercase(Locale.ENGLISH))
                } catch (e: IllegalArgumentException) {
                    /* ignore, and return UNKNOWN */
                    PlaceCategory.UNKNOWN
                }
            }
        }
    }

    /**
     * Categories not listed below, UNKNOWN among them, fall through to the else branch and produce
     * an empty query.
     */
    fun toOsmQuery(placeCategory: PlaceCategory): String {
        return when (placeCategory) {
            // Raw strings wrap the tag in brackets and double quotes, giving ["restaurant"],
            // whereas other categories produce free-text words such as "bus stop".
            PlaceCategory.RESTAURANT -> """["restaurant"]"""
            PlaceCategory.CONVENIENCE_STORE -> "grocery"
            PlaceCategory.BAR -> """["bar"]"""
            PlaceCategory.CAFE -> """["cafe"]"""
            PlaceCategory.BANK -> """["bank"]"""
            PlaceCategory.ATM -> """["atm"]"""
            PlaceCategory.MOVIE_THEATER -> """["cinema"]"""
            PlaceCategory.MUSEUM -> """["museum"]"""
            PlaceCategory.ART_GALLERY -> "gallery"
            PlaceCategory.PARK -> "park"
            PlaceCategory.LODGING -> "hotel"
            PlaceCategory.GAS_STATION -> "fuel"
            PlaceCategory.SUBWAY_STATION -> "subway entrance"
            PlaceCategory.BUS_STATION -> "bus stop"
            PlaceCategory.TAXI_STAND -> """["taxi"]"""
            PlaceCategory.TRAIN_STATION -> "railway station"
            PlaceCategory.AIRPORT -> "aeroport"
            PlaceCategory.SHOPPING_MALL -> "shopping center"
            PlaceCategory.BOOK_STORE -> "book store"
            PlaceCategory.CLOTHING_STORE -> "clothes"
            PlaceCategory.SHOE_STORE -> "shoe store"
            PlaceCategory.DOCTOR -> "doctors"
            PlaceCategory.DENTIST -> "dentist"
            PlaceCategory.HOSPITAL -> """["hospital"]"""
            PlaceCategory.PHARMACY -> """["pharmacy"]"""
            PlaceCategory.GYM -> "gym"
            else -> ""
        }
    }
}
