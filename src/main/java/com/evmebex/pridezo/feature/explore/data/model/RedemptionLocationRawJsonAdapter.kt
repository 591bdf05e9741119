/*
 * Converts RedemptionLocationRaw to and from a JSON object with Moshi. fromJson scans the object's
 * keys in any order and stores each known value in a local variable. Once the object closes, it
 * builds the instance. toJson writes all nine keys in a fixed order. Both directions share three
 * delegate adapters, which the constructor takes once from the Moshi instance and which are then
 * reused for every call.
 */
package com.evmebex.pridezo.feature.explore.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Provides direct instantiation of the [RedemptionLocationRaw] using generated code.
 */
internal class RedemptionLocationRawJsonAdapter(moshi: Moshi) :
    JsonAdapter<RedemptionLocationRaw>() {
    /**
     * The position of each key here is the index that selectName returns, and the branches in
     * fromJson are numbered to match. Reordering or inserting a key without renumbering those
     * branches would store values in the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "city", "country", "lat",
        "lng", "name", "state", "streetAddress1", "uuid")

    /**
     * Unlike the nullable delegates, this one is looked up by the primitive int class; the last
     * argument names the field that appears in error messages.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
        "id")

    /**
     * One delegate serves all six nullable string fields: city, country, name, state,
     * streetAddress1 and uuid.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "city")

    /**
     * Serves both lat and lng, and is looked up by the boxed Double class so that a coordinate can
     * stay null.
     */
    private val nullableDoubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType,
        emptySet(), "lat")

    /**
     * The 43 is only the builder's starting capacity and does not limit the resulting text.
     */
    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("RedemptionLocationRaw").append(')') }

    override fun fromJson(reader: JsonReader): RedemptionLocationRaw {
        // Every local starts as null, so after the loop a null id shows that the key never
        // appeared.
        var id: Int? = null
        var city: String? = null
        var country: String? = null
        var lat: Double? = null
        var lng: Double? = null
        var name: String? = null
        var state: String? = null
        var streetAddress1: String? = null
        var uuid: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null for id throws here, naming the property and the JSON key,
                // before the missing-key check below is reached.
                0 -> id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> city = nullableStringAdapter.fromJson(reader)
                2 -> country = nullableStringAdapter.fromJson(reader)
                3 -> lat = nullableDoubleAdapter.fromJson(reader)
                4 -> lng = nullableDoubleAdapter.fromJson(reader)
                5 -> name = nullableStringAdapter.fromJson(reader)
                6 -> state = nullableStringAdapter.fromJson(reader)
                7 -> streetAddress1 = nullableStringAdapter.fromJson(reader)
                8 -> uuid = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue must follow skipName so the reader moves past the whole unknown
                    // value, including nested arrays or objects, before the next hasNext.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Only id is enforced; absent optional keys become null. If a key repeats, the last value
        // read wins: for example, two city entries leave city set to the second one.
        return RedemptionLocationRaw(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            city = city,
            country = country,
            lat = lat,
            lng = lng,
            name = name,
            state = state,
            streetAddress1 = streetAddress1,
            uuid = uuid,
        )
    }

    /**
     * Each key is named in the same order as options. Whether a null optional field appears as an
     * explicit JSON null depends on the writer's serializeNulls setting. A null top-level value
     * throws instead.
     */
    override fun toJson(writer: JsonWriter, value: RedemptionLocationRaw?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value.id)
        writer.name("city")
        nullableStringAdapter.toJson(writer, value.city)
        writer.name("country")
        nullableStringAdapter.toJson(writer, value.country)
        writer.name("lat")
        nullableDoubleAdapter.toJson(writer, value.lat)
        writer.name("lng")
        nullableDoubleAdapter.toJson(writer, value.lng)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value.name)
        writer.name("state")
        nullableStringAdapter.toJson(writer, value.state)
        writer.name("streetAddress1")
        nullableStringAdapter.toJson(writer, value.streetAddress1)
        writer.name("uuid")
        nullableStringAdapter.toJson(writer, value.uuid)
        writer.endObject()
    }
}
