/*
 * Reads and writes PropertiesRaw for Moshi and keeps the constructor default for category.
 * fromJson decodes the known keys, skips all others, and records in a bit mask which defaulted
 * parameters it actually read. It then calls PropertiesRaw's default-arguments constructor by
 * reflection, passing the values, the mask and a null marker, so the constructor fills in category
 * when it was absent. That constructor is looked up on first use and cached.
 */
package com.evmebex.pridezo.feature.explore.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PropertiesRawJsonAdapter(moshi: Moshi) : JsonAdapter<PropertiesRaw>() {
  private val options: JsonReader.Options = JsonReader.Options.of("landmark", "foursquare",
      "address", "category")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "landmark")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "foursquare")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "address")

  @Volatile
  private var constructorRef: Constructor<PropertiesRaw>? = null

  override fun fromJson(reader: JsonReader): PropertiesRaw {
    var landmark: Boolean? = null
    var foursquare: String? = null
    var address: String? = null
    var category: String? = null
    // A set bit n means parameter n takes its default. Starting at -1 sets every bit, so category
    // (index 3) is defaulted unless its key is read.
    var mask2 = -1

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> landmark = booleanAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("landmark", "landmark", reader)
        1 -> foursquare = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("foursquare", "foursquare", reader)
        2 -> address = nullableStringAdapter.fromJson(reader)
        // Worked value: -1 and 0xfffffff7 gives 0xfffffff7, which clears bit 3 and leaves every
        // other bit set. A JSON null for category is rejected rather than falling back to unknown.
        3 -> {
            category = stringAdapter.fromJson(reader)
                ?: throw Util.unexpectedNull("category", "category", reader)
            // Clear the default bit so the read category is used.
            mask2 = mask2 and 0xfffffff7.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    val localConstructorRef = constructorRef
    return if (localConstructorRef == null) {
      // The signature lists the four declared parameter types, then the Int mask and the marker
      // type that the Kotlin default-arguments constructor takes.
      val constructorSignature = arrayOf<Class<*>?>(Boolean::class.javaPrimitiveType, String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
      PropertiesRaw::class.java.getDeclaredConstructor(*constructorSignature).also {
          this.constructorRef = it
        }
    }
    else {
      localConstructorRef
    }.newInstance(
        landmark ?: throw Util.missingProperty("landmark", "landmark", reader),
        foursquare ?: throw Util.missingProperty("foursquare", "foursquare", reader),
        address,
        category,
        mask2,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value: PropertiesRaw?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("landmark")
    booleanAdapter.toJson(writer, value.landmark)
    writer.name("foursquare")
    stringAdapter.toJson(writer, value.foursquare)
    writer.name("address")
    nullableStringAdapter.toJson(writer, value.address)
    writer.name("category")
    stringAdapter.toJson(writer, value.category)
    writer.endObject()
  }

  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("PropertiesRaw").append(')')
    }
}
