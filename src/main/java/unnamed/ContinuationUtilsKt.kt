package unnamed

import kotlin.coroutines.Continuation

// Coroutine debug probes; they do nothing in this build.

internal fun <T> probeCoroutineCreated(completion: Continuation<T>): Continuation<T> = completion

/**
 * These hooks are empty, and the created probe returns completion unchanged.
 */
internal fun probeCoroutineResumed(frame: Continuation<*>) {
}

internal fun probeCoroutineSuspended(frame: Continuation<*>) {
}
