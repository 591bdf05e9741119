package com.evmebex.pridezo.feature.explore.presentation.map;

import unnamed.Factory;
import unnamed.PlacesUseCase;
import unnamed.Provider;

/**
 * Produces a PlacesMapViewModel. The field named viewModelProvider supplies the
 * PlacesMapViewEntityMapper passed as the second constructor argument, not a view model.
 */
public final class MapControllerFactory implements Factory<PlacesMapViewModel> {
  private final Provider<PlacesUseCase> useCaseProvider;

  private final Provider<PlacesMapViewEntityMapper> viewModelProvider;

  public MapControllerFactory(Provider<PlacesUseCase> useCaseProvider,
      Provider<PlacesMapViewEntityMapper> viewModelProvider) {
    this.useCaseProvider = useCaseProvider;
    this.viewModelProvider = viewModelProvider;
  }

  @Override
  public PlacesMapViewModel get() {
    return newInstance(useCaseProvider.get(), viewModelProvider.get());
  }

  public static MapControllerFactory create(Provider<PlacesUseCase> useCaseProvider,
      Provider<PlacesMapViewEntityMapper> viewModelProvider) {
    return new MapControllerFactory(useCaseProvider, viewModelProvider);
  }

  public static PlacesMapViewModel newInstance(PlacesUseCase useCase,
      PlacesMapViewEntityMapper viewModel) {
    return new PlacesMapViewModel(useCase, viewModel);
  }
}
