/*
 * Source contract: start passes in the backend that receives updates, requestUpdates configures
 * them, and stop ends them.
 */
package unnamed;

import android.content.Context;
import android.location.Location;

/**
 * Where a location client's locations come from.
 */
public interface LocationSource {
    void start(Context context, LocationProviderBackend backend);

    Location getLastLocation();

    void requestUpdates(LocationRequestConfig request, LocationPriority priority, boolean started);

    void stop();
}
