package unnamed

/**
 * A sequence that skips the first [count] values of the underlying [sequence].
 */
internal class DropSequence<T>(
        private val sequence: Sequence<T>,
        private val count: Int) : Sequence<T>, DropTakeSequence<T> {

    init {
        require(count >= 0) { "count must be non-negative, but was $count." }
    }

    override fun drop(n: Int): Sequence<T> {
        // For example, Int.MAX_VALUE + 1 wraps to a negative number, so one count cannot hold
        // both.
        val newCount = count + n
        // On overflow, wrap this sequence instead of merging the counts
        return if (newCount < 0) DropSequence(this, n) else DropSequence(sequence, newCount)
    }

    override fun iterator(): Iterator<T> = object : Iterator<T> {

        private val iterator = sequence.iterator()
        private var left = count

        // Skipping waits until first access; a source shorter than count yields no elements.
        private fun drop() {
            while (left > 0 && iterator.hasNext()) {
                iterator.next()
                left--
            }
        }

        override fun hasNext(): Boolean {
            drop()
            return iterator.hasNext()
        }

        override fun next(): T {
            drop()
            return iterator.next()
        }
    }
}
