/*
 * Converts LocationRaw to and from a JSON object with "lat" and "lng" numbers, following the same
 * steps as the HereLocationRaw adapter. Names are matched against a prepared list and unknown
 * members are skipped. A null or missing member throws, and writing always emits lat, then lng.
 */
package com.evmebex.pridezo.feature.explore.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class LocationRawJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<LocationRaw>() {
  private val options: JsonReader.Options = JsonReader.Options.of("lat", "lng")

  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.javaPrimitiveType,
      emptySet(), "lat")

  public override fun fromJson(reader: JsonReader): LocationRaw {
    var lat: Double? = null
    var lng: Double? = null
    reader.beginObject()
    while (reader.hasNext()) {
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
    // endObject consumes the closing brace, leaving the reader just past this object so an
    // enclosing adapter can continue with its next member.
    reader.endObject()
    return LocationRaw(
        lat = lat ?: throw Util.missingProperty("lat", "lat", reader),
        lng = lng ?: throw Util.missingProperty("lng", "lng", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value: LocationRaw?) {
    if (value == null) throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    writer.beginObject()
    writer.name("lat")
    this.doubleAdapter.toJson(writer, value.lat)
    writer.name("lng")
    this.doubleAdapter.toJson(writer, value.lng)
    writer.endObject()
  }

  /**
   * 33 is 21 prefix characters plus 11 for "LocationRaw" plus the closing parenthesis.
   */
  public override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("LocationRaw").append(')')
    }
}
