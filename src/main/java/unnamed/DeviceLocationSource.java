/*
 * Wraps LocationManager as a LocationSource. start() must run first, because it stores the manager
 * and backend that every later call uses. getLastLocation picks the newest cached fix.
 * requestUpdates registers this object as the listener on the main looper, and each fix it then
 * receives is passed straight to the backend until stop() removes it.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

/**
 * Locations from Android's LocationManager: the newest last known fix of its providers, and
 * updates from GPS for HIGH requests (network when GPS is off), else from the network.
 */
public class DeviceLocationSource implements LocationSource, LocationListener {
    private LocationManager locationManager;
    private LocationProviderBackend backend;

    @Override
    public void start(Context context, LocationProviderBackend backend) {
        this.locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        this.backend = backend;
    }

    @SuppressLint("MissingPermission")
    @Override
    public Location getLastLocation() {
        Location best = null;
        // Only enabled providers are asked. With none enabled, or none holding a cached fix, the
        // result is null.
        for (String provider : locationManager.getProviders(true)) {
            Location location = locationManager.getLastKnownLocation(provider);
            // The newer timestamp wins whatever its accuracy. For example, a network fix at time
            // 2000 beats a GPS fix at time 1000.
            if (location != null && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
        }
        return best;
    }

    @SuppressLint("MissingPermission")
    @Override
    public void requestUpdates(LocationRequestConfig request, LocationPriority priority, boolean started) {
        String provider = LocationManager.NETWORK_PROVIDER;
        // Even a HIGH request uses the network provider when GPS is switched off.
        if (request.getAccuracy() == LocationPriority.HIGH && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            provider = LocationManager.GPS_PROVIDER;
        }
        locationManager.requestLocationUpdates(provider, request.getInterval(), request.getDistance(), this, Looper.getMainLooper());
    }

    @Override
    public void stop() {
        // Guards against stop() being called before start(), when no manager is set yet.
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        backend.onLocationUpdated(location);
    }
}
