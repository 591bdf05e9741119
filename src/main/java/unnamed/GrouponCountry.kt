/*
 * Pairs a country code with the bounding boxes that cover it.
 */
package unnamed

data class GrouponCountry(
    val countryCode: String,
    val boxesList: List<BoundingBox>
)
