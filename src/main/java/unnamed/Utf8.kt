/*
 * Maps a code-point position in UTF-8 bytes to the matching UTF-16 char index, and supplies
 * hex-digit and buffer-writing helpers. countUtf16Units walks the bytes once, decoding each
 * sequence from its lead byte and counting code points and UTF-16 units together, until the
 * code-point count reaches the target. Before reaching the target, it returns -1 on malformed,
 * overlong, surrogate or out-of-range sequences, and on control characters other than line feed
 * and carriage return. utf8CodePointToCharIndex exposes it publicly.
 */
package unnamed

private fun countUtf16Units(bytes: ByteArray, utf8Index: Int): Int {
    var i = 0
    var indexUtf8 = 0
    var indexUtf16 = 0
    val size = bytes.size
    while (i < size) {
        val c = bytes[i]

        if (c >= 0) {
            // The target check comes before validation, so a bad character exactly at the target
            // still returns its index; only characters before it cause -1.
            if (indexUtf8++ == utf8Index) return indexUtf16
            when (c.toInt()) {
                '\n'.code, '\r'.code -> { // newline characters.
                    i += 1
                    indexUtf16 += 1
                    continue
                }
            }
            if ((c in 0..31) || c in 127..159 || c == 0xfffd.toByte()) return -1 // C0 and C1 control characters
            i += 1
            // A single byte is always below 0x10000, so it adds one unit.
            indexUtf16 += if (c < 0x10000) 1 else 2
            continue
        } else if (c.toInt() shr 5 == -2) { // Two byte UTF-8 sequence.
            // A lead byte without enough following bytes ends the walk, returning its index if it
            // is the target, otherwise -1.
            if (size <= i + 1) {
                if (indexUtf8++ == utf8Index) return indexUtf16
                return -1
            }

            val b0 = bytes[i]
            val b1 = bytes[i + 1]
            if (b1.toInt() and 0xc0 != 0x80) {
                if (indexUtf8++ == utf8Index) return indexUtf16
                return -1
            }

            // The xors strip the sign extension and marker bits, e.g. C3 A9 gives 0xFFFFF029 xor
            // 0xFFFFF0C0 = 0xE9.
            val codePoint = b1.toInt() xor 0x0f80 xor (b0.toInt() shl 6)
            // Values below 0x80 are overlong encodings of one-byte characters.
            if (codePoint < 0x80) {
                if (indexUtf8++ == utf8Index) return indexUtf16
                return -1
            }

            if (indexUtf8++ == utf8Index) return indexUtf16
            when (codePoint) {
                '\n'.code, '\r'.code -> { // newline characters.
                    i += 2
                    indexUtf16 += 1
                    continue
                }
            }
            if ((codePoint in 0..31) || codePoint in 127..159 || codePoint == 0xfffd) return -1 // C0 and C1 control characters
            i += 2
            indexUtf16 += if (codePoint < 0x10000) 1 else 2
            continue
        } else if (c.toInt() shr 4 == -2) { // Three byte UTF-8 sequence.
            if (size <= i + 2) {
                if (indexUtf8++ == utf8Index) return indexUtf16
                return -1
            }

            val b0 = bytes[i]
            val b1 = bytes[i + 1]
            if (b1.toInt() and 0xc0 != 0x80) {
                if (indexUtf8++ == utf8Index) return indexUtf16
                return -1
            }
            val b2 = bytes[i + 2]
            if (b2.toInt() and 0xc0 != 0x80) {
                if (indexUtf8++ == utf8Index) return indexUtf16
                return -1
            }

            val codePoint = b2.toInt() xor (-0x01e080) xor (b1.toInt() shl 6) xor (b0.toInt() shl 12)
            // Values below 0x800 are overlong; surrogate values are rejected next because UTF-8
            // must not encode them.
            if (codePoint < 0x800) {
                if (indexUtf8++ == utf8Index) return indexUtf16
                return -1
            }
            if (codePoint in 0xd800..0xdfff) {
                if (indexUtf8++ == utf8Index) return indexUtf16
                return -1
            }
            if (indexUtf8++ == utf8Index) return indexUtf16
            when (codePoint) {
                '\n'.code, '\r'.code -> { // newline characters.
                    i += 3
                    indexUtf16 += 1
                    continue
                }
            }
            if ((codePoint in 0..31) || codePoint in 127..159 || codePoint == 0xfffd) return -1 // C0 and C1 control characters
            i += 3
            indexUtf16 += if (codePoint < 0x10000) 1 else 2
            continue
        } else if (c.toInt() shr 3 == -2) { // Four byte UTF-8 sequence.
            if (size <= i + 3) {
                if (indexUtf8++ == utf8Index) return indexUtf16
                return -1
            }

            val b0 = bytes[i]
            val b1 = bytes[i + 1]
            if (b1.toInt() and 0xc0 != 0x80) {
                if (indexUtf8++ == utf8Index) return indexUtf16
                return -1
            }
            val b2 = bytes[i + 2]
            if (b2.toInt() and 0xc0 != 0x80) {
                if (indexUtf8++ == utf8Index) return indexUtf16
                return -1
            }
            val b3 = bytes[i + 3]
            if (b3.toInt() and 0xc0 != 0x80) {
                if (indexUtf8++ == utf8Index) return indexUtf16
                return -1
            }

            // Same scheme over four bytes, e.g. F0 9F 98 80 decodes to 0x1F600.
            val codePoint = b3.toInt() xor 0x381f80 xor (b2.toInt() shl 6) xor (b1.toInt() shl 12) xor (b0.toInt() shl 18)
            if (codePoint > 0x10ffff) {
                if (indexUtf8++ == utf8Index) return indexUtf16
                return -1
            }
            if (codePoint in 0xd800..0xdfff) {
                if (indexUtf8++ == utf8Index) return indexUtf16
                return -1
            }
            // Code points below 0x10000 in four bytes are overlong.
            if (codePoint < 0x10000) {
                if (indexUtf8++ == utf8Index) return indexUtf16
                return -1
            }

            if (indexUtf8++ == utf8Index) return indexUtf16
            when (codePoint) {
                '\n'.code, '\r'.code -> { // newline characters.
                    i += 4
                    indexUtf16 += 1
                    continue
                }
            }
            if ((codePoint in 0..31) || codePoint in 127..159 || codePoint == 0xfffd) return -1 // C0 and C1 control characters
            i += 4
            // After the checks above every four-byte code point is at least 0x10000, so it takes a
            // surrogate pair of two units.
            indexUtf16 += if (codePoint < 0x10000) 1 else 2
            continue
        } else {
            if (indexUtf8++ == utf8Index) return indexUtf16
            return -1
        }
    }
    // A target at or past the number of code points yields the full UTF-16 length, e.g. "aé😀" with
    // target 3 returns 4.
    return indexUtf16
}

/**
 * Forwards byteCount bytes of this buffer's data, starting at offset, to the sink's write.
 */
internal fun SegmentedBuffer.commonWrite(
    buffer: SegmentSink,
    offset: Int,
    byteCount: Int,
) {
    buffer.write(data, offset, byteCount)
}

/**
 * Lowercase digits indexed by their value 0 to 15.
 */
private val hexDigits =
        charArrayOf('0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f')

/**
 * Accepts either case, unlike the lowercase-only table; any other character throws
 * IllegalArgumentException.
 */
private fun Char.parseHexDigit() = when (this) {
    in '0'..'9' -> this - '0'
    in 'a'..'f' -> this - 'a' + 10
    in 'A'..'F' -> this - 'A' + 10
    else -> throw IllegalArgumentException("Unexpected hex digit: $this")
}

/**
 * codePoint is a code-point position, not a code-point value.
 */
fun utf8CodePointToCharIndex(utf8Bytes: ByteArray, codePoint: Int): Int = countUtf16Units(utf8Bytes, codePoint)

fun hexCharValue(char: Char): Int = char.parseHexDigit()

/**
 * Returns the same array instance on every call.
 */
fun getHexDigits(): CharArray = hexDigits
