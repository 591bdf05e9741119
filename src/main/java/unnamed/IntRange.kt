/*
 * Closed Int range with step 1. Every empty range (first greater than last) equals every other,
 * matching hashCode's -1 for all empties; non-empty ranges compare by first and last, so 1..3
 * hashes to 31*1+3 = 34.
 */
package unnamed

class IntRange(start: Int, endInclusive: Int) : IntProgression(start, endInclusive, 1), ClosedRange<Int> {


    override fun equals(other: Any?): Boolean {
        if (other is IntRange) {
            return this.isEmpty() && other.isEmpty() || this.first == other.first && this.last == other.last
        } else {
            return false
        }
    }

    override fun hashCode(): Int = if (this.isEmpty()) -1 else 31 * this.first + this.last

    override fun isEmpty(): Boolean = this.first > this.last

    override val endInclusive: Int
        get() = this.last

    override val start: Int
        get() = this.first

    override fun toString(): String = "$first..$last"

    companion object {
        private val EMPTY = IntRange(1, 0)

        val empty: IntRange
            get() {
                return EMPTY
            }
    }
}
