package unnamed;

import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;

import io.reactivex.Single;

/**
 * Rx forms of the remote storage calls.
 */
public final class RxStorage {
    private RxStorage() {
    }

    /**
     * Uploads the bytes to the reference; the snapshot tells where they were stored.
     */
    public static Single<UploadTask.TaskSnapshot> putBytes(StorageReference reference, byte[] bytes) {
        return Single.create(emitter -> reference.putBytes(bytes)
                .addOnSuccessListener(Runnable::run, emitter::onSuccess)
                .addOnFailureListener(Runnable::run, emitter::tryOnError));
    }
}
