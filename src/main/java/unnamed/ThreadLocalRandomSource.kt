/*
 * Gives each thread its own lazily created java.util.Random, so callers of getRandom never share
 * one instance across threads.
 */
package unnamed

import java.util.Random

/**
 * A thin wrapper on top of [java.util.Random].
 */
public class ThreadLocalRandomSource : PlatformRandomSource() {
    private val implStorage = RandomStorage()

    public override fun getRandom(): Random = implStorage.get()

    private class RandomStorage : ThreadLocal<Random>() {
        override fun initialValue(): Random = Random()
    }
}
