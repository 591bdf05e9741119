/*
 * A hand-wired app component: the constructor sets up a provider for each app-wide object, and
 * each accessor reads its provider. The Moshi converter, the response adapter factory, the places
 * search cache and the dispatchers are made eagerly with the component, while the FirebaseAuth and
 * the injected presenters are not held at all. All six Retrofit providers share one OkHttpClient
 * provider. The required Application serves as the Context for preferences, the database, the HTTP
 * client and analytics.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.EvmeBex.WAMLibrary.VolleySingleton;
import com.EvmeBex.WAMLibrary.feature.placedetails.presentation.PlaceDetailsInfoFragment;
import com.EvmeBex.WAMLibrary.feature.placedetails.presentation.PlaceDetailsInfoFragment_MembersInjector;
import com.EvmeBex.WAMLibrary.feature.placedetails.presentation.PlaceDetailsPresenter;
import com.EvmeBex.WAMLibrary.ui.feature.explore.MapsActivity;
import com.EvmeBex.WAMLibrary.ui.feature.explore.MapsActivity_MembersInjector;
import com.EvmeBex.WAMLibrary.ui.feature.explore.PlacesPresenter;
import com.pridezo.base.database.AppDatabase;
import com.pridezo.base.database.PersonalPlaceDao;
import com.google.firebase.auth.FirebaseAuth;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.moshi.MoshiConverterFactory;

/**
 * The app component, built from the Application. Each app-wide object is created once, on first
 * request.
 */
public final class DaggerAppComponent implements AppComponent {
    private final Application application;
    private final Provider<SharedPreferences> sharedPreferencesProvider;
    private final Provider<PersonalPlaceDao> personalPlaceDaoProvider;
    private final Provider<OkHttpClient> okHttpClientProvider;
    /**
     * Created when the component is constructed and shared by all six Retrofit instances, together
     * with the adapter factory below.
     */
    private final MoshiConverterFactory moshiConverterFactory = NetworkModule.INSTANCE.createMoshiConverterFactory();
    private final NetworkResponseAdapterFactory networkResponseAdapterFactory = NetworkModule.INSTANCE.createNetworkResponseAdapterFactory();
    private final Provider<Retrofit> placesRetrofitProvider;
    private final Provider<Retrofit> heritageRetrofitProvider;
    private final Provider<Retrofit> osmRetrofitProvider;
    private final Provider<Retrofit> mapboxRetrofitProvider;
    private final Provider<Retrofit> grouponInternationalRetrofitProvider;
    private final Provider<Retrofit> grouponUsRetrofitProvider;
    private final Provider<EventLogger> eventLoggerProvider;
    /**
     * One cache for the component's lifetime, so every caller of placesSearchCache reads and fills
     * the same entries.
     */
    private final LazyCacheHolder<Action, PlacesSearchCacheValue> placesSearchCache = new LazyCacheHolder<>();
    /**
     * Wrapped by AppModule once, at construction; coroutineDispatchers returns this same object on
     * every call.
     */
    private final AppCoroutineDispatchers coroutineDispatchers = AppModule.INSTANCE.asCoroutineDispatchers(new AppCoroutineDispatchersImpl());

