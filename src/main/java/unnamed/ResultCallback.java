/*
 * Callback set matching a reactive stream's subscribe, success, error and completion signals.
 */
package unnamed;

import io.reactivex.disposables.Disposable;

public interface ResultCallback<T> {
    void onSuccess(T data);

    void onError(Throwable error);

    void onSubscribe(Disposable disposable);

    void onComplete();
}
