package unnamed

/**
 * Parses the string as an [Int] number and returns the result or `null` if the string is not a valid representation of a number.
 */
fun String.toIntOrNull(): Int? = toIntOrNull(10)

/**
 * Parses the string as a [Int] number and returns the result
 * or `null` if the string is not a valid representation of a number.
 */
fun String.toIntOrNull(radix: Int): Int? {
    checkRadix(radix)

    val length = this.length
    if (length == 0) return null

    val start: Int
    val isNegative: Boolean
    val limit: Int

    // '+' and '-' sort below '0'. Any other such character returns null.
    val firstChar = this[0]
    if (firstChar < '0') { // Possible leading sign
        if (length == 1) return null // non-digit is met after sign

        start = 1
        when (firstChar) {
            '-' -> {
                isNegative = true
                // Digits are accumulated as a negative number because Int.MIN_VALUE has no
                // positive counterpart, so "-2147483648" parses.
                limit = Int.MIN_VALUE
            }
            '+' -> {
                isNegative = false
                // The bound is -Int.MAX_VALUE so the final negation cannot overflow, and
                // "2147483648" returns null.
                limit = -Int.MAX_VALUE
            }
            else -> return null // unknown character
        }
    } else {
        start = 0
        isNegative = false
        limit = -Int.MAX_VALUE
    }

    // This is Int.MIN_VALUE / 36, the bound nearest zero for any radix. The exact limit / radix is
    // only computed once a result crosses it.
    val limitForMaxRadix = -59652323

    var limitBeforeMul = limitForMaxRadix
    var result = 0

    for (i in start until length) {
        val digit = digitOf(this[i], radix)

        if (digit < 0) return null // invalid character met
        if (result < limitBeforeMul) { // need to recompute limitBeforeMul
            // Once the exact bound has been computed, crossing it again means overflow.
            if (limitBeforeMul != limitForMaxRadix) { // no more updates possible
                return null // overflow
            } else {
                limitBeforeMul = limit / radix
                if (result < limitBeforeMul) {
                    return null // overflow
                }
            }
        }

        // result >= limitBeforeMul, so this multiplication cannot overflow.
        result *= radix
        // This equals result - digit < limit, but without overflowing.
        if (result < limit + digit) {
            return null // overflow
        }

        result -= digit
    }

    // result is never positive here, so negating it stays in range.
    return if (isNegative) result else -result
}

/**
 * Parses the string as an [Long] number and returns the result or `null` if the string is not a valid representation of a number.
 */
fun String.toLongOrNull(): Long? = toLongOrNull(10)

/**
 * Parses the string as a [Long] number and returns the result
 * or `null` if the string is not a valid representation of a number.
 */
fun String.toLongOrNull(radix: Int): Long? {
    checkRadix(radix)

    val length = this.length
    if (length == 0) return null

    val start: Int
    val isNegative: Boolean
    val limit: Long

    val firstChar = this[0]
    if (firstChar < '0') { // Possible leading sign
        if (length == 1) return null // non-digit is met after sign

        start = 1
        when (firstChar) {
            '-' -> {
                isNegative = true
                limit = Long.MIN_VALUE
            }
            '+' -> {
                isNegative = false
                limit = -Long.MAX_VALUE
            }
            else -> return null // unknown character
        }
    } else {
        start = 0
        isNegative = false
        limit = -Long.MAX_VALUE
    }

    // This is Long.MIN_VALUE / 36. The logic matches the Int version with Long bounds.
    val limitForMaxRadix = -256204778801521550L

    var limitBeforeMul = limitForMaxRadix
    var result = 0L

    for (i in start until length) {
        val digit = digitOf(this[i], radix)

        if (digit < 0) return null // invalid character met
        if (result < limitBeforeMul) { // need to recompute limitBeforeMul
            if (limitBeforeMul != limitForMaxRadix) { // no more updates possible
                return null // overflow
            } else {
                limitBeforeMul = limit / radix
                if (result < limitBeforeMul) {
                    return null // overflow
                }
            }
        }

        result *= radix
        if (result < limit + digit) {
            return null // overflow
        }

        result -= digit
    }

    return if (isNegative) result else -result
}