    private DaggerAppComponent(Application application) {
        this.application = application;
        this.sharedPreferencesProvider = DoubleCheck.provider(() -> AppModule.INSTANCE.getDefaultSharedPreferences(application));
        this.personalPlaceDaoProvider = DoubleCheck.provider(() -> AppDatabase.getInstance(application).personalPlaceDao());
        NetworkModule network = NetworkModule.INSTANCE;
        // The logging interceptor is made inside the lambda, so it is created only when the client
        // first is.
        this.okHttpClientProvider = DoubleCheck.provider(() -> network.createOkHttpClient(application, network.createLoggingInterceptor()));
        // Each Retrofit lambda calls okHttpClientProvider.get(), so the first Retrofit requested
        // builds the single client and the rest reuse it.
        this.placesRetrofitProvider = DoubleCheck.provider(() -> network.createGooglePlacesRetrofit(okHttpClientProvider.get(), moshiConverterFactory, networkResponseAdapterFactory));
        this.heritageRetrofitProvider = DoubleCheck.provider(() -> network.createHereRetrofit(okHttpClientProvider.get(), moshiConverterFactory, networkResponseAdapterFactory));
        this.osmRetrofitProvider = DoubleCheck.provider(() -> network.createNominatimRetrofit(okHttpClientProvider.get(), moshiConverterFactory, networkResponseAdapterFactory));
        this.mapboxRetrofitProvider = DoubleCheck.provider(() -> network.createMapboxRetrofit(okHttpClientProvider.get(), moshiConverterFactory, networkResponseAdapterFactory));
        this.grouponInternationalRetrofitProvider = DoubleCheck.provider(() -> network.createGrouponInternalRetrofit(okHttpClientProvider.get(), moshiConverterFactory, networkResponseAdapterFactory));
        this.grouponUsRetrofitProvider = DoubleCheck.provider(() -> network.createGrouponPartnerRetrofit(okHttpClientProvider.get(), moshiConverterFactory, networkResponseAdapterFactory));
        // Wraps the application's FirebaseAnalytics in AnalystImpl and converts it through
        // toAnalyst; the resulting logger is cached like the other objects.
        this.eventLoggerProvider = DoubleCheck.provider(() -> AnalyticsProvider.INSTANCE.toAnalyst(new AnalystImpl(AnalyticsProvider.INSTANCE.provideFirebaseAnalytics(application))));
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public Context context() {
        // The Application itself is returned, so holders get a context that outlives any screen.
        return application;
    }

    @Override
    public SharedPreferences sharedPreferences() {
        return sharedPreferencesProvider.get();
    }

    @Override
    public PersonalPlaceDao personalPlaceDao() {
        return personalPlaceDaoProvider.get();
    }

    @Override
    public Retrofit placesRetrofit() {
        return placesRetrofitProvider.get();
    }

    @Override
    public Retrofit heritageRetrofit() {
        return heritageRetrofitProvider.get();
    }

    @Override
    public Retrofit osmRetrofit() {
        return osmRetrofitProvider.get();
    }

    @Override
    public Retrofit mapboxRetrofit() {
        return mapboxRetrofitProvider.get();
    }

    @Override
    public Retrofit grouponInternationalRetrofit() {
        return grouponInternationalRetrofitProvider.get();
    }

    @Override
    public Retrofit grouponUsRetrofit() {
        return grouponUsRetrofitProvider.get();
    }

    @Override
    public EventLogger eventLogger() {
        return eventLoggerProvider.get();
    }

    @Override
    public LazyCacheHolder<Action, PlacesSearchCacheValue> placesSearchCache() {
        return placesSearchCache;
    }

    @Override
    public AppCoroutineDispatchers coroutineDispatchers() {
        return coroutineDispatchers;
    }

    @Override
    public FirebaseAuth authBackend() {
        // Not cached here: every call goes to FirebaseAuth.getInstance().
        return FirebaseAuth.getInstance();
    }

    @Override
    public void inject(PlaceDetailsInfoFragment fragment) {
        // Each injection gets a new presenter, built over the request queue of the VolleySingleton
        // for the application.
        PlaceDetailsInfoFragment_MembersInjector.injectPresenter(fragment,
                new PlaceDetailsPresenter<>(VolleySingleton.getInstance(application).getRequestQueue()));
    }

    @Override
    public void inject(MapsActivity activity) {
        // As with the fragment, a fresh PlacesPresenter per injection, given the application and
        // the same Volley request queue.
        MapsActivity_MembersInjector.injectPresenter(activity,
                new PlacesPresenter<>(application, VolleySingleton.getInstance(application).getRequestQueue()));
    }

    public static final class Builder {
        private Application application;

        private Builder() {
        }

        public Builder application(Application application) {
            // A null application fails here, at the call.
            this.application = Preconditions.checkNotNull(application);
            return this;
        }

        public AppComponent build() {
            // Calling build before application(...) throws here instead of making a component
            // without a context.
            Preconditions.checkBuilderRequirement(application, Application.class);
            return new DaggerAppComponent(application);
        }
    }
}
