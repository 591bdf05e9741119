/*
 * landmark and foursquare are required, address may be null, and an absent category becomes
 * unknown.
 */
package com.evmebex.pridezo.feature.explore.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PropertiesRaw(
    val landmark: Boolean,
    val foursquare: String,
    val address: String?,
    val category: String = "unknown"
)
