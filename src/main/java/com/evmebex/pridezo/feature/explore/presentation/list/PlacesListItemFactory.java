/*
 * Builds a PlacesListViewEntityMapper around one PlacesListItemViewEntityMapper. get fetches that
 * item mapper from the provider on every call and passes it to newInstance. newInstance can also
 * be called directly when the item mapper is already in hand.
 */
package com.evmebex.pridezo.feature.explore.presentation.list;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class PlacesListItemFactory implements Factory<PlacesListViewEntityMapper> {
    private final Provider<PlacesListItemViewEntityMapper> presenterProvider;

    public PlacesListItemFactory(Provider<PlacesListItemViewEntityMapper> presenterProvider) {
        this.presenterProvider = presenterProvider;
    }

    public static PlacesListItemFactory create(Provider<PlacesListItemViewEntityMapper> provider) {
        return new PlacesListItemFactory(provider);
    }

    public static PlacesListViewEntityMapper newInstance(PlacesListItemViewEntityMapper placesListItemViewEntityMapper) {
        return new PlacesListViewEntityMapper(placesListItemViewEntityMapper);
    }

    @Override
    public PlacesListViewEntityMapper get() {
        return newInstance(presenterProvider.get());
    }
}
