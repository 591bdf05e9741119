package unnamed;

import android.location.Location;

/**
 * Receives each location update a location client's source delivers.
 */
public interface LocationUpdateListener {
    void onLocationUpdated(Location location);
}
