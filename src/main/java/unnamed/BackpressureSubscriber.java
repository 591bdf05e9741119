/*
 * Base for conditional subscribers that is itself an AtomicInteger; its final tryOnNext always
 * throws UnsupportedOperationException.
 */
package unnamed;

import io.reactivex.internal.fuseable.ConditionalSubscriber;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class BackpressureSubscriber<T> extends AtomicInteger implements ConditionalSubscriber<T> {
    @Override
    public final boolean tryOnNext(T value) {
        throw new UnsupportedOperationException("Should not be called");
    }
}
