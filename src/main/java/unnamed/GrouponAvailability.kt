package unnamed

/**
 * Is Groupon available in the user's country?
 */
class GrouponAvailability(private val getGrouponCountryCode: CurrentCategoryResolver) {
    /**
     * True for any non-null result of resolveCategoryName, whatever its value.
     */
    fun isGrouponCountryAvailable(): Boolean = getGrouponCountryCode.resolveCategoryName() != null
}
