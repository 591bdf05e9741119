/*
 * Static setters that write a view model into heritageComponent and a place mapper into
 * placeModelFactory of a HeritageARActivity, replacing any earlier value without a null check.
 */
package com.evmebex.pridezo.feature.heritage.presentation;

import unnamed.HeritageViewModel;

/**
 * Sets the injected members of {@link HeritageARActivity}.
 */
public final class HeritageArActivityInjector {
    public static void injectProvider(HeritageARActivity instance,
                                      HeritageViewModel provider) {
        instance.heritageComponent = provider;
    }

    public static void injectHelper(HeritageARActivity instance, HeritagePlaceARViewEntityMapper helper) {
        instance.placeModelFactory = helper;
    }
}
