package com.evmebex.pridezo.feature.heritage.data;

import unnamed.jv0;
import unnamed.xn0;

/**
 * Builds a HeritagePlaceMapper from four providers. listenerProvider supplies the
 * LocalisedTextMapper and cacheProvider the AudioVideoMapper. Keep the argument order text,
 * location, media, audio/video so it matches the HeritagePlaceMapper constructor.
 */
public final class HeritageViewModelFactory implements xn0<HeritagePlaceMapper> {

    private final jv0<LocalisedTextMapper> listenerProvider;

    private final jv0<LocationMapper> mapperProvider;

    private final jv0<MediaMapper> placeProvider;

    private final jv0<AudioVideoMapper> cacheProvider;

    public HeritageViewModelFactory(
            jv0<LocalisedTextMapper> listenerProvider,
            jv0<LocationMapper> mapperProvider,
            jv0<MediaMapper> placeProvider,
            jv0<AudioVideoMapper> cacheProvider) {
        this.listenerProvider = listenerProvider;
        this.mapperProvider = mapperProvider;
        this.placeProvider = placeProvider;
        this.cacheProvider = cacheProvider;
    }

    public static HeritageViewModelFactory create(
            jv0<LocalisedTextMapper> listenerProvider,
            jv0<LocationMapper> mapperProvider,
            jv0<MediaMapper> placeProvider,
            jv0<AudioVideoMapper> cacheProvider) {
        return new HeritageViewModelFactory(listenerProvider, mapperProvider, placeProvider, cacheProvider);
    }

    public static HeritagePlaceMapper provide(
            LocalisedTextMapper categoryMapper,
            LocationMapper listingMapper,
            MediaMapper placeMapper,
            AudioVideoMapper cacheMapper) {
        return new HeritagePlaceMapper(categoryMapper, listingMapper, placeMapper, cacheMapper);
    }

    @Override
    public HeritagePlaceMapper get() {
        // Every get() asks all four providers, so instances are shared only where a provider
        // itself returns the same one.
        return provide(
                this.listenerProvider.get(), this.mapperProvider.get(), this.placeProvider.get(), this.cacheProvider.get());
    }
}
