package com.evmebex.pridezo.feature.heritage.presentation.details;

import unnamed.HeritageViewModel;

public final class HeritageDetailsActivityInjector {

    /**
     * Sets heritageViewModel directly, so the field must stay non-private for this static setter
     * to compile.
     */
    public static void injectProvider(HeritageDetailsActivity instance,
                                      HeritageViewModel provider) {
        instance.heritageViewModel = provider;
    }

    public static void injectHelper(HeritageDetailsActivity instance,
                                    HeritageDetailsMapper helper) {
        instance.detailsMapper = helper;
    }
}
