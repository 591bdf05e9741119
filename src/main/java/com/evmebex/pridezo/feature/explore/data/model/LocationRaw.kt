package com.evmebex.pridezo.feature.explore.data.model

import com.squareup.moshi.JsonClass

/**
 * A point of a Google Places result: both keys are required.
 */
@JsonClass(generateAdapter = true)
data class LocationRaw(
    val lat: Double,
    val lng: Double
)
