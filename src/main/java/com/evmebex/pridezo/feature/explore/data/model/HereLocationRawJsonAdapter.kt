/*
 * Converts between HereLocationRaw and a JSON object holding "lat" and "lng" numbers. Reading
 * walks the object's names once and matches each against the prepared option list. A matched value
 * is stored and any other member is skipped. Both values must be present before the result is
 * built. Writing always emits lat, then lng.
 */
package com.evmebex.pridezo.feature.explore.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class HereLocationRawJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<HereLocationRaw>() {
  /**
   * A name's position in this list is the index selectName returns, so it must stay in step with
   * the branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("lat", "lng")

  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.javaPrimitiveType,
      emptySet(), "lat")

  public override fun fromJson(reader: JsonReader): HereLocationRaw {
    var lat: Double? = null
    var lng: Double? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A repeated name overwrites the earlier value, so the last occurrence wins; member order in
      // the input does not matter.
      when (reader.selectName(this.options)) {
        0 -> lat = this.doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lat", "lat",
            reader)
        1 -> lng = this.doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lng", "lng",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return HereLocationRaw(
        lat = lat ?: throw Util.missingProperty("lat", "lat", reader),
        lng = lng ?: throw Util.missingProperty("lng", "lng", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value: HereLocationRaw?) {
    if (value == null) throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    writer.beginObject()
    writer.name("lat")
    this.doubleAdapter.toJson(writer, value.lat)
    writer.name("lng")
    this.doubleAdapter.toJson(writer, value.lng)
    writer.endObject()
  }

  public override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("HereLocationRaw").append(')')
    }
}
