/*
 * Moshi-parsed context entry in which id, text_en and text are required and the other three fields
 * are nullable.
 */
package com.evmebex.pridezo.feature.explore.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ContextRaw(
    val id: String,
    val wikidata: String?,
    val text_en: String,
    val language_en: String?,
    val text: String,
    val language: String?
)
