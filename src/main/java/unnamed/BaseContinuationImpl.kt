/*
 * Resumes a chain of suspend frames: each frame's invokeSuspend result, or the exception it
 * throws, becomes a Result passed to its completion. Completions that are also
 * BaseContinuationImpl are resumed by looping, not by nested calls, so a deep chain does not grow
 * the call stack.
 */
package unnamed

import java.io.Serializable

internal abstract class BaseContinuationImpl(
    val completion: Continuation<Any?>?
) : Continuation<Any?>, CoroutineStackFrame, Serializable {

    override fun resumeWith(result: Result<Any?>) {
        var current = this
        var param = result
        while (true) {
            probeCoroutineResumed(current)
            // A null completion throws here, before invokeSuspend runs.
            val completion = current.completion!!
            val outcome: Result<Any?> =
                try {
                    val outcome = current.invokeSuspend(param)
                    // A suspended frame returns without touching its completion or calling
                    // releaseIntercepted.
                    if (outcome === CoroutineIntrinsics.COROUTINE_SUSPENDED) return
                    Result.success(outcome)
                } catch (exception: Throwable) {
                    Result.failure(exception)
                }
            current.releaseIntercepted()
            if (completion is BaseContinuationImpl) {
                current = completion
                param = outcome
            } else {
                // The first completion outside this class ends the loop and receives the final
                // Result.
                completion.resumeWith(outcome)
                return
            }
        }
    }

    protected abstract fun invokeSuspend(result: Result<Any?>): Any?

    protected open fun releaseIntercepted() {
    }

    open fun create2(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        throw UnsupportedOperationException("create(Any?;Continuation) has not been overridden")
    }

    override val callerFrame: CoroutineStackFrame?
        get() = completion as? CoroutineStackFrame

    override val stackTraceElement: StackTraceElement?
        get() = findStackTraceElement(this)

    override fun toString(): String {
        return "Continuation at ${this.stackTraceElement ?: this::class.java.name}"
    }
}
