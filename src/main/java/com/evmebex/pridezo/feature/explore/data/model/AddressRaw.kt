/*
 * Moshi-parsed address in which only label is required; every other part may be null or absent.
 */
package com.evmebex.pridezo.feature.explore.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AddressRaw(
    val label: String,
    val countryCode: String?,
    val countryName: String?,
    val state: String?,
    val county: String?,
    val city: String?,
    val district: String?,
    val street: String?,
    val postalCode: String?
)
