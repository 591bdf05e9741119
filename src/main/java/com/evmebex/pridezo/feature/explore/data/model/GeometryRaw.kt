/*
 * Wraps the single location value of a geometry object.
 */
package com.evmebex.pridezo.feature.explore.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GeometryRaw(
  val location: LocationRaw
)
