/*
 * Recent-query suggestions provider configured in its constructor with the authority held in
 * authority, which must match the manifest entry.
 */
package com.EvmeBex.WAMLibrary.data.provider;

import android.content.SearchRecentSuggestionsProvider;

public class WamSuggestionsProvider extends SearchRecentSuggestionsProvider {
    public static String authority = "com.EvmeBex.WorldAroundMe.WamSuggestionsProvider";

    public WamSuggestionsProvider()
    {
        setupSuggestions(authority, DATABASE_MODE_QUERIES);
    }
}
