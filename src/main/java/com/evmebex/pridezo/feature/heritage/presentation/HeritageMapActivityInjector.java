/*
 * Static setters that write a view model into getAllHeritagePlaces and a map mapper into
 * heritagePlaceMapViewEntityMapper of a HeritageMapActivity; both fields must stay reachable from
 * this package.
 */
package com.evmebex.pridezo.feature.heritage.presentation;

import unnamed.HeritageViewModel;

/**
 * Sets the injected members of {@link HeritageMapActivity}.
 */
public final class HeritageMapActivityInjector {
    public static void injectProvider(HeritageMapActivity instance,
                                      HeritageViewModel provider) {
        instance.getAllHeritagePlaces = provider;
    }

    public static void injectHelper(HeritageMapActivity instance,
                                    HeritagePlaceMapViewEntityMapper helper) {
        instance.heritagePlaceMapViewEntityMapper = helper;
    }
}
