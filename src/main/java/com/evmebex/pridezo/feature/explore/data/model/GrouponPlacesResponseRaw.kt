/*
 * Top-level response body that carries the list of deals.
 */
package com.evmebex.pridezo.feature.explore.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GrouponPlacesResponseRaw(
  val deals: List<DealRaw>
)
