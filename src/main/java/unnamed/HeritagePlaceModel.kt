/*
 * Holds one heritage place's details as an immutable value, with localised name, description and
 * optional price text beside media, location and access data.
 */
package unnamed

data class HeritagePlaceModel(
    val placeId: Int,
    val name: LocalisedText,
    val address: String,
    val location: HeritagePlaceLocation,
    val category: String,
    val description: LocalisedText,
    val phoneNumber: String?,
    val website: String,
    val thumbnailPhoto: HpMedia,
    val photos: List<HpMedia>,
    val audioVideo: AudioVideo,
    val price: Int,
    val priceInfo: LocalisedText?,
    val wheelchairAccess: Boolean
)
