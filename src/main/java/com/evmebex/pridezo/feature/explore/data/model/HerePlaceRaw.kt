/*
 * Holds one place entry as read from JSON; every member is non-null, and Moshi reads it through
 * HerePlaceRawJsonAdapter.
 */
package com.evmebex.pridezo.feature.explore.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class HerePlaceRaw(
  val title: String,
  val id: String,
  val resultType: String,
  val address: AddressRaw,
  val position: HereLocationRaw,
  val access: List<HereLocationRaw>,
  val distance: Int,
  val categories: List<HereCategoryRaw>,
)
