/*
 * Converts DealRaw to and from a JSON object with the keys id, dealUrl, merchant and options. The
 * nested merchant and option-list values go to adapters looked up from the Moshi instance, so
 * their parsing rules belong to MerchantRaw and OptionRaw. All four properties are required: a
 * missing key or an explicit null throws, and unknown keys are skipped. Writing emits the four
 * keys in that order.
 */
package com.evmebex.pridezo.feature.explore.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class DealRawJsonAdapter(moshi: Moshi) : JsonAdapter<DealRaw>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "dealUrl", "merchant",
      "options")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val merchantRawAdapter: JsonAdapter<MerchantRaw> = moshi.adapter(MerchantRaw::class.java,
      emptySet(), "merchant")

  /**
   * Types.newParameterizedType builds the List<OptionRaw> type at runtime, because a class literal
   * alone would lose the element type.
   */
  private val listOfOptionRawAdapter: JsonAdapter<List<OptionRaw>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, OptionRaw::class.java),
      emptySet(), "options")

  override fun fromJson(reader: JsonReader): DealRaw {
    var id: String? = null
    var dealUrl: String? = null
    var merchant: MerchantRaw? = null
    var options: List<OptionRaw>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // The local options variable shadows the field, so the names table has to be reached through
      // this.options.
      when (reader.selectName(this.options)) {
        0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> dealUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("dealUrl",
            "dealUrl", reader)
        2 -> merchant = merchantRawAdapter.fromJson(reader) ?: throw Util.unexpectedNull("merchant",
            "merchant", reader)
        // An empty JSON array is accepted and gives an empty list; only null or a missing key
        // fails.
        3 -> options = listOfOptionRawAdapter.fromJson(reader) ?: throw Util.unexpectedNull("options_",
            "options", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return DealRaw(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        dealUrl = dealUrl ?: throw Util.missingProperty("dealUrl", "dealUrl", reader),
        merchant = merchant ?: throw Util.missingProperty("merchant", "merchant", reader),
        options = options ?: throw Util.missingProperty("options_", "options", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: DealRaw?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value.id)
    writer.name("dealUrl")
    stringAdapter.toJson(writer, value.dealUrl)
    writer.name("merchant")
    merchantRawAdapter.toJson(writer, value.merchant)
    writer.name("options")
    listOfOptionRawAdapter.toJson(writer, value.options)
    writer.endObject()
  }

  /**
   * 29 is the exact length of GeneratedJsonAdapter(DealRaw): 21 + 7 + 1 characters.
   */
  override fun toString(): String = buildString(29) {
      append("GeneratedJsonAdapter(").append("DealRaw").append(')')
    }
}
