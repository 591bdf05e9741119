/*
 * Dagger factory for ScreenViewModel. It stores ten providers; each get() resolves all of them
 * once, in a fixed order, and passes the values to newInstance, which calls the ScreenViewModel
 * constructor in that same order. create is the static way to build the factory, and newInstance
 * can also be called directly with dependencies that are already resolved. No result is cached, so
 * each get() yields a new view model.
 */
package unnamed;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import com.pridezo.base.location.CurrentLocationProvider;

public final class ComposedFactory implements Factory<ScreenViewModel> {
  private final Provider<HeritageApi> heritageApiProvider;

  private final Provider<HeritageDatabase> heritageDatabaseProvider;

  private final Provider<HerePlaceCategoryMapper> heritageCacheProvider;

  private final Provider<CurrentLocationProvider> locationSourceProvider;

  /**
   * Provider field names here do not follow their types: this one supplies a LanguageProvider and
   * networkProvider supplies a GetNumberOfPlacesPref. When editing, match arguments by type and
   * position, not by name.
   */
  private final Provider<LanguageProvider> loggerProvider;

  private final Provider<GetNumberOfPlacesPref> networkProvider;

  private final Provider<RadiusPreferences> preferenceStoreProvider;

  private final Provider<LazyCacheHolder<Action, PlacesSearchCacheValue>> dispatcherProvider;

  private final Provider<DistanceFormatter> analyticsProvider;

  private final Provider<EventLogger> eventLoggerProvider;

  public ComposedFactory(Provider<HeritageApi> heritageApiProvider,
      Provider<HeritageDatabase> heritageDatabaseProvider,
      Provider<HerePlaceCategoryMapper> heritageCacheProvider,
      Provider<CurrentLocationProvider> locationSourceProvider,
      Provider<LanguageProvider> loggerProvider,
      Provider<GetNumberOfPlacesPref> networkProvider,
      Provider<RadiusPreferences> preferenceStoreProvider,
      Provider<LazyCacheHolder<Action, PlacesSearchCacheValue>> dispatcherProvider,
      Provider<DistanceFormatter> analyticsProvider,
      Provider<EventLogger> eventLoggerProvider) {
    this.heritageApiProvider = heritageApiProvider;
    this.heritageDatabaseProvider = heritageDatabaseProvider;
    this.heritageCacheProvider = heritageCacheProvider;
    this.locationSourceProvider = locationSourceProvider;
    this.loggerProvider = loggerProvider;
    this.networkProvider = networkProvider;
    this.preferenceStoreProvider = preferenceStoreProvider;
    this.dispatcherProvider = dispatcherProvider;
    this.analyticsProvider = analyticsProvider;
    this.eventLoggerProvider = eventLoggerProvider;
  }

  @Override
  public ScreenViewModel get() {
    // Every provider is asked once per call, in constructor order. A new ScreenViewModel is built
    // on each get(), and unscoped providers also produce new dependencies each time.
    return newInstance(heritageApiProvider.get(), heritageDatabaseProvider.get(), heritageCacheProvider.get(), locationSourceProvider.get(), loggerProvider.get(), networkProvider.get(), preferenceStoreProvider.get(), dispatcherProvider.get(), analyticsProvider.get(), eventLoggerProvider.get());
  }

  /**
   * Only stores the providers; none of them is resolved until get() is called.
   */
  public static ComposedFactory create(Provider<HeritageApi> heritageApiProvider,
      Provider<HeritageDatabase> heritageDatabaseProvider,
      Provider<HerePlaceCategoryMapper> heritageCacheProvider,
      Provider<CurrentLocationProvider> locationSourceProvider,
      Provider<LanguageProvider> loggerProvider,
      Provider<GetNumberOfPlacesPref> networkProvider,
      Provider<RadiusPreferences> preferenceStoreProvider,
      Provider<LazyCacheHolder<Action, PlacesSearchCacheValue>> dispatcherProvider,
      Provider<DistanceFormatter> analyticsProvider,
      Provider<EventLogger> eventLoggerProvider) {
    return new ComposedFactory(heritageApiProvider, heritageDatabaseProvider, heritageCacheProvider, locationSourceProvider, loggerProvider, networkProvider, preferenceStoreProvider, dispatcherProvider, analyticsProvider, eventLoggerProvider);
  }

  /**
   * Builds the view model from values that are already resolved. The parameter order must match
   * the ScreenViewModel constructor, because the arguments are passed by position.
   */
  public static ScreenViewModel newInstance(HeritageApi heritageApi,
      HeritageDatabase heritageDatabase, HerePlaceCategoryMapper heritageCache,
      CurrentLocationProvider locationSource, LanguageProvider logger,
      GetNumberOfPlacesPref network, RadiusPreferences preferenceStore,
      LazyCacheHolder<Action, PlacesSearchCacheValue> dispatcher, DistanceFormatter analytics,
      EventLogger eventLogger) {
    return new ScreenViewModel(heritageApi, heritageDatabase, heritageCache, locationSource, logger, network, preferenceStore, dispatcher, analytics, eventLogger);
  }
}
