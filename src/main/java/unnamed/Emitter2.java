/*
 * Callback interface that receives an io.reactivex Emitter to push values through.
 */
package unnamed;

import io.reactivex.Emitter;

public interface Emitter2<T> {

        void subscribe(Emitter<T> emitter);
    }
