/*
 * Dagger factory that returns a new LocationMapper on every get(), with one lazily created shared
 * factory instance.
 */
package com.evmebex.pridezo.feature.heritage.data;

import dagger.internal.Factory;

public final class ListingFactory implements Factory<LocationMapper> {

    /**
     * The nested class defers creating the instance until getInstance first touches it.
     */
    private static final class ListingFactoryHolder {
        private static final ListingFactory instance = new ListingFactory();
    }

    public static ListingFactory getInstance() {
        return ListingFactoryHolder.instance;
    }

    public static LocationMapper createInstance() {
        return new LocationMapper();
    }

    @Override
    public LocationMapper get() {
        return createInstance();
    }
}
