/*
 * Maps a JSON object of eight required members onto HerePlaceRaw and back. The strings and the int
 * go through Moshi's own adapters. The address, position and two lists go to whatever adapters the
 * Moshi instance supplies for those types, so those adapters' rules apply inside this object.
 * fromJson puts each member into a nullable local as it appears, in any order, and checks all
 * eight after the closing brace. toJson writes them in one fixed order.
 */
package com.evmebex.pridezo.feature.explore.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class HerePlaceRawJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<HerePlaceRaw>() {
  /**
   * Each name's index here is its branch number in fromJson; inserting or reordering names without
   * renumbering the branches would store values in the wrong fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("title", "id", "resultType",
      "address", "position", "access", "distance", "categories")

  /**
   * This one String adapter handles title, id and resultType alike.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "title")

  private val addressRawAdapter: JsonAdapter<AddressRaw> = moshi.adapter(AddressRaw::class.java,
      emptySet(), "address")

  private val hereLocationRawAdapter: JsonAdapter<HereLocationRaw> =
      moshi.adapter(HereLocationRaw::class.java, emptySet(), "position")

  /**
   * Types.newParameterizedType builds the runtime type List<HereLocationRaw>, so Moshi returns a
   * list adapter whose elements go through the HereLocationRaw adapter.
   */
  private val listOfHereLocationRawAdapter: JsonAdapter<List<HereLocationRaw>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, HereLocationRaw::class.java),
      emptySet(), "access")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "distance")

  private val listOfHereCategoryRawAdapter: JsonAdapter<List<HereCategoryRaw>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, HereCategoryRaw::class.java),
      emptySet(), "categories")

  public override fun fromJson(reader: JsonReader): HerePlaceRaw {
    var title: String? = null
    var id: String? = null
    var resultType: String? = null
    var address: AddressRaw? = null
    var position: HereLocationRaw? = null
    var access: List<HereLocationRaw>? = null
    var distance: Int? = null
    var categories: List<HereCategoryRaw>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        // A JSON null for any member throws here at once, so an explicit null and an absent member
        // give different errors.
        0 -> title = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title",
            "title", reader)

        1 -> id = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
            reader)

        2 -> resultType = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("resultType",
            "resultType", reader)

        3 -> address = this.addressRawAdapter.fromJson(reader) ?: throw Util.unexpectedNull("address",
            "address", reader)

        4 -> position = this.hereLocationRawAdapter.fromJson(reader) ?: throw Util.unexpectedNull("position",
            "position", reader)

        5 -> access = this.listOfHereLocationRawAdapter.fromJson(reader) ?: throw Util.unexpectedNull("access",
            "access", reader)

        6 -> distance = this.intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("distance",
            "distance", reader)

        7 -> categories = this.listOfHereCategoryRawAdapter.fromJson(reader) ?: throw Util.unexpectedNull("categories",
            "categories", reader)

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue discards the whole value, so an unknown member holding an object or array is
          // passed over in full.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The presence checks run top to bottom, so for input lacking both "id" and "distance" the
    // exception names "id".
    return HerePlaceRaw(
        title = title ?: throw Util.missingProperty("title", "title", reader),
        id = id ?: throw Util.missingProperty("id", "id", reader),
        resultType = resultType ?: throw Util.missingProperty("resultType", "resultType", reader),
        address = address ?: throw Util.missingProperty("address", "address", reader),
        position = position ?: throw Util.missingProperty("position", "position", reader),
        access = access ?: throw Util.missingProperty("access", "access", reader),
        distance = distance ?: throw Util.missingProperty("distance", "distance", reader),
        categories = categories ?: throw Util.missingProperty("categories", "categories", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value: HerePlaceRaw?) {
    if (value == null) throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    writer.beginObject()
    writer.name("title")
    this.stringAdapter.toJson(writer, value.title)
    writer.name("id")
    this.stringAdapter.toJson(writer, value.id)
    writer.name("resultType")
    this.stringAdapter.toJson(writer, value.resultType)
    writer.name("address")
    this.addressRawAdapter.toJson(writer, value.address)
    writer.name("position")
    this.hereLocationRawAdapter.toJson(writer, value.position)
    writer.name("access")
    this.listOfHereLocationRawAdapter.toJson(writer, value.access)
    writer.name("distance")
    this.intAdapter.toJson(writer, value.distance)
    writer.name("categories")
    this.listOfHereCategoryRawAdapter.toJson(writer, value.categories)
    writer.endObject()
  }

  /**
   * The capacity is the exact message length: 21 characters for the prefix, 12 for "HerePlaceRaw"
   * and 1 for the parenthesis make 34.
   */
  public override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("HerePlaceRaw").append(')')
    }
}
