package com.evmebex.pridezo.feature.heritage.presentation.details;

import unnamed.HeritageViewModel;

public final class HeritageDetailsActivityInjector {

    /**
     * Sets getAllHeritagePlaces directly, so the field must stay non-private for this static setter
     * to compile.
     */
    public static void injectProvider(HeritageDetailsActivity instance,
                                      HeritageViewModel provider) {
        instance.getAllHeritagePlaces = provider;
    }

    public static void injectHelper(HeritageDetailsActivity instance,
                                    HeritagePlaceDetailsViewEntityMapper helper) {
        instance.heritagePlaceDetailsViewEntityMapper = helper;
    }
}
