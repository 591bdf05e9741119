/*
 * Holds one place result read from JSON: names in two language variants, relevance, center point,
 * geometry and context entries; only the two language fields may be null.
 */
package com.evmebex.pridezo.feature.explore.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MBPlaceRaw(
    val id: String,
    val type: String,
    val place_type: List<String>,
    val relevance: Double,
    val properties: PropertiesRaw,
    val text_en: String,
    val language_en: String?,
    val place_name_en: String,
    val text: String,
    val language: String?,
    val place_name: String,
    val center: List<Double>,
    val geometry: MBGeometryRaw,
    val context: List<ContextRaw>
)
