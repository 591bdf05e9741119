package unnamed;

import io.reactivex.SingleTransformer;
import io.reactivex.schedulers.Schedulers;

/**
 * Reusable Rx steps.
 */
public final class RxUtils {
    private RxUtils() {
    }

    /**
     * Moves the steps that follow off the main thread, for blocking work such as image loading.
     */
    public static <T> SingleTransformer<T, T> singleTransformer() {
        return upstream -> upstream.observeOn(Schedulers.io());
    }
}
