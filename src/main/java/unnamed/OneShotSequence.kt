/*
 * Wraps a sequence so it can be iterated once: the first iterator call atomically takes the
 * sequence, and later calls throw IllegalStateException.
 */
package unnamed

import java.util.concurrent.atomic.AtomicReference
import kotlin.sequences.Sequence as ElementSequence

internal class OneShotSequence<out T>(sequence: ElementSequence<T>) : ElementSequence<T> {
    private val sequenceRef = AtomicReference<ElementSequence<T>?>(sequence)

    override fun iterator(): Iterator<T> = sequenceRef.getAndSet(null)?.iterator()
        ?: throw IllegalStateException("This sequence can be consumed only once.")
}
