/*
 * Reads and writes HereCategoryRaw as a JSON object with a single required id string. Extra keys
 * are skipped, so larger category objects still parse; a missing or null id throws.
 */
package com.evmebex.pridezo.feature.explore.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class HereCategoryRawJsonAdapter(moshi: Moshi) : JsonAdapter<HereCategoryRaw>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id")

  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "id")

  override fun fromJson(reader: JsonReader): HereCategoryRaw {
    var id: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // Each id key overwrites the previous value, so when keys repeat the last one wins.
        0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return HereCategoryRaw(
        id = id ?: throw Util.missingProperty("id", "id", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: HereCategoryRaw?) {
    if (value == null) {
      // This adapter accepts only non-null values; wrapping it with nullSafe() turns a null into a
      // JSON null instead of raising this exception.
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value.id)
    writer.endObject()
  }

  /**
   * 37 = 21 + 15 + 1 characters for GeneratedJsonAdapter(HereCategoryRaw).
   */
  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("HereCategoryRaw").append(')')
    }
}
