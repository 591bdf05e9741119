/*
 * Place record parsed by Moshi with numeric ids, a bounding box of doubles, coordinates, display
 * name, rank, category, type, importance and an optional icon.
 */
package com.evmebex.pridezo.feature.explore.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OSMPlaceRaw(
    val place_id: Long,
    val licence: String,
    val osm_type: String,
    val osm_id: Long,
    val boundingbox: List<Double>,
    val lat: Double,
    val lon: Double,
    val display_name: String,
    val place_rank: Int,
    val category: String,
    val type: String,
    val importance: Double,
    val icon: String?,
)
