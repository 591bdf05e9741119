/*
 * Recent search suggestions provider for the full app's authority, whose constructor registers
 * that authority in query mode so the base class stores submitted query text.
 */
package com.EvmeBex.WAMLibrary;

import android.content.SearchRecentSuggestionsProvider;

public class WamSuggestionsProvider extends SearchRecentSuggestionsProvider {
	public static String authority =
            "com.ExampleApps.WorldAroundMe.WamSuggestionsProvider";
	public static final int mode = DATABASE_MODE_QUERIES;
	
	public WamSuggestionsProvider() {
        setupSuggestions(authority, mode);
    }
}
