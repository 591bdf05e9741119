/*
 * Builds a PlacesARViewEntityMapper around one PlacesARItemViewEntityMapper. get fetches that
 * mapper from the provider on each call and passes it to newInstance.
 */
package com.evmebex.pridezo.feature.explore.presentation.ar;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class PlacesARHelperFactory implements Factory<PlacesARViewEntityMapper> {
    private final Provider<PlacesARItemViewEntityMapper> presenterProvider;

    public PlacesARHelperFactory(Provider<PlacesARItemViewEntityMapper> presenterProvider) {
        this.presenterProvider = presenterProvider;
    }

    public static PlacesARHelperFactory create(Provider<PlacesARItemViewEntityMapper> provider) {
        return new PlacesARHelperFactory(provider);
    }

    public static PlacesARViewEntityMapper newInstance(PlacesARItemViewEntityMapper placesARItemViewEntityMapper) {
        return new PlacesARViewEntityMapper(placesARItemViewEntityMapper);
    }

    @Override
    public PlacesARViewEntityMapper get() {
        return newInstance(presenterProvider.get());
    }
}
