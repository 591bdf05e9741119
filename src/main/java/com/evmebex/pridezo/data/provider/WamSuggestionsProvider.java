/*
 * Records recent search queries for suggestions under the full authority string, storing each
 * query without a second line.
 */
package com.evmebex.pridezo.data.provider;

import android.content.SearchRecentSuggestionsProvider;

public class WamSuggestionsProvider extends SearchRecentSuggestionsProvider {
    public static String authority = "com.EvmeBex.WorldAroundMe.WamSuggestionsProvider";

    public WamSuggestionsProvider() {
        setupSuggestions(authority, DATABASE_MODE_QUERIES);
    }
}
