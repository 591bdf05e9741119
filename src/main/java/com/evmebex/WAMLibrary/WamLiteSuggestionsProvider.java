/*
 * Recent search suggestions provider for the lite authority, whose constructor registers that
 * authority in query mode so the base class stores submitted query text.
 */
package com.EvmeBex.WAMLibrary;

import android.content.SearchRecentSuggestionsProvider;

public class WamLiteSuggestionsProvider extends SearchRecentSuggestionsProvider {
	public static String authority =
            "com.ExampleApps.WorldAroundMeLite.WamLiteSuggestionsProvider";
	public static final int mode = DATABASE_MODE_QUERIES;
	
	public WamLiteSuggestionsProvider() {
        setupSuggestions(authority, mode);
    }
}
