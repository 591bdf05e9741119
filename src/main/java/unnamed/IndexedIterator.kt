/*
 * Wraps an iterator so that each element comes paired with its zero-based position, counted up on
 * each next() call.
 */
package unnamed

class IndexedIterator<T>(
	private val iterator: Iterator<T>,
) : Iterator<jw0<T>> {
	private var index = 0

	override fun hasNext(): Boolean {
		return iterator.hasNext()
	}

	override fun next(): jw0<T> {
		val index = index++
		if (index < 0) uv0.m()
		val value = iterator.next()
		return jw0(index, value)
	}
}
