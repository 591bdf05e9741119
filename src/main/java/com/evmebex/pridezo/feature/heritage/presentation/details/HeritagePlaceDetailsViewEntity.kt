/*
 * Presentation model for the place details screen. It holds display-ready strings, photo URLs and
 * media, with price info and phone number optional.
 */
package com.evmebex.pridezo.feature.heritage.presentation.details

import com.evmebex.pridezo.feature.heritage.presentation.HpLocationViewEntity

data class HeritagePlaceDetailsViewEntity(
    val id: Int,
    val name: String,
    val address: String,
    val location: HpLocationViewEntity,
    val formattedDistance: String,
    val category: String,
    val formattedPrice: String,
    val priceInfo: String?,
    val description: String,
    val phoneNumber: String?,
    val website: String,
    val photos: List<String>,
    val media: HeritageMedia,
    val isWheelChairFriendly: Boolean
)
