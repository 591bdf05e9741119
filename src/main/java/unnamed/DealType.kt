package unnamed

/**
 * The deal groups of the explore screen; the key is the category key Home searches with.
 */
enum class DealType(val key: String) {
    EAT_DRINK(AppConstants.DEAL_EAT_DRINK),
    ENJOY(AppConstants.DEAL_ENJOY),
    FUEL(AppConstants.DEAL_FUEL),
    SHOP(AppConstants.DEAL_SHOP)
}
