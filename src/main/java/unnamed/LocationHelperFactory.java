/*
 * Builds a new LocationFinder from a Context, or a new LocationUpdateRequester from a
 * LocationManager, on each call; the two methods share no state, so either can be used alone.
 */
package unnamed;

import android.content.Context;
import android.location.LocationManager;

import com.EvmeBex.WAMLibrary.LocationFinder;
import com.EvmeBex.WAMLibrary.LocationUpdateRequester;

/**
 * Makes the location helpers of Home's path without Google Play services.
 */
public final class LocationHelperFactory {
    private LocationHelperFactory() {
    }

    public static LocationFinder createLocationFinder(Context context) {
        return new LocationFinder(context);
    }

    public static LocationUpdateRequester createUpdateRequester(LocationManager locationManager) {
        return new LocationUpdateRequester(locationManager);
    }
}
