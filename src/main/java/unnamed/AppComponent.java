package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.EvmeBex.WAMLibrary.feature.placedetails.presentation.PlaceDetailsInfoFragment;
import com.EvmeBex.WAMLibrary.ui.feature.explore.MapsActivity;
import com.pridezo.base.database.PersonalPlaceDao;
import retrofit2.Retrofit;
import com.google.firebase.auth.FirebaseAuth;

/**
 * The app-wide dependency graph: what the screens' own components take from the application.
 */
public interface AppComponent {
    Context context();

    SharedPreferences sharedPreferences();

    PersonalPlaceDao personalPlaceDao();
    /** Google Places. */
    Retrofit placesRetrofit();

    /** HERE browse search. */
    Retrofit heritageRetrofit();

    /** OpenStreetMap Nominatim. */
    Retrofit osmRetrofit();

    /** Mapbox geocoding. */
    Retrofit mapboxRetrofit();

    /** Deals outside the US. */
    Retrofit grouponInternationalRetrofit();

    /** Deals in the US. */
    Retrofit grouponUsRetrofit();

    EventLogger eventLogger();

    /** The places searches' results of this run, shared by every places screen. */
    LazyCacheHolder<Action, PlacesSearchCacheValue> placesSearchCache();

    AppCoroutineDispatchers coroutineDispatchers();

    FirebaseAuth authBackend();

    /** The older versions' place details. */
    void inject(PlaceDetailsInfoFragment fragment);

    /** The older versions' places map. */
    void inject(MapsActivity activity);
}
