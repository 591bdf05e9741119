/*
 * Dagger factory that assembles a HeritagePlaceMapper from four mappers. Each get() pulls one
 * value from every stored provider and hands them to provide, which calls the constructor
 * directly. The argument order in get, provide and the constructor must stay the same:
 * LocalisedTextMapper, LocationMapper, MediaMapper, AudioVideoMapper.
 */
package com.evmebex.pridezo.feature.heritage.data;

import javax.inject.Provider;
import dagger.internal.Factory;

public final class HeritageViewModelFactory implements Factory<HeritagePlaceMapper> {

    private final Provider<LocalisedTextMapper> listenerProvider;

    private final Provider<LocationMapper> mapperProvider;

    private final Provider<MediaMapper> placeProvider;

    private final Provider<AudioVideoMapper> cacheProvider;

    public HeritageViewModelFactory(
            Provider<LocalisedTextMapper> listenerProvider,
            Provider<LocationMapper> mapperProvider,
            Provider<MediaMapper> placeProvider,
            Provider<AudioVideoMapper> cacheProvider) {
        this.listenerProvider = listenerProvider;
        this.mapperProvider = mapperProvider;
        this.placeProvider = placeProvider;
        this.cacheProvider = cacheProvider;
    }

    /**
     * Static entry point that Dagger-generated component code can call instead of the constructor.
     */
    public static HeritageViewModelFactory create(
            Provider<LocalisedTextMapper> listenerProvider,
            Provider<LocationMapper> mapperProvider,
            Provider<MediaMapper> placeProvider,
            Provider<AudioVideoMapper> cacheProvider) {
        return new HeritageViewModelFactory(listenerProvider, mapperProvider, placeProvider, cacheProvider);
    }

    /**
     * Usable without providers, for example in tests or when the four mappers are already at hand.
     */
    public static HeritagePlaceMapper provide(
            LocalisedTextMapper categoryMapper,
            LocationMapper listingMapper,
            MediaMapper placeMapper,
            AudioVideoMapper cacheMapper) {
        return new HeritagePlaceMapper(categoryMapper, listingMapper, placeMapper, cacheMapper);
    }

    @Override
    public HeritagePlaceMapper get() {
        // The providers are read in field order, and a new HeritagePlaceMapper is built on every
        // call.
        return provide(
                this.listenerProvider.get(), this.mapperProvider.get(), this.placeProvider.get(), this.cacheProvider.get());
    }
}
