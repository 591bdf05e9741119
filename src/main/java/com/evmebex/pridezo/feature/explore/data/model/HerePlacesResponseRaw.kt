/*
 * Wraps the list of places found under a JSON object's "items" member.
 */
package com.evmebex.pridezo.feature.explore.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class HerePlacesResponseRaw(
  val items: List<HerePlaceRaw>,
)
