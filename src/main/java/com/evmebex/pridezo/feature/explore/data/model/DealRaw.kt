/*
 * Holds one deal: its id, deal URL, merchant and list of options.
 */
package com.evmebex.pridezo.feature.explore.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DealRaw(
  val id: String,
  val dealUrl: String,
  val merchant: MerchantRaw,
  val options: List<OptionRaw>
)
