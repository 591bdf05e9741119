package com.evmebex.pridezo.feature.heritage.presentation

/**
 * Holds immutable display values for one heritage place in the AR view, with its category and
 * distance already formatted as text.
 */
data class HeritagePlaceARViewEntity(
    val id: Int,
    val name: String,
    val thumbnailPhotoUrl: String,
    val category: String,
    val formattedDistance: String,
    val location: HpLocationViewEntity,
    val isWheelChairFriendly: Boolean
)
