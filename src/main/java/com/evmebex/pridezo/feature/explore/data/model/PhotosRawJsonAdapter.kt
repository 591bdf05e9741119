/*
 * Converts between JSON objects and PhotosRaw values for Moshi. fromJson walks the object's keys
 * once, matches each against the options table, and decodes it with one of three delegate adapters
 * that are taken from the Moshi instance when the adapter is built. It then builds PhotosRaw and
 * fails if height, photo_reference or width is absent or null. toJson writes the four properties
 * back in a fixed order. The delegates are resolved once per adapter and reused across calls.
 */
package com.evmebex.pridezo.feature.explore.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class PhotosRawJsonAdapter(moshi: Moshi) : JsonAdapter<PhotosRaw>() {
  /**
   * Each name's position here is the index selectName returns, so the when branches in fromJson
   * must follow the same order as this list.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("height", "html_attributions",
      "photo_reference", "width")

  /**
   * One Int adapter serves both height and width.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "height")

  private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "html_attributions")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "photo_reference")

  override fun fromJson(reader: JsonReader): PhotosRaw {
    var height: Int? = null
    var htmlAttributions: List<String>? = null
    var photoReference: String? = null
    var width: Int? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> height = intAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("height", "height", reader)
        // html_attributions is the only optional property; a JSON null and an absent key both
        // leave it null.
        1 -> htmlAttributions = nullableListOfStringAdapter.fromJson(reader)
        2 -> photoReference = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("photo_reference", "photo_reference", reader)
        3 -> width = intAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("width", "width", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The missing-property checks run in argument order, so an empty object {} reports height
    // first even though width and photo_reference are also absent.
    return PhotosRaw(
        height = height ?: throw Util.missingProperty("height", "height", reader),
        photo_reference = photoReference ?: throw Util.missingProperty("photo_reference",
            "photo_reference", reader),
        width = width ?: throw Util.missingProperty("width", "width", reader),
        html_attributions = htmlAttributions
    )
  }

  override fun toJson(writer: JsonWriter, value: PhotosRaw?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("height")
    intAdapter.toJson(writer, value.height)
    writer.name("html_attributions")
    nullableListOfStringAdapter.toJson(writer, value.html_attributions)
    writer.name("photo_reference")
    stringAdapter.toJson(writer, value.photo_reference)
    writer.name("width")
    intAdapter.toJson(writer, value.width)
    writer.endObject()
  }

  override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("PhotosRaw").append(')')
    }
}
