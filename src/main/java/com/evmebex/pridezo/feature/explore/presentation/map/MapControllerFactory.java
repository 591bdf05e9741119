/*
 * Builds PlacesMapViewModel for Dagger from a PlacesListUseCase and a PlacesMapViewEntityMapper.
 * get() takes one of each from its providers and passes them to newInstance, which calls the view
 * model constructor. The mapper is the type that MapStateFactory produces.
 */
package com.evmebex.pridezo.feature.explore.presentation.map;

import dagger.internal.Factory;
import unnamed.PlacesListUseCase;
import javax.inject.Provider;

public final class MapControllerFactory implements Factory<PlacesMapViewModel> {
  private final Provider<PlacesListUseCase> useCaseProvider;

  /**
   * Despite its name, this provider supplies the PlacesMapViewEntityMapper, not a view model, and
   * the same is true of the viewModel parameter of newInstance.
   */
  private final Provider<PlacesMapViewEntityMapper> viewModelProvider;

  public MapControllerFactory(Provider<PlacesListUseCase> useCaseProvider,
      Provider<PlacesMapViewEntityMapper> viewModelProvider) {
    this.useCaseProvider = useCaseProvider;
    this.viewModelProvider = viewModelProvider;
  }

  @Override
  public PlacesMapViewModel get() {
    return newInstance(useCaseProvider.get(), viewModelProvider.get());
  }

  public static MapControllerFactory create(Provider<PlacesListUseCase> useCaseProvider,
      Provider<PlacesMapViewEntityMapper> viewModelProvider) {
    return new MapControllerFactory(useCaseProvider, viewModelProvider);
  }

  public static PlacesMapViewModel newInstance(PlacesListUseCase useCase,
      PlacesMapViewEntityMapper viewModel) {
    return new PlacesMapViewModel(useCase, viewModel);
  }
}
