/*
 * Hands out location clients that share one location source per Android context. Builder or create
 * makes a provider holding the context, a new backend and a flag; createClient wraps a source in a
 * LocationClient, which takes the cached source for that context, optionally starts it, and
 * forwards config, update requests and stop calls to it. ProviderState reports which system
 * location providers are enabled.
 */
package unnamed;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import java.util.Map;
import java.util.WeakHashMap;

public class LocationProvider {

    public static class Builder{

        private final Context context;

        private boolean backgroundEnabled;
        private boolean enableStaleCheck;

        public Builder(Context context)
        {
            this.context = context;
            backgroundEnabled = false;
            enableStaleCheck = true;
        }

        /**
         * enableStaleCheck, true from the Builder constructor and never changed here, is passed as
         * useFusedLocation, so built providers start the source in every client constructor.
         */
        public LocationProvider build() {
            return new LocationProvider(context, new LocationProviderBackend(), enableStaleCheck);
        }
    }

    public static LocationProvider create(Context context) {
        return new Builder(context).build();
    }

    private Context context;
    private LocationProviderBackend provider;
    private boolean useFusedLocation;

    public LocationClient createDefaultClient() {
        return createClient(new DeviceLocationSource());
    }

    public LocationClient createClient(LocationSource source) {
        return new LocationClient(this, source);
    }

    private LocationProvider(Context context, LocationProviderBackend provider, boolean useFusedLocation) {

        this.context = context;
        this.provider = provider;
        this.useFusedLocation = useFusedLocation;
    }

    public static class LocationClient
    {
        private final LocationProvider owner;

        private LocationPriority priority;
        private boolean started;

        private LocationSource provider;
        private LocationRequestConfig request;

        // One location source is shared per context.
        private static final Map<Context, LocationSource> providerCache = new WeakHashMap<>();

        public LocationClient(LocationProvider owner, LocationSource source) {

            this.owner = owner;

            this.priority = LocationPriority.DEFAULT;
            this.started = false;

            // The static weak map is shared by all providers; only the first source registered for
            // a context is kept, so a source passed later for the same context is ignored in
            // favour of the cached one.
            if(!providerCache.containsKey(this.owner.context)) {
                providerCache.put(this.owner.context, source);
            }

            this.provider = providerCache.get(this.owner.context);

            if(this.owner.useFusedLocation)
            {
                // Runs on every client construction, so a cached source shared by several clients
                // receives start again each time.
                this.provider.start(this.owner.context, this.owner.provider);
            }
        }

        public LocationClient setPriority(LocationPriority priority) {
            this.priority = priority;
            return this;
        }

        public Location getLastLocation() {
            return this.provider.getLastLocation();
        }

        public void requestUpdates(LocationRequestConfig locationRequest) {

            if(provider != null)
            {
                provider.requestUpdates(locationRequest, priority, started);
            }
            else
            {
                throw new RuntimeException("A provider must be initialized");
            }

        }

        public LocationClient config(LocationRequestConfig request) {
            this.request = request;
            return this;
        }

        /**
         * Requests updates as the last config asked, delivered to the listener.
         */
        public LocationClient start(LocationUpdateListener listener) {
            // The listener is set on the owner's backend, shared by all its clients, so a later
            // start replaces it. started turns true only after requestUpdates, so the first start
            // passes false; request is null unless config came first.
            owner.provider.setListener(listener);
            requestUpdates(request);
            started = true;
            return this;
        }

        public LocationClient start(LocationFoundListener listener) {
            return start((LocationUpdateListener) listener::onLocationFound);
        }

        public ProviderState state() {
            // Builds a new ProviderState per call, which queries LocationManager afresh on each
            // check.
            return new ProviderState((LocationManager) owner.context.getSystemService(Context.LOCATION_SERVICE));
        }

        public SettingsClient getSettingsClient() {

            return SettingsClient.create(owner.context);
        }

        public void stop() {

            provider.stop();
        }
    }

    /**
     * Which of the device's location providers are switched on.
     */
    public static class ProviderState {
        private final LocationManager locationManager;

        ProviderState(LocationManager locationManager) {
            this.locationManager = locationManager;
        }

        public boolean isGpsAvailable() {
            return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        }

        /**
         * True when GPS or the network provider is enabled; GPS is checked first.
         */
        public boolean isAnyProviderAvailable() {
            return isGpsAvailable() || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        }
    }
}
