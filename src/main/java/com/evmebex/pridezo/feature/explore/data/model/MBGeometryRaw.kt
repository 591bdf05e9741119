/*
 * Holds a geometry's required type name and list of coordinate numbers.
 */
package com.evmebex.pridezo.feature.explore.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MBGeometryRaw(
    val coordinates: List<Double>,
    val type: String
)
