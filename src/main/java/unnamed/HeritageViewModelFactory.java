/*
 * Dagger factory that builds a new HeritageViewModel on every get() from the
 * HeritagePlacesRepository its provider supplies. create wraps a provider, while newInstance
 * builds the view model directly from a repository that is already resolved.
 */
package unnamed;

import com.evmebex.pridezo.feature.heritage.data.HeritagePlacesRepository;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class HeritageViewModelFactory implements Factory<HeritageViewModel> {
  private final Provider<HeritagePlacesRepository> repositoryProvider;

  public HeritageViewModelFactory(Provider<HeritagePlacesRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public HeritageViewModel get() {
    // The repository is fetched on every call, so whether view models share one depends on how its
    // provider is scoped.
    return newInstance(repositoryProvider.get());
  }

  public static HeritageViewModelFactory create(
      Provider<HeritagePlacesRepository> repositoryProvider) {
    return new HeritageViewModelFactory(repositoryProvider);
  }

  public static HeritageViewModel newInstance(HeritagePlacesRepository heritagePlacesRepository) {
    return new HeritageViewModel(heritagePlacesRepository);
  }
}
