package com.evmebex.pridezo.feature.heritage.presentation;

import unnamed.HeritageViewModel;

/**
 * Sets the injected members of {@link HeritageListActivity}.
 */
public final class HeritageListActivityInjector {
    /**
     * Assigns the view model to getAllHeritagePlaces. A later call replaces the earlier value, and null is
     * not checked.
     */
    public static void injectProvider(HeritageListActivity instance,
                                      HeritageViewModel provider) {
        instance.getAllHeritagePlaces = provider;
    }

    public static void injectHelper(HeritageListActivity instance,
                                    HeritagePlaceListViewEntityMapper helper) {
        instance.listViewEntityMapper = helper;
    }
}
