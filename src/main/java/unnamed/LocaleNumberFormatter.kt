/*
 * Formats a double with the default locale's separators, keeping between fractionFrom and
 * fractionTo decimals; e.g. 2.345 with defaults becomes 2.3.
 */
package unnamed

import java.text.NumberFormat
import java.util.Locale

class LocaleNumberFormatter {
    fun formatNumber(number: Double, fractionFrom: Int = 1, fractionTo: Int = 1): String {
        val numberFormat =
            NumberFormat.getNumberInstance(Locale.getDefault()).apply {
                minimumFractionDigits = fractionFrom
                maximumFractionDigits = fractionTo
            }
        val formattedDistance =
            numberFormat.format(number)
        return formattedDistance
    }
}
