/*
 * Reads and writes MBGeometryRaw as a JSON object with the keys coordinates and type. fromJson
 * walks the object key by key and matches each name against a fixed options table. It hands each
 * value to a delegate adapter taken from the Moshi instance, and builds the model only after the
 * object closes. toJson writes both keys in the same fixed order. Unknown keys are skipped, and a
 * null value or a missing key stops parsing with an exception.
 */
package com.evmebex.pridezo.feature.explore.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

@Suppress("unused")
class MBGeometryRawJsonAdapter(
    moshi: Moshi
) : JsonAdapter<MBGeometryRaw>() {
    /**
     * The position of each name is the number selectName returns in fromJson (coordinates 0, type
     * 1), so reordering these names changes which branch handles which key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("coordinates", "type")

    private val listOfDoubleAdapter: JsonAdapter<List<Double>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Double::class.javaObjectType),
            emptySet(), "coordinates")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "type")

    override fun fromJson(reader: JsonReader): MBGeometryRaw? {
        var coordinates: List<Double>? = null
        var type: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for a known key fails here at once instead of at the end-of-object
                // check.
                0 -> coordinates = listOfDoubleAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("coordinates", "coordinates", reader)
                1 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type",
                    "type", reader)
                -1 -> {
                    // For an unmatched key (-1), both the name and its whole value, even a nested
                    // array or object, are consumed so the loop stays aligned on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key never seen leaves its local null and throws here, and a duplicate key keeps the
        // last value read.
        return MBGeometryRaw(
                coordinates = coordinates ?: throw Util.missingProperty("coordinates",
                "coordinates", reader), type = type ?: throw Util.missingProperty("type", "type",
                reader))
    }

    override fun toJson(writer: JsonWriter, value: MBGeometryRaw?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("coordinates")
        listOfDoubleAdapter.toJson(writer, value.coordinates)
        writer.name("type")
        stringAdapter.toJson(writer, value.type)
        writer.endObject()
    }

    /**
     * Capacity 35 is the exact length of "GeneratedJsonAdapter(MBGeometryRaw)": 21 + 13 + 1
     * characters.
     */
    override fun toString(): String = buildString(35) {
                append("GeneratedJsonAdapter(").append("MBGeometryRaw").append(')') }
}
