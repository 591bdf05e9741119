/*
 * Map-marker model: the identity, labels and converted location of a place.
 */
package com.evmebex.pridezo.feature.heritage.presentation

data class HeritagePlaceMapViewEntity(
    val id: Int,
    val name: String,
    val address: String,
    val category: String,
    val location: HpLocationViewEntity
)
