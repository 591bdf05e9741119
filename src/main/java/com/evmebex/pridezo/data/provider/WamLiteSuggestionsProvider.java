/*
 * Records recent search queries for the search suggestion list under the lite authority string,
 * storing each query without a second line.
 */
package com.evmebex.pridezo.data.provider;

import android.content.SearchRecentSuggestionsProvider;

public class WamLiteSuggestionsProvider extends SearchRecentSuggestionsProvider {
    public static String authority = "com.EvmeBex.WorldAroundMeLite.WamLiteSuggestionsProvider";

    public WamLiteSuggestionsProvider() {
        setupSuggestions(authority, DATABASE_MODE_QUERIES);
    }

}
