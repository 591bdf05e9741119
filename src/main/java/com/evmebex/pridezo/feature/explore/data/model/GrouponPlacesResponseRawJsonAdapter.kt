/*
 * Parses the response object by passing its deals array through a List<DealRaw> adapter, which
 * runs DealRaw parsing on each element. Unknown top-level keys are skipped; a missing or null
 * deals key throws, while an empty array yields an empty list. Writing emits only the deals key.
 */
package com.evmebex.pridezo.feature.explore.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class GrouponPlacesResponseRawJsonAdapter(moshi: Moshi) :
    JsonAdapter<GrouponPlacesResponseRaw>() {
  private val options: JsonReader.Options = JsonReader.Options.of("deals")

  private val listOfDealRawAdapter: JsonAdapter<List<DealRaw>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, DealRaw::class.java), emptySet(),
      "deals")

  override fun fromJson(reader: JsonReader): GrouponPlacesResponseRaw {
    var deals: List<DealRaw>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> deals = listOfDealRawAdapter.fromJson(reader) ?: throw Util.unexpectedNull("deals",
            "deals", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // endObject runs before the required-key check, so a missing deals key is reported only after
    // the whole object has been consumed.
    reader.endObject()
    return GrouponPlacesResponseRaw(
        deals = deals ?: throw Util.missingProperty("deals", "deals", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: GrouponPlacesResponseRaw?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("deals")
    listOfDealRawAdapter.toJson(writer, value.deals)
    writer.endObject()
  }

  /**
   * 46 = 21 + 24 + 1, the exact length of the label.
   */
  override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(").append("GrouponPlacesResponseRaw").append(')')
    }
}
