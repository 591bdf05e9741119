package unnamed

import java.net.InetAddress
import java.net.UnknownHostException

/**
 * Resolves IP addresses for host names. [SYSTEM] uses [InetAddress.getAllByName].
 */
interface HostResolver {
    companion object {
        private class SystemResolver : HostResolver {
            override fun lookup(hostname: String): List<InetAddress> {
                return try {
                    // An UnknownHostException from getAllByName propagates unchanged.
                    InetAddress.getAllByName(hostname).toList()
                } catch (e: NullPointerException) {
                    // Report a NullPointerException from the system lookup as UnknownHostException.
                    UnknownHostException("Broken system behaviour for dns lookup of $hostname").apply {
                        // The original NullPointerException is kept as the cause, so callers only
                        // need to handle UnknownHostException.
                        initCause(e)
                    }.let { throw it }
                }
            }
        }

        /**
         * This exposes SYSTEM as a static field to Java callers.
         */
        @JvmField
        val SYSTEM: HostResolver = SystemResolver()
    }

    /**
     * Returns the IP addresses of `hostname`.
     */
    fun lookup(hostname: String): List<InetAddress>
}
