/*
 * Reads and writes HerePlacesResponseRaw as an object whose only known member is "items". The
 * array is handed to the list adapter Moshi supplies for HerePlaceRaw, so every place in it is
 * parsed by that adapter before the response is built. Other members are skipped. A missing or
 * null "items" throws, while an empty array yields an empty list.
 */
package com.evmebex.pridezo.feature.explore.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class HerePlacesResponseRawJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<HerePlacesResponseRaw>() {
  private val options: JsonReader.Options = JsonReader.Options.of("items")

  private val listOfHerePlaceRawAdapter: JsonAdapter<List<HerePlaceRaw>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, HerePlaceRaw::class.java),
      emptySet(), "items")

  public override fun fromJson(reader: JsonReader): HerePlacesResponseRaw {
    var items: List<HerePlaceRaw>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        0 -> items = this.listOfHerePlaceRawAdapter.fromJson(reader) ?: throw Util.unexpectedNull("items",
            "items", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return HerePlacesResponseRaw(
        items = items ?: throw Util.missingProperty("items", "items", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value: HerePlacesResponseRaw?) {
    if (value == null) throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    writer.beginObject()
    writer.name("items")
    this.listOfHerePlaceRawAdapter.toJson(writer, value.items)
    writer.endObject()
  }

  /**
   * 43 is the built text's length: 21 prefix characters, 21 for the class name and 1 for the
   * closing parenthesis.
   */
  public override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("HerePlacesResponseRaw").append(')')
    }
}
