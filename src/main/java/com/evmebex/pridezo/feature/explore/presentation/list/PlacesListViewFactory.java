/*
 * Builds a PlacesListViewModel from a PlacesListUseCase and a PlacesListViewEntityMapper. get
 * takes one value from each provider at every call and passes both to newInstance. newInstance can
 * also be called directly with objects the caller already has.
 */
package com.evmebex.pridezo.feature.explore.presentation.list;

import dagger.internal.Factory;
import unnamed.PlacesListUseCase;
import javax.inject.Provider;

public final class PlacesListViewFactory implements Factory<PlacesListViewModel> {
    private final Provider<PlacesListUseCase> sourceProvider;
    private final Provider<PlacesListViewEntityMapper> itemProvider;

    public PlacesListViewFactory(Provider<PlacesListUseCase> sourceProvider, Provider<PlacesListViewEntityMapper> itemProvider) {
        this.sourceProvider = sourceProvider;
        this.itemProvider = itemProvider;
    }

    public static PlacesListViewFactory create(Provider<PlacesListUseCase> sourceProvider, Provider<PlacesListViewEntityMapper> itemProvider) {
        return new PlacesListViewFactory(sourceProvider, itemProvider);
    }

    public static PlacesListViewModel newInstance(PlacesListUseCase source, PlacesListViewEntityMapper placesListViewEntityMapper) {
        return new PlacesListViewModel(source, placesListViewEntityMapper);
    }

    @Override
    public PlacesListViewModel get() {
        // The use case comes first and the mapper second, matching the view model constructor.
        return newInstance(sourceProvider.get(), itemProvider.get());
    }
}
