package unnamed

import com.github.benmanes.caffeine.cache.Cache

/**
 * Holds a [Cache] and initializes it on the first access.
 */
class LazyCacheHolder<K : Any, V : Any> {
    /**
     * Built once on first read and stored untyped; the getter applies an unchecked cast to K and
     * V.
     */
    private val lazyCache: Cache<*, *> by lazy(CacheInitializer)

    @Suppress("UNCHECKED_CAST")
    val cache: Cache<K, V> get() = lazyCache as Cache<K, V>
}
