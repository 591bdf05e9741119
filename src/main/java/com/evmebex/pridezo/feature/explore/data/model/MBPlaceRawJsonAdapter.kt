/*
 * Converts MBPlaceRaw to and from a JSON object of fourteen keys. Each key is read through a
 * delegate adapter fetched once from the Moshi instance at construction. These include nested
 * adapters for the properties object, the geometry and the list of context entries, so those
 * adapters decide how their parts parse. fromJson gathers values into nullable locals in a single
 * pass over the keys, skipping unknown ones, and then checks required keys while building the
 * model. toJson emits every key in the options order.
 */
package com.evmebex.pridezo.feature.explore.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

@Suppress("unused")
class MBPlaceRawJsonAdapter(
    moshi: Moshi
) : JsonAdapter<MBPlaceRaw>() {
    /**
     * The index of each name here is what selectName returns in fromJson, so the when branches 0
     * to 13 depend on this exact order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "type", "place_type",
        "relevance", "properties", "text_en", "language_en", "place_name_en", "text", "language",
        "place_name", "center", "geometry", "context")

    /**
     * This one non-null String adapter is reused for all six required text keys (id, type,
     * text_en, place_name_en, text, place_name), not only for id.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "id")

    private val listOfStringAdapter: JsonAdapter<List<String>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
            "place_type")

    /**
     * It is looked up with the primitive double type, so relevance is read as a plain JSON number.
     */
    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.javaPrimitiveType,
        emptySet(), "relevance")

    private val propertiesRawAdapter: JsonAdapter<PropertiesRaw> =
        moshi.adapter(PropertiesRaw::class.java, emptySet(), "properties")

    /**
     * This is the same String lookup as stringAdapter but typed nullable, so language_en and
     * language may hold a JSON null without an error.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "language_en")

    /**
     * This adapter serves center only; the geometry's coordinates are read by the geometry
     * adapter's own list adapter.
     */
    private val listOfDoubleAdapter: JsonAdapter<List<Double>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Double::class.javaObjectType),
            emptySet(), "center")

    private val mBGeometryRawAdapter: JsonAdapter<MBGeometryRaw> =
        moshi.adapter(MBGeometryRaw::class.java, emptySet(), "geometry")

    private val listOfContextRawAdapter: JsonAdapter<List<ContextRaw>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, ContextRaw::class.java),
            emptySet(), "context")

    override fun fromJson(reader: JsonReader): MBPlaceRaw? {
        // Each local starts as null, meaning not seen yet; for language_en and language, null is
        // also a valid final value, so their absence is never detected.
        var id: String? = null
        var type: String? = null
        var place_type: List<String>? = null
        var relevance: Double? = null
        var properties: PropertiesRaw? = null
        var text_en: String? = null
        var language_en: String? = null
        var place_name_en: String? = null
        var text: String? = null
        var language: String? = null
        var place_name: String? = null
        var center: List<Double>? = null
        var geometry: MBGeometryRaw? = null
        var context: List<ContextRaw>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName gives the key's position in options, or -1 when it is not listed; for
            // example, the key center yields 11.
            when (reader.selectName(options)) {
                // Every required key rejects a JSON null right away with unexpectedNull naming the
                // key, before the end-of-object check runs.
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                    reader)
                1 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type",
                    "type", reader)
                2 -> place_type = listOfStringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("place_type", "place_type", reader)
                3 -> relevance = doubleAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("relevance", "relevance", reader)
                4 -> properties = propertiesRawAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("properties", "properties", reader)
                5 -> text_en = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("text_en", "text_en", reader)
                // There is no null check here: a JSON null and a missing language_en both end as
                // null in the model.
                6 -> language_en = nullableStringAdapter.fromJson(reader)
                7 -> place_name_en = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("place_name_en", "place_name_en", reader)
                8 -> text = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("text",
                    "text", reader)
                // As with language_en, null or absent both leave language null.
                9 -> language = nullableStringAdapter.fromJson(reader)
                10 -> place_name = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("place_name", "place_name", reader)
                11 -> center = listOfDoubleAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("center", "center", reader)
                12 -> geometry = mBGeometryRawAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("geometry", "geometry", reader)
                13 -> context = listOfContextRawAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("context", "context", reader)
                -1 -> {
                    // An unknown key and its entire value are skipped, so extra fields in the
                    // response never cause an error.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // endObject must come after the loop has consumed every key; only then are the collected
        // values checked.
        reader.endObject()
        // Each required key that never appeared throws missingProperty naming that key, checked in
        // argument order, so the first missing one in this list is the one reported; the two
        // language fields pass through as read.
        return MBPlaceRaw(id = id ?: throw Util.missingProperty("id", "id", reader), type = type ?:
                throw Util.missingProperty("type", "type", reader), place_type = place_type ?: throw
                Util.missingProperty("place_type", "place_type", reader), relevance = relevance ?:
                throw Util.missingProperty("relevance", "relevance", reader), properties =
                properties ?: throw Util.missingProperty("properties", "properties", reader),
                text_en = text_en ?: throw Util.missingProperty("text_en", "text_en", reader),
                language_en = language_en, place_name_en = place_name_en ?: throw
                Util.missingProperty("place_name_en", "place_name_en", reader), text = text ?: throw
                Util.missingProperty("text", "text", reader), language = language, place_name =
                place_name ?: throw Util.missingProperty("place_name", "place_name", reader), center =
                center ?: throw Util.missingProperty("center", "center", reader), geometry =
                geometry ?: throw Util.missingProperty("geometry", "geometry", reader), context =
                context ?: throw Util.missingProperty("context", "context", reader))
    }

    override fun toJson(writer: JsonWriter, value: MBPlaceRaw?) {
        // A null top-level value is refused; writing null needs the nullSafe wrapper the message
        // mentions.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All fourteen keys are written in options order on every call, and the two language
        // values are handed to the writer even when null.
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("type")
        stringAdapter.toJson(writer, value.type)
        writer.name("place_type")
        listOfStringAdapter.toJson(writer, value.place_type)
        writer.name("relevance")
        doubleAdapter.toJson(writer, value.relevance)
        writer.name("properties")
        propertiesRawAdapter.toJson(writer, value.properties)
        writer.name("text_en")
        stringAdapter.toJson(writer, value.text_en)
        writer.name("language_en")
        nullableStringAdapter.toJson(writer, value.language_en)
        writer.name("place_name_en")
        stringAdapter.toJson(writer, value.place_name_en)
        writer.name("text")
        stringAdapter.toJson(writer, value.text)
        writer.name("language")
        nullableStringAdapter.toJson(writer, value.language)
        writer.name("place_name")
        stringAdapter.toJson(writer, value.place_name)
        writer.name("center")
        listOfDoubleAdapter.toJson(writer, value.center)
        writer.name("geometry")
        mBGeometryRawAdapter.toJson(writer, value.geometry)
        writer.name("context")
        listOfContextRawAdapter.toJson(writer, value.context)
        writer.endObject()
    }

    /**
     * Capacity 32 is the exact length of "GeneratedJsonAdapter(MBPlaceRaw)": 21 + 10 + 1
     * characters.
     */
    override fun toString(): String = buildString(32) {
                append("GeneratedJsonAdapter(").append("MBPlaceRaw").append(')') }
}
