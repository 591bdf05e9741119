/*
 * Translates between HERE place category ids and PlaceCategory values. getPlaceCategory first
 * matches single ids exactly, then tests the categories that own several ids by splitting a
 * comma-separated list. getCategoryId returns those same strings, joined lists included, so for
 * MUSEUM, LODGING, GAS_STATION, AIRPORT, PHARMACY and CLOTHING_STORE its result is a list, not one
 * id. The two methods share the id strings only by repeating them, so a changed id must be edited
 * in both places.
 */
package unnamed

class HerePlaceCategoryMapper {

    /**
     * Returns true only when an element of the comma-split list equals categoryId exactly; nothing
     * is trimmed, so "a, b" would not match "b". An empty categoryId matches only an empty
     * element, which none of these fixed lists contains.
     */
    private fun isCategoryIdInList(
        categoryIdList: String,
        categoryId: String
    ): Boolean {
        val categoriesSplit = categoryIdList.split(",")

        for (category in categoriesSplit) {
            if (category.contentEquals(categoryId)) {
                return true
            }
        }

        return false
    }

    /**
     * Any id in neither the exact table nor a list, including an empty string, yields UNKNOWN.
     * Example: "300-3100-0027" misses every exact case and the lists checked before MUSEUM's, so
     * it returns MUSEUM.
     */
    fun getPlaceCategory(hereCategoryId: String): PlaceCategory {
        return when (hereCategoryId) {
            "100-1000-0000" -> PlaceCategory.RESTAURANT
            "200-2000-0011" -> PlaceCategory.BAR
            "100-1100-0000" -> PlaceCategory.CAFE
            "700-7000-0107" -> PlaceCategory.BANK
            "700-7010-0108" -> PlaceCategory.ATM
            "200-2100-0019" -> PlaceCategory.MOVIE_THEATER
            "550-5510-0202" -> PlaceCategory.PARK
            "300-3000-0024" -> PlaceCategory.ART_GALLERY
            "400-4100-0037" -> PlaceCategory.SUBWAY_STATION
            "400-4100-0042" -> PlaceCategory.BUS_STATION
            "400-4100-0047" -> PlaceCategory.TAXI_STAND
            "400-4100-0035" -> PlaceCategory.TRAIN_STATION
            "600-6100-0062" -> PlaceCategory.SHOPPING_MALL
            "600-6000-0061" -> PlaceCategory.CONVENIENCE_STORE
            "600-6800-0092" -> PlaceCategory.SHOE_STORE
            "800-8000-0000" -> PlaceCategory.DOCTOR
            "800-8000-0154" -> PlaceCategory.DENTIST
            "800-8000-0159" -> PlaceCategory.HOSPITAL
            "800-8600-0191" -> PlaceCategory.GYM
            "300-3200-0031" -> PlaceCategory.HINDU_TEMPLE
            "300-3200-0030" -> PlaceCategory.CHURCH
            "300-3200-0034" -> PlaceCategory.MOSQUE
            "300-3200-0032" -> PlaceCategory.SYNAGOGUE
            else -> {
                // The first list containing the id wins; no id appears in two lists or in the
                // exact table above, so reordering these checks changes no result.
                return when {
                    isCategoryIdInList("300-3100-0000,300-3100-0026,300-3100-0027,300-3100-0028,300-3100-0029", hereCategoryId) -> PlaceCategory.MUSEUM
                    isCategoryIdInList("700-7600-0000,700-7600-0116", hereCategoryId) -> PlaceCategory.GAS_STATION
                    isCategoryIdInList("400-4000-4581,400-4000-4580", hereCategoryId) -> PlaceCategory.AIRPORT
                    isCategoryIdInList("600-6400-0000,600-6400-0069,600-6400-0070", hereCategoryId) -> PlaceCategory.PHARMACY
                    isCategoryIdInList(
                        "500-5000-0000,500-5000-0053,500-5000-0054,500-5100-0000,500-5100-0055,500-5100-0056,500-5100-0057,500-5100-0058,500-5100-0059,500-5100-0060",
                        hereCategoryId
                    ) -> PlaceCategory.LODGING
                    isCategoryIdInList("600-6700-0087", hereCategoryId) -> {
                        PlaceCategory.BOOK_STORE
                    }
                    isCategoryIdInList("600-6800-0000,600-6800-0089,600-6800-0090,600-6800-0091,600-6800-0093", hereCategoryId) -> {
                        PlaceCategory.CLOTHING_STORE
                    }
                    else -> PlaceCategory.UNKNOWN
                }
            }
        }
    }

    /**
     * Multi-id categories return the whole comma-joined list; passing that list back to
     * getPlaceCategory yields UNKNOWN, because each split element is compared with the entire
     * joined string.
     */
    fun getCategoryId(placeCategory: PlaceCategory): String {
        // Categories HERE has no id for give an empty string, like UNKNOWN.
        return when (placeCategory) {
            PlaceCategory.UNKNOWN -> ""
            PlaceCategory.RESTAURANT -> "100-1000-0000"
            PlaceCategory.BAR -> "200-2000-0011"
            PlaceCategory.CAFE -> "100-1100-0000"
            PlaceCategory.BANK -> "700-7000-0107"
            PlaceCategory.ATM -> "700-7010-0108"
            PlaceCategory.MOVIE_THEATER -> "200-2100-0019"
            PlaceCategory.MUSEUM -> "300-3100-0000,300-3100-0026,300-3100-0027,300-3100-0028,300-3100-0029"
            PlaceCategory.PARK -> "550-5510-0202"
            PlaceCategory.ART_GALLERY -> "300-3000-0024"
            PlaceCategory.LODGING -> "500-5000-0000,500-5000-0053,500-5000-0054,500-5100-0000,500-5100-0055,500-5100-0056,500-5100-0057,500-5100-0058,500-5100-0059,500-5100-0060"
            PlaceCategory.GAS_STATION -> "700-7600-0000,700-7600-0116"
            PlaceCategory.SUBWAY_STATION -> "400-4100-0037"
            PlaceCategory.BUS_STATION -> "400-4100-0042"
            PlaceCategory.TAXI_STAND -> "400-4100-0047"
            PlaceCategory.TRAIN_STATION -> "400-4100-0035"
            PlaceCategory.AIRPORT -> "400-4000-4581,400-4000-4580"
            PlaceCategory.SHOPPING_MALL -> "600-6100-0062"
            PlaceCategory.CONVENIENCE_STORE -> "600-6000-0061"
            PlaceCategory.CLOTHING_STORE -> "600-6800-0000,600-6800-0089,600-6800-0090,600-6800-0091,600-6800-0093"
            PlaceCategory.BOOK_STORE -> "600-6700-0087"
            PlaceCategory.SHOE_STORE -> "600-6800-0092"
            PlaceCategory.DOCTOR -> "800-8000-0000"
            PlaceCategory.DENTIST ->"800-8000-0154"
            PlaceCategory.HOSPITAL -> "800-8000-0159"
            PlaceCategory.PHARMACY -> "600-6400-0000,600-6400-0069,600-6400-0070"
            PlaceCategory.GYM -> "800-8600-0191"
            PlaceCategory.HINDU_TEMPLE -> "300-3200-0031"
            PlaceCategory.CHURCH -> "300-3200-0030"
            PlaceCategory.MOSQUE -> "300-3200-0034"
            PlaceCategory.SYNAGOGUE -> "300-3200-0032"
            else -> ""
        }
    }
}
