/*
 * Dagger factory that builds a new CurrentLocationProvider on every get call, served through one
 * lazily created shared factory instance.
 */
package com.pridezo.base.location;

import dagger.internal.Factory;

public final class LocationFactory implements Factory<CurrentLocationProvider> {

    public static LocationFactory getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public static CurrentLocationProvider createLocationTracker() {
        return new CurrentLocationProvider();
    }

    @Override
    public CurrentLocationProvider get() {
        return createLocationTracker();
    }

    /**
     * Holder idiom: the JVM creates INSTANCE on the first getInstance call, without explicit
     * locking.
     */
    private static final class InstanceHolder {

        private static final LocationFactory INSTANCE = new LocationFactory();
    }
}
