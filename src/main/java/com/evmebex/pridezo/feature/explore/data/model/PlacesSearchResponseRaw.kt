/*
 * Places search response: status is required, and the other three properties may be null.
 */
package com.evmebex.pridezo.feature.explore.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PlacesSearchResponseRaw(
    val html_attributions: List<String>?,
    val next_page_token: String?,
    val results: List<ResultRaw>?,
    val status: StatusRaw
)
