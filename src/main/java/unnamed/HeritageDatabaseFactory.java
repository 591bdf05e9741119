/*
 * A Dagger factory that builds a HeritageDatabase from a category mapper, radius preferences and
 * coroutine dispatchers, each read from its own Provider. Every get call reads all three providers
 * and passes the values to newInstance. This class caches nothing, so each call constructs a new
 * database.
 */
package unnamed;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class HeritageDatabaseFactory implements Factory<HeritageDatabase> {
  private final Provider<HerePlaceCategoryMapper> categoryMapperProvider;

  private final Provider<RadiusPreferences> radiusPreferencesProvider;

  private final Provider<AppCoroutineDispatchers> dispatchersProvider;

  public HeritageDatabaseFactory(
      Provider<HerePlaceCategoryMapper> categoryMapperProvider,
      Provider<RadiusPreferences> radiusPreferencesProvider,
      Provider<AppCoroutineDispatchers> dispatchersProvider) {
    this.categoryMapperProvider = categoryMapperProvider;
    this.radiusPreferencesProvider = radiusPreferencesProvider;
    this.dispatchersProvider = dispatchersProvider;
  }

  public static HeritageDatabaseFactory create(
      Provider<HerePlaceCategoryMapper> categoryMapperProvider,
      Provider<RadiusPreferences> radiusPreferencesProvider,
      Provider<AppCoroutineDispatchers> dispatchersProvider) {
    // Only stores the three providers; none of them is read until get.
    return new HeritageDatabaseFactory(categoryMapperProvider, radiusPreferencesProvider, dispatchersProvider);
  }

  public static HeritageDatabase newInstance(
      HerePlaceCategoryMapper categoryMapper,
      RadiusPreferences radiusPreferences,
      AppCoroutineDispatchers dispatchers) {
    return new HeritageDatabase(categoryMapper, radiusPreferences, dispatchers);
  }

  @Override
  public HeritageDatabase get() {
    // The providers are read in the order the constructor takes its arguments: mapper,
    // preferences, then dispatchers.
    return newInstance(categoryMapperProvider.get(), radiusPreferencesProvider.get(), dispatchersProvider.get());
  }
}
