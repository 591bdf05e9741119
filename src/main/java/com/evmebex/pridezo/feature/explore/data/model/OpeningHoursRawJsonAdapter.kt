/*
 * Reads and writes OpeningHoursRaw as a JSON object with a single open_now key. fromJson scans
 * every key, keeps open_now and skips the rest, so an empty object {} yields open_now = null.
 * Because the property is nullable, neither a missing key nor a JSON null is an error. toJson
 * always names open_now and rejects a null OpeningHoursRaw.
 */
package com.evmebex.pridezo.feature.explore.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class OpeningHoursRawJsonAdapter(moshi: Moshi) : JsonAdapter<OpeningHoursRaw>() {
    private val options: JsonReader.Options = JsonReader.Options.of("open_now")

    /**
     * The boxed Boolean type lets a JSON null come back as null instead of failing.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(
        Boolean::class.javaObjectType, emptySet(),
        "open_now"
    )

    override fun fromJson(reader: JsonReader): OpeningHoursRaw {
        reader.beginObject()
        var openNow: Boolean? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> openNow = nullableBooleanAdapter.fromJson(
                    reader
                )
                -1 -> {
                    // An unknown name is not consumed by selectName, so it is skipped along with
                    // its value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return OpeningHoursRaw(open_now = openNow)
    }

    override fun toJson(writer: JsonWriter, value: OpeningHoursRaw?) {
        if (value == null) {
            throw NullPointerException(
                "value was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("open_now")
        nullableBooleanAdapter.toJson(writer, value.open_now)
        writer.endObject()
    }

    /**
     * 37 = 21 for the prefix + 15 for OpeningHoursRaw + 1 for the closing parenthesis.
     */
    override fun toString(): String {
        return StringBuilder(37).append("GeneratedJsonAdapter(")
            .append("OpeningHoursRaw").append(')')
            .toString()
    }
}
