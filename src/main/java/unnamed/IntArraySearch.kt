/*
 * Binary search over a sorted IntArray slice, and a segment lookup on SegmentedBytes that uses it.
 */
package unnamed

fun binarySearch(array: IntArray, value: Int, fromIndex: Int, toIndex: Int): Int {
    var lo = fromIndex
    var hi = toIndex - 1
    while (lo <= hi) {
        val mid = (lo + hi).ushr(1)
        val midVal = array[mid]
        if (midVal < value) lo = mid + 1
        else if (midVal > value) hi = mid - 1
        else return mid
    }
    return -(lo + 1)
}

/**
 * A miss returns -(lo + 1), and inv() turns that back into lo, the first index whose value exceeds
 * segmentIndex + 1.
 */
fun SegmentedBytes.segment(segmentIndex: Int): Int =
    binarySearch(
        array = directory,
        value = segmentIndex + 1,
        fromIndex = 0,
        toIndex = segments.size
    ).let { if (it < 0) it.inv() else it }
