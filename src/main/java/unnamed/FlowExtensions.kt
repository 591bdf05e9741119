package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Passes the first value of each window of windowDuration milliseconds and drops the others.
 */
fun <T> Flow<T>.throttleFirst(windowDuration: Long): Flow<T> = flow {
    var windowStart = 0L
    collect { value ->
        val now = System.currentTimeMillis()
        if (now - windowStart >= windowDuration) {
            windowStart = now
            emit(value)
        }
    }
}
