/*
 * Wires the places list screen's object graph from a parent AppComponent. initialize turns the
 * parent's context, preferences, dispatchers, search cache, event logger and six Retrofit
 * instances into providers, then chains factories from network services through mappers and five
 * repositories to a data source selector, the use case, the list view model and a direction
 * sensor. inject hands a PlacesListActivity a ViewModelFactory and the sensor, and
 * placesListUseCase exposes the use case provider. Instances come only through Builder, which
 * demands the parent component; providers wrapped in DoubleCheck return one shared instance per
 * component.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.pridezo.base.location.LocationFactory;
import com.evmebex.pridezo.feature.explore.presentation.list.CategoryFormatter;
import com.evmebex.pridezo.feature.explore.presentation.list.PlacesListActivity;
import com.evmebex.pridezo.feature.explore.presentation.list.PlacesListActivityInjector;
import com.evmebex.pridezo.feature.explore.presentation.list.PlacesListContextFactory;
import com.evmebex.pridezo.feature.explore.presentation.list.PlacesListItemFactory;
import com.evmebex.pridezo.feature.explore.presentation.list.PlacesListItemViewEntityMapper;
import com.evmebex.pridezo.feature.explore.presentation.list.PlacesListPresenterFactory;
import com.evmebex.pridezo.feature.explore.presentation.list.PlacesListViewEntityMapper;
import com.evmebex.pridezo.feature.explore.presentation.list.PlacesListViewFactory;
import com.evmebex.pridezo.feature.explore.presentation.list.PlacesListViewModel;
import com.evmebex.pridezo.feature.explore.presentation.list.sensor.DeviceDirectionSensor;
import com.evmebex.pridezo.feature.explore.presentation.list.sensor.DeviceDirectionSensorFactory;
import com.evmebex.pridezo.feature.explore.presentation.list.sensor.DeviceDirectionSourceFactory;
import com.evmebex.pridezo.feature.explore.presentation.list.sensor.GeomagneticFieldProvider;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.SetFactory;
import javax.inject.Provider;
import retrofit2.Retrofit;

public final class PlacesListComponent implements ComponentInterface {
  private Provider<Context> appContext;

  private Provider<Retrofit> apiRetrofit;

  private Provider<Retrofit> authRetrofit;

  private Provider<Retrofit> placesRetrofit;

  private Provider<Retrofit> mapsRetrofit;

  private Provider<Retrofit> dataRetrofit;

  private Provider<Retrofit> mapRetrofit;

  private Provider<SharedPreferences> sharedPreferences;

  /**
   * Holds the parent's coroutine dispatchers, handed to most domain mappers and both area
   * checkers.
   */
  private Provider<AppCoroutineDispatchers> clockSource;

  /**
   * The collection of all five place repositories, built once per component.
   */
  private Provider<Set<PlacesRepository>> interceptorSet;

  /**
   * Set provider over interceptorSet, consumed by the data source selector.
   */
  private Provider<Set<PlacesRepository>> placesRepositories;

  private Provider<CategoryFormatter> adapterCache;

  private Provider<BearingToPlaceCalculator> locationCache;

  private Provider<RelativeBearingCalculator> locationProvider;

  private Provider<PlacesListItemViewEntityMapper> listCache;

  private Provider<PlacesListViewEntityMapper> listPresenterSource;

  /**
   * Provider of PlacesListViewModel, the only entry of the view model map.
   */
  private Provider<PlacesListViewModel> viewModelFactoryMap;

  private Provider<ScreenViewModel> tokenService;

  /**
   * The parent's places search cache, passed to every repository.
   */
  private Provider<LazyCacheHolder<Action, PlacesSearchCacheValue>> analyticsTracker;

  /**
   * Distance formatter shared by the repositories, the grouped mapper and the list item mapper.
   */
  private Provider<DistanceFormatter> networkMonitor;

  /**
   * The parent's event logger, passed to every repository.
   */
  private Provider<EventLogger> crashReporter;

  private Provider<PlacesRepositoryImpl> locationRepository;

  private Provider<RadiusPreferences> settingsStore;

  private Provider<GetNumberOfPlacesPref> settingsRepository;

  private Provider<LanguageProvider> configProvider;

  private Provider<HeritageDatabase> tokenProvider;

  private Provider<HeritageApi> tokenInterceptor;

  private Provider<PlacesService> requestInterceptor;

  private Provider<DataService> dataService;

  private Provider<OsmPlacesDomainMapper> dataCache;

  private Provider<OsmPlacesRepository> dataRepository;

  private Provider<MapBoxPlacesService> mapService;

  private Provider<MapBoxPlacesMapper> mapCache;

  private Provider<MapboxDataSource> mapRepository;

  private Provider<ColorFromRating> contextBound;

  private Provider<GeomagneticFieldProvider> sensorFactory;

  private Provider<DeviceDirectionSensor> directionSensor;

  private Provider<PlaceDomainMapper> dispatcher;

  private Provider<PlacesResultDomainMapper> eventBus;

  private Provider<GrouponInternationalService> geoProvider;

  private Provider<GrouponUsService> placesRepository;

  private Provider<GrouponPlacesMapper> cacheStore;

  private Provider<GrouponRadiusProvider> sensorRepository;

  private Provider<GrouponApi> preferenceCache;

  private Provider<CurrentCategoryResolver> clockCache;

  private Provider<GrouponRepositoryImpl> placesModule;

  private Provider<EditionResolver> cacheManager;

  private Provider<LocationInHereAreaChecker> cacheBuilder;

  private Provider<MapboxAreaChecker> filterPolicy;

  /**
   * Chooses among the repositories using the edition resolver and the two area checkers.
   */
  private Provider<DataSourceSelector> viewModelSource;

  /**
   * The places list use case provider, also returned by placesListUseCase.
   */
  private Provider<PlacesListUseCase> viewModelCache;

  public static Builder builder() {
    return new Builder();
  }

  /**
   * The factory can create only PlacesListViewModel: the map has that one key, and the raw cast
   * lets the typed provider stand in for a Provider of ViewModel.
   */
  private Map<Class<? extends androidx.lifecycle.ViewModel>, Provider<androidx.lifecycle.ViewModel>> viewModelProviderMap() {
    return Collections.<Class<? extends androidx.lifecycle.ViewModel>, Provider<androidx.lifecycle.ViewModel>>singletonMap(PlacesListViewModel.class, (Provider) viewModelFactoryMap);
  }

  private ViewModelFactory viewModelFactory() {
    return new ViewModelFactory(viewModelProviderMap());
  }

  /**
   * Order matters: each factory's create receives a provider field's value at that moment, so a
   * provider must be assigned before any line that passes it; moving a line above its inputs would
   * hand the factory a null field value.
   */
  private void initialize(final AppComponent appCoreComponent) {
    this.appContext = new ContextProvider(appCoreComponent);
    this.apiRetrofit = new RetrofitProvider(appCoreComponent);
    // DoubleCheck makes the service a single instance per component, created on first get.
    this.requestInterceptor = DoubleCheck.provider(PlacesServiceFactory.create(apiRetrofit));
    this.clockSource = new DirectionProvider(appCoreComponent);
    this.dispatcher = PlaceDomainMapperFactory.create(LocationDomainMapperFactory.create(), PlaceCategoryDomainMapperFactory.create(), clockSource);
    this.eventBus = PlacesResultDomainMapperFactory.create(dispatcher, clockSource);
    this.sharedPreferences = new PreferencesProvider(appCoreComponent);
    this.settingsStore = RadiusPreferencesFactory.create(sharedPreferences);
    this.settingsRepository = GetNumberOfPlacesPrefFactory.create(sharedPreferences);
    this.configProvider = LanguageProviderFactory.create(appContext);
    this.analyticsTracker = new EventProvider(appCoreComponent);
    this.networkMonitor = DistanceFormatterFactory.create(appContext, LocationFactory.getInstance());
    this.crashReporter = new ConfigProvider(appCoreComponent);
    // One repository per data source follows; each takes its own service and mapper plus most of
    // the same shared inputs: location factory, language, radius and count preferences, search
    // cache, distance formatter and event logger.
    this.locationRepository = DoubleCheck.provider(PlacesRepositoryImplFactory.create(requestInterceptor, eventBus, settingsStore, settingsRepository, LocationFactory.getInstance(), configProvider, analyticsTracker, networkMonitor, crashReporter));
    this.authRetrofit = new DataRetrofitProvider(appCoreComponent);
    this.tokenInterceptor = DoubleCheck.provider(HeritageApiFactory.create(authRetrofit));
    this.tokenProvider = HeritageDatabaseFactory.create(HeritageCacheFactory.create(), settingsStore, clockSource);
    this.tokenService = DoubleCheck.provider(ComposedFactory.create(tokenInterceptor, tokenProvider, HeritageCacheFactory.create(), LocationFactory.getInstance(), configProvider, settingsRepository, settingsStore, analyticsTracker, networkMonitor, crashReporter));
    this.dataRetrofit = new MapRetrofitProvider(appCoreComponent);
    this.dataService = DoubleCheck.provider(DataServiceFactory.create(dataRetrofit));
    this.dataCache = OsmPlacesDomainMapperFactory.create(OsmPlaceCategoryMapperFactory.create(), clockSource);
    this.dataRepository = DoubleCheck.provider(OsmPlacesRepositoryFactory.create(dataService, dataCache, OsmPlaceCategoryMapperFactory.create(), LocationFactory.getInstance(), configProvider, settingsStore, settingsRepository, DefaultNetworkFactory.create(), analyticsTracker, networkMonitor, crashReporter));
    this.mapRetrofit = new AuthRetrofitProvider(appCoreComponent);
    this.mapService = DoubleCheck.provider(MapBoxServiceFactory.create(mapRetrofit));
    this.mapCache = MapBoxPlacesMapperFactory.create(MapBoxCategoryMapperFactory.create(), clockSource);
    this.mapRepository = DoubleCheck.provider(MapBoxPlacesRepositoryFactory.create(mapService, mapCache, MapBoxCategoryMapperFactory.create(), LocationFactory.getInstance(), configProvider, settingsStore, DefaultNetworkFactory.create(), analyticsTracker, networkMonitor, crashReporter));
    this.mapsRetrofit = new PlacesRetrofitProvider(appCoreComponent);
    this.geoProvider = DoubleCheck.provider(RetrofitServiceFactory.create(mapsRetrofit));
    this.placesRetrofit = new ApiRetrofitProvider(appCoreComponent);
    this.placesRepository = DoubleCheck.provider(GrouponUsServiceFactory.create(placesRetrofit));
    this.cacheStore = GrouponPlacesMapperFactory.create(GrouponCategoryMapperFactory.create(), networkMonitor);
    this.sensorRepository = GrouponRadiusProviderFactory.create(settingsStore);
    this.preferenceCache = GrouponApiFactory.create(LocationFactory.getInstance());
    this.clockCache = CurrentCategoryResolverFactory.create(LocationFactory.getInstance());
    // Unlike the other four repositories, this one is not wrapped in DoubleCheck, so it is not
    // held as a single instance here.
    this.placesModule = GrouponRepositoryImplFactory.create(geoProvider, placesRepository, cacheStore, GrouponCategoryMapperFactory.create(), sensorRepository, settingsRepository, LocationFactory.getInstance(), configProvider, preferenceCache, clockCache, analyticsTracker, networkMonitor, crashReporter);
    // The five repositories form one collection cached per component; SetFactory then exposes it
    // as a set provider with no single elements and this one collection contribution.
    this.interceptorSet = DoubleCheck.provider(PlacesRepositoriesFactory.create(locationRepository, tokenService, dataRepository, mapRepository, placesModule));
    this.placesRepositories = SetFactory.<PlacesRepository>builder(0, 1).addCollectionProvider(interceptorSet).build();
    this.cacheManager = EditionResolverFactory.create(appContext);
    this.cacheBuilder = LocationInHereAreaCheckerFactory.create(LocationFactory.getInstance(), clockSource);
    this.filterPolicy = MapboxAreaCheckerFactory.create(LocationFactory.getInstance(), clockSource);
    // The selector takes the repository set, the edition resolver and the two area checkers built
    // just above.
    this.viewModelSource = DataSourceSelectorFactory.create(placesRepositories, cacheManager, cacheBuilder, filterPolicy);
    this.viewModelCache = ViewModelCacheFactory.create(viewModelSource);
    this.adapterCache = PlacesListContextFactory.create(appContext);
    this.contextBound = ContextBoundFactory.create(appContext);
    this.locationCache = BearingToPlaceCalculatorFactory.create(LocationFactory.getInstance());
    this.locationProvider = ProviderFactory.create(locationCache);
    // The item mapper, typed PlacesListItemViewEntityMapper, takes the distance formatter,
    // scheduler module, category formatter, rating colour and relative bearing; the list mapper
    // below wraps it.
    this.listCache = PlacesListPresenterFactory.create(networkMonitor, SchedulerModule.create(), adapterCache, contextBound, locationProvider);
    this.listPresenterSource = PlacesListItemFactory.create(listCache);
    this.viewModelFactoryMap = PlacesListViewFactory.create(viewModelCache, listPresenterSource);
    this.sensorFactory = DeviceDirectionSourceFactory.create(LocationFactory.getInstance());
    // The direction sensor is cached, so every activity injected by this component receives the
    // same sensor.
    this.directionSensor = DoubleCheck.provider(DeviceDirectionSensorFactory.create(sensorFactory));
  }

  /**
   * Each injection builds a new ViewModelFactory over a new singleton map, while
   * directionSensor.get returns the per-component instance.
   */
  private PlacesListActivity injectActivity(PlacesListActivity instance) {
    PlacesListActivityInjector.injectViewModelFactory(instance, viewModelFactory());
    PlacesListActivityInjector.injectDirectionSensor(instance, directionSensor.get());
    return instance;
  }

  @Override
  public void inject(final PlacesListActivity activity) {
    injectActivity(activity);
  }

  @Override
  public Provider<PlacesListUseCase> placesListUseCase() {
    // Returns the provider itself; callers decide when to call get.
    return viewModelCache;
  }

  /**
   * Only reachable through Builder.build, which has checked that the parent is set.
   */
  private PlacesListComponent(final AppComponent appCoreComponent) {

    initialize(appCoreComponent);

  }

  /**
   * Every provider class below asks the parent component again on each get rather than caching,
   * and Preconditions.checkNotNull throws a NullPointerException with the given message if the
   * parent returns null. This one supplies grouponUsRetrofit and backs placesRetrofit, used by
   * GrouponUsServiceFactory.
   */
  private static class ApiRetrofitProvider implements Provider<Retrofit> {
    private final AppComponent appCoreComponent;

    ApiRetrofitProvider(AppComponent appCoreComponent) {
      this.appCoreComponent = appCoreComponent;
    }

    @Override
    public Retrofit get() {
      return Preconditions.checkNotNull(appCoreComponent.grouponUsRetrofit(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Supplies grouponInternationalRetrofit; backs mapsRetrofit, which feeds RetrofitServiceFactory
   * for geoProvider.
   */
  private static class PlacesRetrofitProvider implements Provider<Retrofit> {
    private final AppComponent appCoreComponent;

    PlacesRetrofitProvider(AppComponent appCoreComponent) {
      this.appCoreComponent = appCoreComponent;
    }

    @Override
    public Retrofit get() {
      return Preconditions.checkNotNull(appCoreComponent.grouponInternationalRetrofit(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Supplies mapboxRetrofit; backs mapRetrofit and so the MapBoxServiceFactory service.
   */
  private static class AuthRetrofitProvider implements Provider<Retrofit> {
    private final AppComponent appCoreComponent;

    AuthRetrofitProvider(AppComponent appCoreComponent) {
      this.appCoreComponent = appCoreComponent;
    }

    @Override
    public Retrofit get() {
      return Preconditions.checkNotNull(appCoreComponent.mapboxRetrofit(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Supplies osmRetrofit; backs dataRetrofit and so the DataService.
   */
  private static class MapRetrofitProvider implements Provider<Retrofit> {
    private final AppComponent appCoreComponent;

    MapRetrofitProvider(AppComponent appCoreComponent) {
      this.appCoreComponent = appCoreComponent;
    }

    @Override
    public Retrofit get() {
      return Preconditions.checkNotNull(appCoreComponent.osmRetrofit(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Supplies heritageRetrofit; backs authRetrofit and so the HeritageApi.
   */
  private static class DataRetrofitProvider implements Provider<Retrofit> {
    private final AppComponent appCoreComponent;

    DataRetrofitProvider(AppComponent appCoreComponent) {
      this.appCoreComponent = appCoreComponent;
    }

    @Override
    public Retrofit get() {
      return Preconditions.checkNotNull(appCoreComponent.heritageRetrofit(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Supplies the parent's eventLogger; stored as crashReporter.
   */
  private static class ConfigProvider implements Provider<EventLogger> {
    private final AppComponent appCoreComponent;

    ConfigProvider(AppComponent appCoreComponent) {
      this.appCoreComponent = appCoreComponent;
    }

    @Override
    public EventLogger get() {
      return Preconditions.checkNotNull(appCoreComponent.eventLogger(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Supplies placesSearchCache; stored as analyticsTracker.
   */
  private static class EventProvider implements Provider<LazyCacheHolder<Action, PlacesSearchCacheValue>> {
    private final AppComponent appCoreComponent;

    EventProvider(AppComponent appCoreComponent) {
      this.appCoreComponent = appCoreComponent;
    }

    @Override
    public LazyCacheHolder<Action, PlacesSearchCacheValue> get() {
      return Preconditions.checkNotNull(appCoreComponent.placesSearchCache(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Supplies the parent's context; stored as appContext.
   */
  private static class ContextProvider implements Provider<Context> {
    private final AppComponent appCoreComponent;

    ContextProvider(AppComponent appCoreComponent) {
      this.appCoreComponent = appCoreComponent;
    }

    @Override
    public Context get() {
      return Preconditions.checkNotNull(appCoreComponent.context(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Supplies sharedPreferences, read by the radius and place-count preference factories.
   */
  private static class PreferencesProvider implements Provider<SharedPreferences> {
    private final AppComponent appCoreComponent;

    PreferencesProvider(AppComponent appCoreComponent) {
      this.appCoreComponent = appCoreComponent;
    }

    @Override
    public SharedPreferences get() {
      return Preconditions.checkNotNull(appCoreComponent.sharedPreferences(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Supplies coroutineDispatchers; stored as clockSource.
   */
  private static class DirectionProvider implements Provider<AppCoroutineDispatchers> {
    private final AppComponent appCoreComponent;

    DirectionProvider(AppComponent appCoreComponent) {
      this.appCoreComponent = appCoreComponent;
    }

    @Override
    public AppCoroutineDispatchers get() {
      return Preconditions.checkNotNull(appCoreComponent.coroutineDispatchers(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Supplies placesRetrofit; backs apiRetrofit and so the PlacesService.
   */
  private static class RetrofitProvider implements Provider<Retrofit> {
    private final AppComponent appCoreComponent;

    RetrofitProvider(AppComponent appCoreComponent) {
      this.appCoreComponent = appCoreComponent;
    }

    @Override
    public Retrofit get() {
      return Preconditions.checkNotNull(appCoreComponent.placesRetrofit(), "Cannot return null from a non-@Nullable component method");
    }
  }

  public static final class Builder {
    private AppComponent appCoreComponent;

    private Builder() {
    }

    /**
     * Rejects null at once; a later call replaces the earlier parent.
     */
    public Builder module(AppComponent appCoreComponent) {
      this.appCoreComponent = Preconditions.checkNotNull(appCoreComponent);
      return this;
    }

    /**
     * Throws if module was never called; each build creates a fresh component with its own cached
     * instances.
     */
    public ComponentInterface build() {
      Preconditions.checkBuilderRequirement(appCoreComponent, AppComponent.class);
      return new PlacesListComponent(appCoreComponent);
    }
  }
}
