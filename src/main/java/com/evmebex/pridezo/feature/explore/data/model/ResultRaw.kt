/*
 * Holds one place result read from JSON; geometry, name, place_id and types are required, while
 * every other field may be null.
 */
package com.evmebex.pridezo.feature.explore.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ResultRaw(
    val geometry: GeometryRaw,
    val icon: String?,
    val name: String,
    val opening_hours: OpeningHoursRaw?,
    val photos: List<PhotosRaw>?,
    val place_id: String,
    val rating: Double?,
    val scope: String?,
    val types: List<String>,
    val vicinity: String?,
    val price_level: Int?
)
