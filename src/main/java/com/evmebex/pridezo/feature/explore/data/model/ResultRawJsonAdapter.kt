/*
 * Converts ResultRaw to and from a JSON object with Moshi, using keys spelled exactly like the
 * snake_case property names. fromJson reads keys in any order into local variables, handing nested
 * geometry, opening hours, photo lists and type lists to delegate adapters. It then enforces the
 * four required fields and builds the instance. toJson writes all eleven keys in options order.
 * The delegates are built once in the constructor and reused.
 */
package com.evmebex.pridezo.feature.explore.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * Provides direct instantiation of the [ResultRaw] using generated code.
 */
internal class ResultRawJsonAdapter(moshi: Moshi) : JsonAdapter<ResultRaw>() {
    /**
     * Each key's position here is its branch number in fromJson, so adding or moving a key means
     * renumbering those branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("geometry", "icon", "name",
        "opening_hours", "photos", "place_id", "rating", "scope", "types", "vicinity", "price_level")

    /**
     * This delegate is typed non-nullable because geometry is required; fromJson throws when it
     * yields null.
     */
    private val geometryRawAdapter: JsonAdapter<GeometryRaw> = moshi.adapter(GeometryRaw::class.java,
        emptySet(), "geometry")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "icon")

    /**
     * Serves both name and place_id; if it yields null for either key, fromJson throws.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "name")

    private val nullableOpeningHoursRawAdapter: JsonAdapter<OpeningHoursRaw?> =
            moshi.adapter(OpeningHoursRaw::class.java, emptySet(), "opening_hours")

    /**
     * A list needs a parameterized type built with Types so that Moshi knows the element type;
     * here each photo is read as PhotosRaw.
     */
    private val nullableListOfPhotosRawAdapter: JsonAdapter<List<PhotosRaw>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, PhotosRaw::class.java),
            emptySet(), "photos")

    private val nullableDoubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType,
        emptySet(), "rating")

    /**
     * Has the same list shape as photos but holds strings, and is typed non-nullable because types
     * is required.
     */
    private val listOfStringAdapter: JsonAdapter<List<String>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
            emptySet(), "types")

    /**
     * Looked up by the boxed Int class so that price_level can stay null.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "price_level")

    override fun toString(): String = buildString(31) {
        append("GeneratedJsonAdapter(").append("ResultRaw").append(')') }

    override fun fromJson(reader: JsonReader): ResultRaw {
        var geometry: GeometryRaw? = null
        var icon: String? = null
        var name: String? = null
        var openingHours: OpeningHoursRaw? = null
        var photos: List<PhotosRaw>? = null
        var placeId: String? = null
        var rating: Double? = null
        var scope: String? = null
        var types_: List<String>? = null
        var vicinity: String? = null
        var priceLevel: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for any of the four required keys throws at once, naming the
                // property and the JSON key.
                0 -> geometry = geometryRawAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("geometry", "geometry", reader)
                1 -> icon = nullableStringAdapter.fromJson(reader)
                2 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
                        reader)
                3 -> openingHours = nullableOpeningHoursRawAdapter.fromJson(reader)
                4 -> photos = nullableListOfPhotosRawAdapter.fromJson(reader)
                5 -> placeId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("place_id",
                        "place_id", reader)
                6 -> rating = nullableDoubleAdapter.fromJson(reader)
                7 -> scope = nullableStringAdapter.fromJson(reader)
                8 -> types_ = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("types_",
                        "types", reader)
                9 -> vicinity = nullableStringAdapter.fromJson(reader)
                10 -> priceLevel = nullableIntAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping both the name and the value keeps the reader aligned, so unknown
                    // keys are ignored even when they hold nested data.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A required field that never appeared throws missingProperty, while unset optional fields
        // become null. For example, an object with geometry, name and place_id but no types key
        // fails here, even though every key present was valid.
        return ResultRaw(
            geometry = geometry ?: throw Util.missingProperty("geometry", "geometry", reader),
            icon = icon,
            name = name ?: throw Util.missingProperty("name", "name", reader),
            opening_hours = openingHours,
            photos = photos,
            place_id = placeId ?: throw Util.missingProperty("place_id", "place_id", reader),
            rating = rating,
            scope = scope,
            types = types_ ?: throw Util.missingProperty("types_", "types", reader),
            vicinity = vicinity,
            price_level = priceLevel,
        )
    }

    /**
     * A null ResultRaw throws rather than writing a JSON null; callers who need that behaviour
     * must wrap the adapter with nullSafe.
     */
    override fun toJson(writer: JsonWriter, value: ResultRaw?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Nested values are written by the same delegates that read them, so they round-trip
        // through whichever adapters the Moshi instance holds.
        writer.name("geometry")
        geometryRawAdapter.toJson(writer, value.geometry)
        writer.name("icon")
        nullableStringAdapter.toJson(writer, value.icon)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("opening_hours")
        nullableOpeningHoursRawAdapter.toJson(writer, value.opening_hours)
        writer.name("photos")
        nullableListOfPhotosRawAdapter.toJson(writer, value.photos)
        writer.name("place_id")
        stringAdapter.toJson(writer, value.place_id)
        writer.name("rating")
        nullableDoubleAdapter.toJson(writer, value.rating)
        writer.name("scope")
        nullableStringAdapter.toJson(writer, value.scope)
        writer.name("types")
        listOfStringAdapter.toJson(writer, value.types)
        writer.name("vicinity")
        nullableStringAdapter.toJson(writer, value.vicinity)
        writer.name("price_level")
        nullableIntAdapter.toJson(writer, value.price_level)
        writer.endObject()
    }
}
