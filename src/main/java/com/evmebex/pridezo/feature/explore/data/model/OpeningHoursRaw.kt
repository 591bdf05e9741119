/*
 * Carries an optional open_now flag, null when absent or JSON null.
 */
package com.evmebex.pridezo.feature.explore.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OpeningHoursRaw(

    val open_now: Boolean?

)
