package unnamed;

import com.google.android.gms.tasks.Task;

import io.reactivex.MaybeEmitter;

/**
 * Bridges a play-services Task to an Rx emitter.
 */
public final class RxTaskUtils {
    private RxTaskUtils() {
    }

    /**
     * The task's result goes to onSuccess (onComplete when it is null), its failure to onError.
     * The listener runs on the thread that completes the task.
     */
    public static <T> void assignOnTask(MaybeEmitter<T> emitter, Task<T> task) {
        task.addOnCompleteListener(Runnable::run, completed -> {
            if (!completed.isSuccessful()) {
                emitter.tryOnError(completed.getException());
            } else if (completed.getResult() == null) {
                emitter.onComplete();
            } else {
                emitter.onSuccess(completed.getResult());
            }
        });
    }
}
