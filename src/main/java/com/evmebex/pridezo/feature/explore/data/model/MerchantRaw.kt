/*
 * Merchant record parsed by Moshi, with a required id and name and an optional list of
 * recommendations.
 */
package com.evmebex.pridezo.feature.explore.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MerchantRaw(
    val id: String,
    val name: String,
    val recommendations: List<RecommendationRaw>?
)
