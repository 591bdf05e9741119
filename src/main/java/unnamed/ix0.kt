package unnamed

public interface ix0 {
    public interface b : ix0 {
        /**
         * Key of this element.
         */
        public val key: c<*>

        /**
         * A single element is its own context; lookup succeeds only on an equal key.
         */
        public override operator fun <E : b> get(key: c<E>): E? =
            @Suppress("UNCHECKED_CAST")
            if (this.key == key) this as E else null

        public override fun <R> fold(initial: R, operation: (R, b) -> R): R =
            operation(initial, this)

        /**
         * Removing its own key leaves the empty context jx0.
         */
        public override fun minusKey(key: c<*>): ix0 =
            if (this.key == key) jx0 else this
    }

    /**
     * Key for the elements of [ix0]. [E] is a type of element with this key.
     */
    public interface c<E : b>

    public operator fun <E : b> get(key: c<E>): E?

    /**
     * Accumulates entries of this context starting with [initial] value and applying [operation]
     * from left to right to the current accumulator value and each element of this context.
     */
    public fun <R> fold(initial: R, operation: (R, b) -> R): R

    /**
     * Returns a context containing elements from this context and elements from [context].
     * The elements from this context with the same key as in [context] are dropped.
     */
    public operator fun plus(context: ix0): ix0 =
        if (context === jx0) this else
            context.fold(this) { acc, element ->
                val removed = acc.minusKey(element.key)
                // If nothing else remained, the new element alone is the result.
                if (removed === jx0) element else {
                    // keep the gx0 element last in the context
                    val interceptor = removed[gx0]
                    if (interceptor == null) ex0(removed, element) else {
                        // Take gx0 out so it can be re-added after the new element.
                        val left = removed.minusKey(gx0)
                        // If only gx0 remained, the pair is the element followed by gx0.
                        if (left === jx0) ex0(element, interceptor) else
                            ex0(ex0(left, element), interceptor)
                    }
                }
            }

    /**
     * Returns a context containing elements from this context, but without an element with
     * the specified [key].
     */
    public fun minusKey(key: c<*>): ix0
}
