/*
 * Dagger factory for AudioVideoMapper. Each get() asks the stored provider for a MediaMapper and
 * passes it to the static provide method, which also serves callers that already hold a
 * MediaMapper.
 */
package com.evmebex.pridezo.feature.heritage.data;

import javax.inject.Provider;
import dagger.internal.Factory;

public final class HeritageRepositoryFactory implements Factory<AudioVideoMapper> {

    private final Provider<MediaMapper> provider;

    public HeritageRepositoryFactory(Provider<MediaMapper> provider) {
        this.provider = provider;
    }

    public static HeritageRepositoryFactory create(Provider<MediaMapper> provider) {
        return new HeritageRepositoryFactory(provider);
    }

    public static AudioVideoMapper provide(MediaMapper mediaMapper) {
        return new AudioVideoMapper(mediaMapper);
    }

    @Override
    public AudioVideoMapper get() {
        // The provider is queried on every call, so scoping of the MediaMapper is decided by the
        // provider.
        return provide(this.provider.get());
    }
}
