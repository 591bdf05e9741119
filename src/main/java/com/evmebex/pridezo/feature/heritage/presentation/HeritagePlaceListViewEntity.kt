/*
 * Row model for the places list, holding display-ready strings and a wheelchair-access flag.
 */
package com.evmebex.pridezo.feature.heritage.presentation

data class HeritagePlaceListViewEntity(
    val id: Int,
    val name: String,
    val photoUrl: String,
    val address: String,
    val category: String,
    val formattedPrice: String,
    val formattedDistance: String,
    val isWheelChairFriendly: Boolean
)
