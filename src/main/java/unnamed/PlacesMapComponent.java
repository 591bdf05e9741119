/*
 * Assembles the object graph for the places map screen, drawing base objects (Retrofit instances,
 * Context, SharedPreferences, coroutine dispatchers, event logger, search cache) from an
 * AppComponent. initialize wires factories into providers once per component. Five places
 * repositories are gathered into a set that feeds a DataSourceSelector, which feeds the view
 * model's provider. inject fills a PlacesMapActivity with SharedPreferences and a ViewModelFactory
 * keyed by PlacesMapViewModel. Instances are created only through Builder, which requires an
 * AppComponent.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.lifecycle.ViewModel;

import com.pridezo.base.location.LocationFactory;
import com.evmebex.pridezo.feature.explore.presentation.map.PlaceMapItemMapper;
import com.evmebex.pridezo.feature.explore.presentation.map.MapPresenterFactory;
import com.evmebex.pridezo.feature.explore.presentation.map.PlacesMapActivity;
import com.evmebex.pridezo.feature.explore.presentation.map.PlacesMapActivityMembersInjector;
import com.evmebex.pridezo.feature.explore.presentation.map.PlacesMapViewEntityMapper;
import com.evmebex.pridezo.feature.explore.presentation.map.MapStateFactory;
import com.evmebex.pridezo.feature.explore.presentation.map.PlacesMapViewModel;
import com.evmebex.pridezo.feature.explore.presentation.map.MapControllerFactory;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

import retrofit2.Retrofit;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.SetFactory;
import javax.inject.Provider;

public final class PlacesMapComponent implements PlacesMapInjector {

  /**
   * Every provider field is assigned once in initialize, from the constructor; none is set
   * anywhere else.
   */
  private Provider<MapboxDataSource> mapboxPlacesRepositoryProvider;
  private Provider<Retrofit> grouponInternationalRetrofitProvider;
  private Provider<GrouponInternationalService> grouponInternationalServiceProvider;
  private Provider<Retrofit> grouponUsRetrofitProvider;
  private Provider<GrouponUsService> grouponUsServiceProvider;
  private Provider<GrouponPlacesMapper> grouponPlacesMapperProvider;
  private Provider<GrouponRadiusProvider> radiusProvider;
  private Provider<GrouponApi> grouponApiProvider;
  private Provider<CurrentCategoryResolver> currentCategoryResolverProvider;
  private Provider<GrouponRepositoryImpl> grouponRepositoryImplProvider;
  /**
   * Holds the set built by PlacesRepositoriesFactory from the five repository providers; being
   * wrapped in DoubleCheck, it is created once per component.
   */
  private Provider<Set<PlacesRepository>> placesRepositorySetProvider;
  /**
   * The multibound view of placesRepositorySetProvider that DataSourceSelectorFactory receives.
   */
  private Provider<Set<PlacesRepository>> placesRepositoriesProvider;
  private Provider<EditionResolver> editionResolverProvider;
  private Provider<MapboxAreaChecker> mapboxAreaCheckerProvider;
  private Provider<LocationInHereAreaChecker> locationInHereAreaCheckerProvider;
  private Provider<DataSourceSelector> dataSourceSelectorProvider;
  private Provider<PlacesListUseCase> mapDependencyProvider;
  private Provider<PlaceMapItemMapper> placeMapItemMapperProvider;
  private Provider<PlacesMapViewEntityMapper> placesMapViewEntityMapperProvider;
  private Provider<PlacesMapViewModel> placesMapViewModelProvider;
  private Provider<Retrofit> retrofitProvider;
  private Provider<PlacesService> placesServiceProvider;
  private Provider<AppCoroutineDispatchers> coroutineDispatchersProvider;
  private Provider<PlaceDomainMapper> placeDomainMapperProvider;
  private Provider<PlacesResultDomainMapper> placesResultDomainMapperProvider;
  private Provider<SharedPreferences> sharedPreferencesProvider;
  private Provider<RadiusPreferences> radiusPreferencesProvider;
  private Provider<GetNumberOfPlacesPref> getNumberOfPlacesPrefProvider;
  private Provider<Context> contextProvider;
  private Provider<LanguageProvider> languageProvider;
  private Provider<LazyCacheHolder<Action, PlacesSearchCacheValue>> placesSearchCacheValueLazyCacheHolderProvider;
  private Provider<DistanceFormatter> distanceFormatterProvider;
  private Provider<EventLogger> eventLoggerProvider;
  private Provider<PlacesRepositoryImpl> placesRepositoryImplProvider;
  private Provider<Retrofit> heritageRetrofitProvider;
  private Provider<HeritageApi> heritageApiProvider;
  private Provider<HeritageDatabase> heritagePlacesMapperProvider;
  private Provider<ScreenViewModel> heritageRepositoryProvider;
  private Provider<Retrofit> osmRetrofitProvider;
  private Provider<DataService> osmApiProvider;
  private Provider<OsmPlacesDomainMapper> osmPlacesDomainMapperProvider;
  private Provider<OsmPlacesRepository> osmPlacesRepositoryProvider;
  private Provider<Retrofit> mapboxRetrofitProvider;
  private Provider<MapBoxPlacesService> mapboxApiProvider;
  private Provider<MapBoxPlacesMapper> mapboxPlacesMapperProvider;
  /**
   * Kept so injectPlacesMapActivity can call sharedPreferences() directly, outside the provider
   * graph.
   */
  private final AppComponent appComponent;

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Has a single entry linking PlacesMapViewModel.class to its provider; the raw Provider cast is
   * needed because Provider<PlacesMapViewModel> is not a Provider<ViewModel> in Java generics.
   */
  private Map<Class<? extends ViewModel>, Provider<ViewModel>> mapOfClassOfAndProviderOfViewModel() {
    return Collections
            .<Class<? extends ViewModel>, Provider<ViewModel>>singletonMap(PlacesMapViewModel.class, (Provider) placesMapViewModelProvider);
  }

  /**
   * A new factory is built on each call, but they share the same underlying
   * placesMapViewModelProvider.
   */
  private ViewModelFactory viewModelFactory() {
    return new ViewModelFactory(mapOfClassOfAndProviderOfViewModel());
  }

  /**
   * Order matters: each factory call reads provider fields already assigned above it, so moving a
   * line earlier would pass a null provider into that factory.
   */
  private void initialize(final AppComponent appComponentParam) {
    this.retrofitProvider = new RetrofitProvider(appComponentParam);
    // DoubleCheck.provider memoizes, so one PlacesService is created per component however often
    // it is requested.
    this.placesServiceProvider = DoubleCheck.provider(PlacesServiceFactory
            .create(retrofitProvider));
    this.coroutineDispatchersProvider = new CoroutineDispatchersProvider(appComponentParam);
    // The location and category mappers are fresh factory instances here, not shared fields.
    this.placeDomainMapperProvider = PlaceDomainMapperFactory.create(LocationDomainMapperFactory.create(), PlaceCategoryDomainMapperFactory.create(),
            coroutineDispatchersProvider);
    this.placesResultDomainMapperProvider = PlacesResultDomainMapperFactory
            .create(placeDomainMapperProvider, coroutineDispatchersProvider);
    this.sharedPreferencesProvider = new SharedPreferencesProvider(appComponentParam);
    this.radiusPreferencesProvider = RadiusPreferencesFactory
            .create(sharedPreferencesProvider);
    this.getNumberOfPlacesPrefProvider = GetNumberOfPlacesPrefFactory
            .create(sharedPreferencesProvider);
    this.contextProvider = new ContextProvider(appComponentParam);
    this.languageProvider = LanguageProviderFactory.create(contextProvider);
    this.placesSearchCacheValueLazyCacheHolderProvider = new PlacesSearchCacheValueLazyCacheHolderProvider(appComponentParam);
    this.distanceFormatterProvider = DistanceFormatterFactory.create(contextProvider,
            LocationFactory.getInstance());
    this.eventLoggerProvider = new EventLoggerProvider(appComponentParam);
    // Scoped via DoubleCheck; this repository draws on the service, result mapper, both preference
    // providers, location, language, cache, formatter and logger providers built above.
    this.placesRepositoryImplProvider = DoubleCheck.provider(PlacesRepositoryImplFactory.create(placesServiceProvider, placesResultDomainMapperProvider,
            radiusPreferencesProvider, getNumberOfPlacesPrefProvider, LocationFactory.getInstance(),
            languageProvider, placesSearchCacheValueLazyCacheHolderProvider, distanceFormatterProvider,
            eventLoggerProvider));
    this.heritageRetrofitProvider = new HeritageRetrofitProvider(appComponentParam);
    this.heritageApiProvider = DoubleCheck.provider(HeritageApiFactory
            .create(heritageRetrofitProvider));
    // Takes its own HeritageCacheFactory instance, separate from the one passed to ComposedFactory
    // below.
    this.heritagePlacesMapperProvider = HeritageDatabaseFactory
            .create(HeritageCacheFactory.create(), radiusPreferencesProvider, coroutineDispatchersProvider);
    // Scoped via DoubleCheck; builds the object held as heritageRepositoryProvider from the
    // heritage API, the heritage provider above, and shared helpers.
    this.heritageRepositoryProvider = DoubleCheck.provider(ComposedFactory
            .create(heritageApiProvider, heritagePlacesMapperProvider,
                    HeritageCacheFactory.create(), LocationFactory.getInstance(),
                    languageProvider, getNumberOfPlacesPrefProvider, radiusPreferencesProvider,
                    placesSearchCacheValueLazyCacheHolderProvider, distanceFormatterProvider,
                    eventLoggerProvider));
    this.osmRetrofitProvider = new OsmRetrofitProvider(appComponentParam);
    // The OSM API and repository are both scoped via DoubleCheck, so the repository is built once
    // and holds one API instance.
    this.osmApiProvider = DoubleCheck.provider(DataServiceFactory.create(osmRetrofitProvider));
    this.osmPlacesDomainMapperProvider = OsmPlacesDomainMapperFactory
            .create(OsmPlaceCategoryMapperFactory.create(), coroutineDispatchersProvider);
    this.osmPlacesRepositoryProvider = DoubleCheck.provider(OsmPlacesRepositoryFactory
            .create(osmApiProvider, osmPlacesDomainMapperProvider, OsmPlaceCategoryMapperFactory.create(),
                    LocationFactory.getInstance(), languageProvider, radiusPreferencesProvider,
                    getNumberOfPlacesPrefProvider, DefaultNetworkFactory.create(),
                    placesSearchCacheValueLazyCacheHolderProvider, distanceFormatterProvider, eventLoggerProvider));
    this.mapboxRetrofitProvider = new MapboxRetrofitProvider(appComponentParam);
    this.mapboxApiProvider = DoubleCheck.provider(MapBoxServiceFactory
            .create(mapboxRetrofitProvider));
    this.mapboxPlacesMapperProvider = MapBoxPlacesMapperFactory
            .create(MapBoxCategoryMapperFactory.create(), coroutineDispatchersProvider);
    // Same pattern as the OSM repository, but with Mapbox's API, mapper and category mapper, and
    // without getNumberOfPlacesPrefProvider.
    this.mapboxPlacesRepositoryProvider = DoubleCheck.provider(MapBoxPlacesRepositoryFactory
            .create(mapboxApiProvider, mapboxPlacesMapperProvider, MapBoxCategoryMapperFactory.create(),
                    LocationFactory.getInstance(), languageProvider, radiusPreferencesProvider,
                    DefaultNetworkFactory.create(), placesSearchCacheValueLazyCacheHolderProvider,
                    distanceFormatterProvider, eventLoggerProvider));
    this.grouponInternationalRetrofitProvider = new GrouponInternationalRetrofitProvider(appComponentParam);
    // Both Groupon services are scoped via DoubleCheck; each draws from its own Retrofit instance
    // on AppComponent.
    this.grouponInternationalServiceProvider = DoubleCheck.provider(RetrofitServiceFactory
            .create(grouponInternationalRetrofitProvider));
    this.grouponUsRetrofitProvider = new GrouponUsRetrofitProvider(appComponentParam);
    this.grouponUsServiceProvider = DoubleCheck.provider(GrouponUsServiceFactory
            .create(grouponUsRetrofitProvider));
    this.grouponPlacesMapperProvider = GrouponPlacesMapperFactory
            .create(GrouponCategoryMapperFactory.create(), distanceFormatterProvider);
    this.radiusProvider = GrouponRadiusProviderFactory
            .create(radiusPreferencesProvider);
    this.grouponApiProvider = GrouponApiFactory
            .create(LocationFactory.getInstance());
    this.currentCategoryResolverProvider = CurrentCategoryResolverFactory
            .create(LocationFactory.getInstance());
    // Unlike the other four repository providers, this one is not wrapped in DoubleCheck, so each
    // get() on it builds a new GrouponRepositoryImpl.
    this.grouponRepositoryImplProvider = GrouponRepositoryImplFactory
            .create(grouponInternationalServiceProvider, grouponUsServiceProvider,
                    grouponPlacesMapperProvider, GrouponCategoryMapperFactory.create(), radiusProvider,
                    getNumberOfPlacesPrefProvider, LocationFactory.getInstance(), languageProvider,
                    grouponApiProvider, currentCategoryResolverProvider,
                    placesSearchCacheValueLazyCacheHolderProvider, distanceFormatterProvider,
                    eventLoggerProvider);
    // Argument order here fixes which repository provider fills which parameter of
    // PlacesRepositoriesFactory.
    this.placesRepositorySetProvider = DoubleCheck.provider(PlacesRepositoriesFactory
            .create(placesRepositoryImplProvider, heritageRepositoryProvider, osmPlacesRepositoryProvider,
                    mapboxPlacesRepositoryProvider, grouponRepositoryImplProvider));
    // Dagger's SetFactory with zero single-element providers and one collection provider; its set
    // holds exactly what placesRepositorySetProvider yields.
    this.placesRepositoriesProvider = SetFactory.<PlacesRepository>builder(0, 1)
            .addCollectionProvider(placesRepositorySetProvider)
            .build();
    this.editionResolverProvider = EditionResolverFactory.create(contextProvider);
    this.mapboxAreaCheckerProvider = MapboxAreaCheckerFactory.create(LocationFactory.getInstance(),
            coroutineDispatchersProvider);
    this.locationInHereAreaCheckerProvider = LocationInHereAreaCheckerFactory
            .create(LocationFactory.getInstance(), coroutineDispatchersProvider);
    // Receives every repository plus an edition resolver and two area checkers, all built above.
    this.dataSourceSelectorProvider = DataSourceSelectorFactory.create(placesRepositoriesProvider,
            editionResolverProvider, locationInHereAreaCheckerProvider,
            mapboxAreaCheckerProvider);
    this.mapDependencyProvider = ViewModelCacheFactory
            .create(dataSourceSelectorProvider);
    this.placeMapItemMapperProvider = MapPresenterFactory
            .create(distanceFormatterProvider);
    this.placesMapViewEntityMapperProvider = MapStateFactory
            .create(placeMapItemMapperProvider, LocationFactory.getInstance());
    // The view model's dependencies: the selector-backed provider and the view entity mapper.
    this.placesMapViewModelProvider = MapControllerFactory
            .create(mapDependencyProvider, placesMapViewEntityMapperProvider);
  }

  /**
   * Injects preferences before the view model factory; a null sharedPreferences() throws
   * NullPointerException from checkNotNull.
   */
  private PlacesMapActivity injectPlacesMapActivity(PlacesMapActivity instance) {
    PlacesMapActivityMembersInjector.injectPreferences(instance,
            Preconditions.checkNotNull(appComponent.sharedPreferences(), "Cannot return null from a non-@Nullable component method"));
    PlacesMapActivityMembersInjector.injectViewModelFactory(instance, viewModelFactory());
    return instance;
  }

  @Override
  public void inject(PlacesMapActivity activity) {
    injectPlacesMapActivity(activity);
  }

  /**
   * Private, so instances come only from Builder.build().
   */
  private PlacesMapComponent(final AppComponent appComponentParam) {
    this.appComponent = appComponentParam;
    initialize(appComponentParam);
  }

  /**
   * Each nested provider like this one adapts one AppComponent method, calling it on every get()
   * without caching, and throws NullPointerException with the shown message if it returns null.
   */
  private static class GrouponUsRetrofitProvider implements Provider<Retrofit> {
    private final AppComponent appComponent;

    GrouponUsRetrofitProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Retrofit get() {
      return Preconditions.checkNotNull(appComponent.grouponUsRetrofit(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class GrouponInternationalRetrofitProvider implements Provider<Retrofit> {
    private final AppComponent appComponent;

    GrouponInternationalRetrofitProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Retrofit get() {
      return Preconditions.checkNotNull(appComponent.grouponInternationalRetrofit(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class MapboxRetrofitProvider implements Provider<Retrofit> {
    private final AppComponent appComponent;

    MapboxRetrofitProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Retrofit get() {
      return Preconditions.checkNotNull(appComponent.mapboxRetrofit(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class OsmRetrofitProvider implements Provider<Retrofit> {
    private final AppComponent appComponent;

    OsmRetrofitProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Retrofit get() {
      return Preconditions.checkNotNull(appComponent.osmRetrofit(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class HeritageRetrofitProvider implements Provider<Retrofit> {
    private final AppComponent appComponent;

    HeritageRetrofitProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Retrofit get() {
      return Preconditions.checkNotNull(appComponent.heritageRetrofit(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class EventLoggerProvider implements Provider<EventLogger> {
    private final AppComponent appComponent;

    EventLoggerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public EventLogger get() {
      return Preconditions.checkNotNull(appComponent.eventLogger(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Calls placesSearchCache() on every get(); the objects built in initialize receive this
   * provider, not a cached value.
   */
  private static class PlacesSearchCacheValueLazyCacheHolderProvider implements Provider<LazyCacheHolder<Action, PlacesSearchCacheValue>> {
    private final AppComponent appComponent;

    PlacesSearchCacheValueLazyCacheHolderProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public LazyCacheHolder<Action, PlacesSearchCacheValue> get() {
      return Preconditions.checkNotNull(appComponent.placesSearchCache(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class ContextProvider implements Provider<Context> {
    private final AppComponent appComponent;

    ContextProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Context get() {
      return Preconditions.checkNotNull(appComponent.context(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class SharedPreferencesProvider implements Provider<SharedPreferences> {
    private final AppComponent appComponent;

    SharedPreferencesProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public SharedPreferences get() {
      return Preconditions.checkNotNull(appComponent.sharedPreferences(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class CoroutineDispatchersProvider implements Provider<AppCoroutineDispatchers> {
    private final AppComponent appComponent;

    CoroutineDispatchersProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public AppCoroutineDispatchers get() {
      return Preconditions.checkNotNull(appComponent.coroutineDispatchers(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * The default Retrofit instance, from placesRetrofit(), backs PlacesService.
   */
  private static class RetrofitProvider implements Provider<Retrofit> {
    private final AppComponent appComponent;

    RetrofitProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Retrofit get() {
      return Preconditions.checkNotNull(appComponent.placesRetrofit(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * The only way to obtain a PlacesMapComponent.
   */
  public static final class Builder {
    private AppComponent appComponent;

    private Builder() {
    }

    public Builder appComponent(AppComponent appComponent) {
      // Rejects a null argument at once, with NullPointerException.
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    public PlacesMapInjector build() {
      // Throws IllegalStateException when appComponent(...) was never called.
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new PlacesMapComponent(appComponent);
    }
  }
}
