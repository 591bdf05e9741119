/*
 * Reads and writes PlacesSearchResponseRaw for Moshi. fromJson scans the object's keys and
 * dispatches each one, by its index in the options table, to a delegate adapter resolved from
 * Moshi at construction. Keys it does not know are skipped. Entries in results are decoded by the
 * ResultRaw adapter, so that adapter's rules apply inside the list. Only status must be present
 * and non-null, and toJson emits all four names in a fixed order.
 */
package com.evmebex.pridezo.feature.explore.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class PlacesSearchResponseRawJsonAdapter(moshi: Moshi) : JsonAdapter<PlacesSearchResponseRaw>() {
  /**
   * Order matters: indexes 0 to 3 in the when below map to these names in this order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("html_attributions",
      "next_page_token", "results", "status")

  private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "html_attributions")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "next_page_token")

  private val nullableListOfResultRawAdapter: JsonAdapter<List<ResultRaw>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ResultRaw::class.java), emptySet(),
      "results")

  private val statusRawAdapter: JsonAdapter<StatusRaw> = moshi.adapter(StatusRaw::class.java,
      emptySet(), "status")

  override fun fromJson(reader: JsonReader): PlacesSearchResponseRaw {
    var htmlAttributions: List<String>? = null
    var nextPageToken: String? = null
    var results: List<ResultRaw>? = null
    var status: StatusRaw? = null

    reader.beginObject()
    while (reader.hasNext()) {
      // A key that appears twice is decoded twice, and the later value wins.
      when (reader.selectName(options)) {
        0 -> htmlAttributions = nullableListOfStringAdapter.fromJson(reader)
        1 -> nextPageToken = nullableStringAdapter.fromJson(reader)
        2 -> results = nullableListOfResultRawAdapter.fromJson(reader)
        3 -> status = statusRawAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("status", "status", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // endObject consumes the closing brace, which leaves the reader positioned after this object
    // for its caller.
    reader.endObject()
    return PlacesSearchResponseRaw(
        html_attributions = htmlAttributions,
        next_page_token = nextPageToken,
        results = results,
        status = status ?: throw Util.missingProperty("status", "status", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: PlacesSearchResponseRaw?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // A null html_attributions, next_page_token or results goes through its nullable adapter, and
    // whether the name then appears in the output depends on the writer's serializeNulls setting.
    writer.name("html_attributions")
    nullableListOfStringAdapter.toJson(writer, value.html_attributions)
    writer.name("next_page_token")
    nullableStringAdapter.toJson(writer, value.next_page_token)
    writer.name("results")
    nullableListOfResultRawAdapter.toJson(writer, value.results)
    writer.name("status")
    statusRawAdapter.toJson(writer, value.status)
    writer.endObject()
  }

  override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("PlacesSearchResponseRaw").append(')')
    }
}
