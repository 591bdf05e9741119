package unnamed;

import android.content.Context;

import com.EvmeBex.WAMLibrary.data.api.model.explore.GPlacesResponse;
import com.google.gson.Gson;

/**
 * The last Google Places search answer, which the older results screens show; a search also saves
 * it as JSON, where those screens read it when the process starts without one.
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

    public static void put(Context context, GPlacesResponse placesResponse) {
        put(placesResponse);
        context.getSharedPreferences("gplaces_response_file", Context.MODE_PRIVATE).edit()
                .putString("gplaces_response_key", new Gson().toJson(placesResponse)).apply();
    }
}
