package unnamed;

import android.location.Location;

/**
 * Hands the updates of a location source on to the listener its client started with.
 */
public class LocationProviderBackend {
    private LocationUpdateListener listener;

    void setListener(LocationUpdateListener listener) {
        this.listener = listener;
    }

    public void onLocationUpdated(Location location) {
        if (listener != null) {
            listener.onLocationUpdated(location);
        }
    }
}
