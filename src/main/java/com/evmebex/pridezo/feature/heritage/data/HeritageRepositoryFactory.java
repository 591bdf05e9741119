package com.evmebex.pridezo.feature.heritage.data;

import unnamed.jv0;
import unnamed.xn0;

/**
 * Each get() builds a new AudioVideoMapper. Its MediaMapper is taken from the provider at that
 * moment.
 */
public final class HeritageRepositoryFactory implements xn0<AudioVideoMapper> {

    private final jv0<MediaMapper> provider;

    public HeritageRepositoryFactory(jv0<MediaMapper> provider) {
        this.provider = provider;
    }

    public static HeritageRepositoryFactory create(jv0<MediaMapper> provider) {
        return new HeritageRepositoryFactory(provider);
    }

    public static AudioVideoMapper provide(MediaMapper mediaMapper) {
        return new AudioVideoMapper(mediaMapper);
    }

    @Override
    public AudioVideoMapper get() {
        return provide(this.provider.get());
    }
}
