package com.evmebex.pridezo.feature.heritage.presentation

/**
 * A place's position as the screens show it.
 */
data class HpLocationViewEntity(
    val latitude: Double,
    val longitude: Double
)
