package unnamed;

import com.EvmeBex.WAMLibrary.data.api.model.explore.GPlacesResponse;

/**
 * The last Google Places search answer, which the older results screens show.
 */
public final class PlacesCache {
    private static GPlacesResponse response;

    private PlacesCache() {
    }

    public static GPlacesResponse get() {
        return response;
    }

    public static void put(GPlacesResponse placesResponse) {
        response = placesResponse;
    }
}
