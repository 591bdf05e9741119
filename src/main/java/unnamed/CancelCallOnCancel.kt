package unnamed

import kotlinx.coroutines.CompletableDeferred
import retrofit2.Call

/**
 * Completion handler that cancels the [call] when the
 * [deferred] is cancelled.
 */
internal class CancelCallOnCancel(
    private val deferred: CompletableDeferred<*>,
    private val call: Call<*>
) : (Throwable?) -> Unit {

    fun cancelCall(cause: Throwable?) {
        // Runs on every completion, but only cancellation cancels the call; a normal result leaves
        // it alone.
        if (deferred.isCancelled) {
            call.cancel()
        }
    }

    override fun invoke(cause: Throwable?) {
        cancelCall(cause)
    }
}
