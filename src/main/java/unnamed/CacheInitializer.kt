/*
 * Builds a new Caffeine cache with default builder settings each time it is invoked.
 */
package unnamed

import com.github.benmanes.caffeine.cache.Cache
import com.github.benmanes.caffeine.cache.Caffeine

/**
 * Instantiates Cache.
 */
internal object CacheInitializer : () -> Cache<*, *> {
    override operator fun invoke(): Cache<*, *> = Caffeine.newBuilder().build<Any, Any>()
}
