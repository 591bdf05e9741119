/*
 * Formats prices: zero shows the localized free text, and any other value gets a euro prefix, so
 * 15 becomes €15.
 */
package com.evmebex.pridezo.feature.heritage.presentation

import android.content.Context

import app.EvmeBex.WorldAroundMeLite.R

class MoneyFormatter(
    private val context: Context
) {
    fun format(price: Long): String {
        return if (price == 0L) {
            context.getString(R.string.free)
        } else {
            String.format("\u20ac%s", price)
        }
    }
}
