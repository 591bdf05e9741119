/*
 * Compares nullable values with null ordered before any non-null value, and shares one
 * natural-order comparator cast to the caller's type.
 */
package unnamed

/**
 * Null-safe comparison helpers.
 */
internal object ComparableUtils {
    @JvmStatic
    fun <Type : Comparable<*>> compare(a: Type?, b: Type?): Int {
        @Suppress("UNCHECKED_CAST")
        return when {
            // Identical references, including both null, count as equal before either null check
            // runs.
            a === b -> 0
            a == null -> -1
            b == null -> 1
            else -> (a as Comparable<Any>).compareTo(b)
        }
    }

    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun <T : Comparable<T>> naturalOrder(): Comparator<T> = NaturalOrderComparator as Comparator<T>

}
