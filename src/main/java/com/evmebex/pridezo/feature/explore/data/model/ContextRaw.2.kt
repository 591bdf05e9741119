/*
 * Holds one context entry: an id, optional wikidata, English and local text, with optional
 * language codes.
 */
package com.evmebex.pridezo.feature.explore.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ContextRaw(
    val id: String,
    val wikidata: String?,
    val textEn: String,
    val languageEn: String?,
    val text: String,
    val language: String?
)
