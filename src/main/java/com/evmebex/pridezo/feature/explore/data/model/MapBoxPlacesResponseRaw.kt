/*
 * Moshi-parsed shape of a MapBox places search response, with every property required and
 * non-null.
 */
package com.evmebex.pridezo.feature.explore.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MapBoxPlacesResponseRaw(
    val type: String,
    val query: List<String>,
    val features: List<MBPlaceRaw>,
    val attribution: String,
)
