package com.evmebex.pridezo.feature.explore.data.model

import com.squareup.moshi.f
import com.squareup.moshi.i
import com.squareup.moshi.n
import com.squareup.moshi.q
import unnamed.JsonErrors

class AddressRawJsonAdapter(
    moshi: q
) : f<AddressRaw>() {
    /**
     * The order of these names must match the indices 0 to 8 in the when branches of b.
     */
    private val options: i.a = i.a.a("label", "countryCode", "countryName",
            "state", "county", "city", "district", "street", "postalCode")

    /**
     * Two adapters keep label non-null while the other eight fields accept null.
     */
    private val stringAdapter: f<String> = moshi.f(String::class.java, emptySet(),
            "label")

    private val nullableStringAdapter: f<String?> = moshi.f(String::class.java,
            emptySet(), "countryCode")

    override fun toString(): String {
        return "GeneratedJsonAdapter(${"AddressRaw"})"
    }

    /**
     * Fields absent from the JSON object stay null. Only label must end up set.
     */
    override fun b(reader: i): AddressRaw {
        reader.b()
        var label: String? = null
        var countryCode: String? = null
        var countryName: String? = null
        var state: String? = null
        var county: String? = null
        var city: String? = null
        var district: String? = null
        var street: String? = null
        var postalCode: String? = null
        while (reader.f()) {
            when (reader.x(options)) {
                -1 -> {
                    reader.H()
                    reader.I()
                }
                // An explicit null label fails at once. A missing label fails only after the whole
                // object has been read.
                0 -> label = stringAdapter.b(reader) ?: throw JsonErrors.unexpectedNull("label", "label", reader)
                1 -> countryCode = nullableStringAdapter.b(reader)
                2 -> countryName = nullableStringAdapter.b(reader)
                3 -> state = nullableStringAdapter.b(reader)
                4 -> county = nullableStringAdapter.b(reader)
                5 -> city = nullableStringAdapter.b(reader)
                6 -> district = nullableStringAdapter.b(reader)
                7 -> street = nullableStringAdapter.b(reader)
                8 -> postalCode = nullableStringAdapter.b(reader)
            }
        }
        reader.d()
        return AddressRaw(
                label = label ?: throw JsonErrors.missingProperty("label", "label",
                reader),
                countryCode = countryCode,
                countryName = countryName,
                state = state,
                county = county,
                city = city,
                district = district,
                street = street,
                postalCode = postalCode
        )
    }

    /**
     * A null value throws; callers wanting null output must wrap the adapter with nullSafe.
     */
    override fun f(writer: n, raw: AddressRaw?) {
        if (raw == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All nine names are always written, in the same order as options. Nullable fields are
        // passed to the adapter even when null.
        writer.b()
        writer.h("label")
        stringAdapter.f(writer, raw.label)
        writer.h("countryCode")
        nullableStringAdapter.f(writer, raw.countryCode)
        writer.h("countryName")
        nullableStringAdapter.f(writer, raw.countryName)
        writer.h("state")
        nullableStringAdapter.f(writer, raw.state)
        writer.h("county")
        nullableStringAdapter.f(writer, raw.county)
        writer.h("city")
        nullableStringAdapter.f(writer, raw.city)
        writer.h("district")
        nullableStringAdapter.f(writer, raw.district)
        writer.h("street")
        nullableStringAdapter.f(writer, raw.street)
        writer.h("postalCode")
        nullableStringAdapter.f(writer, raw.postalCode)
        writer.e()
    }
}
