/*
 * Holds one redemption location read from JSON; id is the only required field, and every other
 * field may be null.
 */
package com.evmebex.pridezo.feature.explore.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RedemptionLocationRaw(
    val id: Int,
    val city: String?,
    val country: String?,
    val lat: Double?,
    val lng: Double?,
    val name: String?,
    val state: String?,
    val streetAddress1: String?,
    val uuid: String?
)
