/*
 * Builds a PlacesARViewModel from a PlacesListUseCase and a PlacesARViewEntityMapper. get draws
 * one value from each provider on every call and passes them to newInstance. Callers who already
 * hold both objects can call newInstance directly.
 */
package com.evmebex.pridezo.feature.explore.presentation.ar;

import dagger.internal.Factory;
import unnamed.PlacesListUseCase;
import javax.inject.Provider;

public final class PlacesARControllerFactory implements Factory<PlacesARViewModel> {
    private final Provider<PlacesListUseCase> sourceProvider;
    private final Provider<PlacesARViewEntityMapper> helperProvider;

    public PlacesARControllerFactory(Provider<PlacesListUseCase> sourceProvider, Provider<PlacesARViewEntityMapper> helperProvider) {
        this.sourceProvider = sourceProvider;
        this.helperProvider = helperProvider;
    }

    public static PlacesARControllerFactory create(Provider<PlacesListUseCase> sourceProvider, Provider<PlacesARViewEntityMapper> helperProvider) {
        return new PlacesARControllerFactory(sourceProvider, helperProvider);
    }

    public static PlacesARViewModel newInstance(PlacesListUseCase source, PlacesARViewEntityMapper placesARViewEntityMapper) {
        return new PlacesARViewModel(source, placesARViewEntityMapper);
    }

    @Override
    public PlacesARViewModel get() {
        // Provider values are fetched at each call and not cached here.
        return newInstance(sourceProvider.get(), helperProvider.get());
    }
}
