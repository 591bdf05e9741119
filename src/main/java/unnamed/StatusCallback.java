/*
 * Adapts an integer status result to a Status object and passes it to the wrapped callback's a
 * method on each onResult.
 */
package unnamed;

import com.google.android.gms.common.api.Status;

final class StatusCallback extends StatusCallbackBase {
      private final com.google.android.gms.common.api.internal.e<Status> callback;

      public StatusCallback(com.google.android.gms.common.api.internal.e<Status> callback) {
        this.callback = callback;
      }

      @Override
      public final void onResult(int status) {
        callback.a(new Status(status));
      }
    }
