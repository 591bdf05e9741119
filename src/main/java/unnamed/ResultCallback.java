package unnamed;

/**
 * Callbacks for subscribe, success, error and completion of an operation.
 */
public interface ResultCallback<T> {
    void onSuccess(T data);

    void onError(Throwable error);

    void onSubscribe(Disposable disposable);

    void onComplete();
}
