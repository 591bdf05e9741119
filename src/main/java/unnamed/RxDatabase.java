/*
 * Turns a Realtime Database write into a Completable and a one-time read into a Single. Each
 * subscription starts its own call, because the create blocks run once per subscriber.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;

import io.reactivex.Completable;
import io.reactivex.Single;

/**
 * Rx forms of the remote database calls.
 */
public final class RxDatabase {
    private RxDatabase() {
    }

    /**
     * Completes once the value is written; a null value removes the node.
     */
    public static Completable setValue(DatabaseReference reference, Object value) {
        // Using Runnable::run as the executor runs the listener on whichever thread completes the
        // task, not on the main thread.
        return Completable.create(emitter -> reference.setValue(value)
                .addOnCompleteListener(Runnable::run, task -> {
                    if (task.isSuccessful()) {
                        emitter.onComplete();
                    } else {
                        // tryOnError drops the error if the subscriber has already disposed,
                        // instead of reporting it as undeliverable.
                        emitter.tryOnError(task.getException());
                    }
                }));
    }

    /**
     * The value at the reference, read once.
     */
    public static Single<DataSnapshot> observeSingleValue(DatabaseReference reference) {
        return Single.create(emitter -> reference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // An empty location still succeeds here, with a snapshot whose exists() is false.
                emitter.onSuccess(snapshot);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                emitter.tryOnError(error.toException());
            }
        }));
    }
}
