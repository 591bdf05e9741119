/*
 * Converts typed arrays to Array<Any?> and wraps single elements as lists.
 */
package unnamed

import java.util.Arrays
import java.util.Collections

internal fun <T> Array<T>.copyToArrayOfAny(isVarargs: Boolean): Array<Any?> =
    if (isVarargs && this::class.java == Array<Any?>::class.java)
        this as Array<Any?>
    else
        Arrays.copyOf(this, size, Array<Any?>::class.java)

internal fun <T> asSingletonList(element: T): List<T> {
    return Collections.singletonList(element)
}
