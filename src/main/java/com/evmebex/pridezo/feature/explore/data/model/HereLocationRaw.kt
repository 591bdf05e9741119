package com.evmebex.pridezo.feature.explore.data.model

import com.squareup.moshi.JsonClass

/**
 * A point of a HERE result (position or access point): both keys are required.
 */
@JsonClass(generateAdapter = true)
data class HereLocationRaw(
    val lat: Double,
    val lng: Double
)
