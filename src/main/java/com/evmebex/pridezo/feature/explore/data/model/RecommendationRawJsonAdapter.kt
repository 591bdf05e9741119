/*
 * Reads and writes RecommendationRaw for Moshi as an object with one numeric rating. fromJson
 * ignores other keys and fails if rating is missing or null, and toJson writes only rating.
 */
package com.evmebex.pridezo.feature.explore.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RecommendationRawJsonAdapter(moshi: Moshi) : JsonAdapter<RecommendationRaw>() {
  /**
   * selectName returns 0 for rating and -1 for every other key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("rating")

  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.javaPrimitiveType,
      emptySet(), "rating")

  override fun fromJson(reader: JsonReader): RecommendationRaw {
    var rating: Double? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> rating = doubleAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("rating", "rating", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // rating is passed by position as the only constructor argument, and a repeated rating key
    // keeps the last value.
    return RecommendationRaw(
        rating ?: throw Util.missingProperty("rating", "rating", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: RecommendationRaw?) {
    // A null value throws instead of writing JSON null, so callers that need null support must
    // wrap this adapter with nullSafe().
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("rating")
    doubleAdapter.toJson(writer, value.rating)
    writer.endObject()
  }

  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("RecommendationRaw").append(')')
    }
}
