/*
 * Converts ContextRaw to and from a JSON object with the keys id, wikidata, text_en, language_en,
 * text and language. Reading walks the object key by key, matches each name against a prebuilt
 * options table and stores the value in a local variable; unknown keys are skipped, and the object
 * is built only after endObject. The three non-null strings must be present and non-null, while
 * the three nullable ones default to null when absent. Writing emits all six keys in a fixed
 * order.
 */
package com.evmebex.pridezo.feature.explore.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ContextRawJsonAdapter(moshi: Moshi) : JsonAdapter<ContextRaw>() {
  /**
   * Indexes 0 to 5 here must line up with the when branches in fromJson; reordering one without
   * the other puts values into the wrong fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "wikidata", "text_en",
      "language_en", "text", "language")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  /**
   * Shared by all three nullable properties, just as the non-null adapter above is shared by id,
   * text_en and text.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "wikidata")

  override fun fromJson(reader: JsonReader): ContextRaw {
    var id: String? = null
    var wikidata: String? = null
    var textEn: String? = null
    var languageEn: String? = null
    var text: String? = null
    var language: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for a required key throws here; a repeated key simply overwrites the earlier
        // value, so the last one wins.
        0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> wikidata = nullableStringAdapter.fromJson(reader)
        2 -> textEn = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("text_en",
            "text_en", reader)
        3 -> languageEn = nullableStringAdapter.fromJson(reader)
        4 -> text = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("text", "text",
            reader)
        5 -> language = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ContextRaw(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        wikidata = wikidata,
        textEn = textEn ?: throw Util.missingProperty("text_en", "text_en", reader),
        languageEn = languageEn,
        text = text ?: throw Util.missingProperty("text", "text", reader),
        language = language
    )
  }

  override fun toJson(writer: JsonWriter, value: ContextRaw?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value.id)
    writer.name("wikidata")
    nullableStringAdapter.toJson(writer, value.wikidata)
    writer.name("text_en")
    stringAdapter.toJson(writer, value.textEn)
    writer.name("language_en")
    nullableStringAdapter.toJson(writer, value.languageEn)
    writer.name("text")
    stringAdapter.toJson(writer, value.text)
    writer.name("language")
    nullableStringAdapter.toJson(writer, value.language)
    writer.endObject()
  }

  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("ContextRaw").append(')')
    }
}
