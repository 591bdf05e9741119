/*
 * Reads and writes GeometryRaw as a JSON object whose only known key is location, and passes the
 * nested value to the LocationRaw adapter from Moshi. Other keys are skipped, and a missing or
 * null location throws.
 */
package com.evmebex.pridezo.feature.explore.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class GeometryRawJsonAdapter(moshi: Moshi) : JsonAdapter<GeometryRaw>() {
  private val options: JsonReader.Options = JsonReader.Options.of("location")

  private val locationRawAdapter: JsonAdapter<LocationRaw> =
      moshi.adapter(LocationRaw::class.java, emptySet(), "location")

  override fun fromJson(reader: JsonReader): GeometryRaw {
    var location: LocationRaw? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> location = locationRawAdapter.fromJson(reader) ?: throw Util.unexpectedNull("location",
            "location", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Both calls are needed: skipName consumes the key and skipValue consumes its whole
          // value, including nested objects, which leaves the reader at the next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return GeometryRaw(
        location = location ?: throw Util.missingProperty("location", "location", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: GeometryRaw?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("location")
    locationRawAdapter.toJson(writer, value.location)
    writer.endObject()
  }

  /**
   * 33 matches the length of the label: 21 + 11 + 1 characters.
   */
  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("GeometryRaw").append(')')
    }
}
