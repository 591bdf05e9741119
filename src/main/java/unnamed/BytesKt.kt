/*
 * Low-level byte and integer helpers for comparing array ranges, checking offset and count,
 * formatting hex and swapping byte order.
 */
package unnamed

internal fun rangeEquals(a: ByteArray, aOffset: Int, b: ByteArray, bOffset: Int, byteCount: Int): Boolean {
    for (i in 0 until byteCount) {
        if (a[i + aOffset] != b[i + bOffset]) return false
    }
    return true
}

internal fun checkOffsetAndCount(size: Long, offset: Long, byteCount: Long) {
    // offset or byteCount is negative whenever either one is, because OR keeps the sign bit;
    // comparing size - offset avoids overflowing offset + byteCount.
    if (offset or byteCount < 0 || offset > size || size - offset < byteCount) {
        throw ArrayIndexOutOfBoundsException("size=$size offset=$offset byteCount=$byteCount")
    }
}

internal fun Byte.toHex(): String {
    val result = CharArray(2)
    result[0] = hexDigits[toInt() shr 4 and 0xf]
    result[1] = hexDigits[toInt() and 0xf]
    return String(result)
}

internal fun Int.toHex(): String {
    if (this == 0) {
        return "0"
    }

    val result = CharArray(8)
    result[0] = hexDigits[this shr 28 and 0xf]
    result[1] = hexDigits[this shr 24 and 0xf]
    result[2] = hexDigits[this shr 20 and 0xf]
    result[3] = hexDigits[this shr 16 and 0xf]
    result[4] = hexDigits[this shr 12 and 0xf]
    result[5] = hexDigits[this shr 8 and 0xf]
    result[6] = hexDigits[this shr 4 and 0xf]
    result[7] = hexDigits[this and 0xf]
    // trim leading zeros
    var i = 0
    // Skips leading zero nibbles; the zero case returned earlier, so at least one digit remains,
    // e.g. 0x1A keeps two digits.
    while (i < 8) {
        if (result[i] != '0') {
            break
        }
        i++
    }
    return String(result, i, 8 - i)
}

internal fun Int.reverseBytes(): Int {
    return and(0x000000FF) shl 24 or
            (and(0x0000FF00) shl 8) or
            (and(0x00FF0000) ushr 8) or
            (and(0xFF000000L.toInt()) ushr 24)
}

internal fun Short.reverseBytes(): Short {
    val s = toInt() and 0xFFFF
    // Swaps the low and high byte, e.g. 0x1234 becomes 0x3412; masking with 0xFFFF first drops
    // sign extension.
    return (s and 0xFF shl 8 or (s and 0xFF00 ushr 8)).toShort()
}
