/*
 * Holds a photo's size, reference string and optional attribution list.
 */
package com.evmebex.pridezo.feature.explore.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PhotosRaw(

     val height: Int,
     val html_attributions: List<String>?,
     val photo_reference: String,
     val width: Int

)
