/*
 * Holds a category identified only by its string id.
 */
package com.evmebex.pridezo.feature.explore.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class HereCategoryRaw(
  val id: String
)
