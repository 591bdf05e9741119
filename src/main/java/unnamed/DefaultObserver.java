package unnamed;

import io.reactivex.observers.DisposableObserver;

/**
 * Observer of a use case's results that ignores whatever a subclass does not override.
 */
public class DefaultObserver<T> extends DisposableObserver<T> {

    @Override
    public void onNext(T t) {
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onError(Throwable e) {
    }
}
