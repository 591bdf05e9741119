package com.evmebex.pridezo.feature.heritage.presentation;

import unnamed.HeritageViewModel;

/**
 * Sets the injected members of {@link HeritageListActivity}.
 */
public final class HeritageListActivityInjector {
    /**
     * Assigns the view model to getAllPlaces. A later call replaces the earlier value, and null is
     * not checked.
     */
    public static void injectProvider(HeritageListActivity instance,
                                      HeritageViewModel provider) {
        instance.getAllPlaces = provider;
    }

    public static void injectHelper(HeritageListActivity instance,
                                    HeritageListViewEntityMapper helper) {
        instance.listViewEntityMapper = helper;
    }
}
