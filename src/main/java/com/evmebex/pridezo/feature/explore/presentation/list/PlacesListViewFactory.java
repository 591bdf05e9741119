package com.evmebex.pridezo.feature.explore.presentation.list;

import unnamed.Factory;
import unnamed.PlacesSource;
import unnamed.Provider;

/**
 * Makes a PlacesListViewModel from the places source and the list view mapper; new on every get().
 */
public final class PlacesListViewFactory implements Factory<PlacesListViewModel> {
    private final Provider<PlacesSource> sourceProvider;
    private final Provider<PlacesListViewEntityMapper> itemProvider;

    public PlacesListViewFactory(Provider<PlacesSource> sourceProvider, Provider<PlacesListViewEntityMapper> itemProvider) {
        this.sourceProvider = sourceProvider;
        this.itemProvider = itemProvider;
    }

    public static PlacesListViewFactory create(Provider<PlacesSource> sourceProvider, Provider<PlacesListViewEntityMapper> itemProvider) {
        return new PlacesListViewFactory(sourceProvider, itemProvider);
    }

    public static PlacesListViewModel newInstance(PlacesSource source, PlacesListViewEntityMapper placesListViewEntityMapper) {
        return new PlacesListViewModel(source, placesListViewEntityMapper);
    }

    @Override
    public PlacesListViewModel get() {
        // Both providers are resolved per call; the order matches the PlacesListViewModel
        // constructor.
        return newInstance(sourceProvider.get(), itemProvider.get());
    }
}
