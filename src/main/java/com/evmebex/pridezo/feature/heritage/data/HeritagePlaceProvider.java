/*
 * Dagger factory that builds a new MediaMapper on every get(). It takes no dependencies, so a
 * single shared factory instance is created lazily through a holder class.
 */
package com.evmebex.pridezo.feature.heritage.data;

import dagger.internal.Factory;

public final class HeritagePlaceProvider implements Factory<MediaMapper> {

    /**
     * Class initialisation of this holder creates the instance on the first getInstance call, and
     * only once.
     */
    private static final class HeritagePlaceProviderHolder {
        private static final HeritagePlaceProvider instance = new HeritagePlaceProvider();
    }

    public static HeritagePlaceProvider getInstance() {
        return HeritagePlaceProviderHolder.instance;
    }

    public static MediaMapper createInstance() {
        return new MediaMapper();
    }

    @Override
    public MediaMapper get() {
        return createInstance();
    }
}
