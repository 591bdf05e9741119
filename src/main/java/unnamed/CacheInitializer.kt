package unnamed

/**
 * Instantiates Cache.
 */
internal object CacheInitializer : () -> Cache<*, *> {
    /**
     * Called through the lazy delegate, so it runs at most once per holder.
     */
    override operator fun invoke(): Cache<*, *> = Cache.CaffeineBuilder.newBuilder().build()
}
