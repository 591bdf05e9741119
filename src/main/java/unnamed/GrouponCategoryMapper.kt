package unnamed

/**
 * Deal group to the deals server's category filter, and to the place category its places show.
 */
class GrouponCategoryMapper {
    class GrouponCategory(val name: String)

    fun toCategory(deal: DealType): GrouponCategory = GrouponCategory(
        when (deal) {
            DealType.EAT_DRINK -> "food-and-drink"
            DealType.ENJOY -> "things-to-do"
            DealType.FUEL -> "automotive"
            DealType.SHOP -> "shopping"
        }
    )

    fun map(deal: DealType): PlaceCategory = when (deal) {
        DealType.EAT_DRINK -> PlaceCategory.RESTAURANT
        DealType.ENJOY -> PlaceCategory.AMUSEMENT_PARK
        DealType.FUEL -> PlaceCategory.GAS_STATION
        DealType.SHOP -> PlaceCategory.STORE
    }
}
