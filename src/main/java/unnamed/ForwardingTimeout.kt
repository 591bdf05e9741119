/*
 * Decorates a Timeout by forwarding every override straight to a replaceable delegate and
 * returning the delegate's own result, so chained calls continue on the delegate rather than on
 * this wrapper. Subclasses can override single methods to change behaviour while the rest still
 * pass through.
 */
package unnamed

import java.io.InterruptedIOException
import java.util.concurrent.TimeUnit

/** Forwards all calls to a delegate [Timeout]. Use this as a building block to decorate timeouts. */

open class ForwardingTimeout(private var delegate: Timeout) : Timeout() {
    fun getDelegate(): Timeout {
        return delegate
    }

    /**
     * Swaps the target of all later forwarded calls; returns this so setup calls can chain.
     */
    fun setDelegate(delegate: Timeout): ForwardingTimeout {
        this.delegate = delegate
        return this
    }

    override fun clearTimeout(): Timeout {
        return delegate.clearTimeout()
    }

    override fun clearDeadline(): Timeout {
        return delegate.clearDeadline()
    }

    override fun deadlineNanos(): Long {
        return delegate.deadlineNanos()
    }

    override fun deadline(duration: Long): Timeout {
        return delegate.deadline(duration)
    }

    override fun hasDeadline(): Boolean {

        return delegate.hasDeadline()
    }

    @Throws(InterruptedIOException::class)
    override fun throwIfReached() {
        return delegate.throwIfReached()
    }

    override fun timeout(duration: Long, unit: TimeUnit): Timeout {
        return delegate.timeout(duration, unit)
    }
}
