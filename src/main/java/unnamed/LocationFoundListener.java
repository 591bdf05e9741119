package unnamed;

import android.location.Location;

/**
 * Receives each location a location client finds.
 */
public interface LocationFoundListener {
    void onLocationFound(Location location);
}
