/*
 * Pairs a required id with a required list of redemption locations.
 */
package com.evmebex.pridezo.feature.explore.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OptionRaw(
    val id: String,
    val redemptionLocations: List<RedemptionLocationRaw>
)
