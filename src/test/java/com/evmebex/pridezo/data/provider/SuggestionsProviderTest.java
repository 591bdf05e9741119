/*
 * Checks that a query saved through SearchRecentSuggestions under WamLiteSuggestionsProvider's
 * authority comes back from a suggestion query on the content resolver, the same query a search
 * view makes. The suggestions method reads the SUGGEST_COLUMN_QUERY value of each row.
 * awaitSuggestions polls that method because the save finishes on another thread. The test saves,
 * waits for the match, then checks a text that matches nothing.
 */
package com.evmebex.pridezo.data.provider;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.app.SearchManager;
import android.content.SearchRecentSuggestionsProvider;
import android.database.Cursor;
import android.net.Uri;
import android.provider.SearchRecentSuggestions;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SuggestionsProviderTest {

    /** What the search view asks for: the searchable's authority, " ?" selection and the typed text. */
    public static List<String> suggestions(String typed) {
        Application app = ApplicationProvider.getApplicationContext();
        Uri uri = Uri.parse("content://" + WamLiteSuggestionsProvider.authority + "/" + SearchManager.SUGGEST_URI_PATH_QUERY);
        List<String> found = new ArrayList<>();
        // The selection is " ?" with the typed text as its only argument, as the search view sends
        // it. try-with-resources closes the cursor once the rows are read.
        try (Cursor cursor = app.getContentResolver().query(uri, null, " ?", new String[]{typed}, null)) {
            while (cursor.moveToNext()) {
                found.add(cursor.getString(cursor.getColumnIndexOrThrow(SearchManager.SUGGEST_COLUMN_QUERY)));
            }
        }
        return found;
    }

    /** Saving runs on its own thread, as on a device. */
    public static List<String> awaitSuggestions(String typed) {
        // Polls up to 100 times, 20 ms apart (about two seconds), and stops at the first non-empty
        // result. The last call's result is returned either way, so a timeout shows in the
        // assertion as an empty list.
        for (int i = 0; i < 100 && suggestions(typed).isEmpty(); i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        return suggestions(typed);
    }

    @Test
    public void savedQueryComesBackAsSuggestion() {
        Application app = ApplicationProvider.getApplicationContext();
        new SearchRecentSuggestions(app, WamLiteSuggestionsProvider.authority,
                SearchRecentSuggestionsProvider.DATABASE_MODE_QUERIES).saveRecentQuery("sushi bar", null);

        assertEquals(List.of("sushi bar"), awaitSuggestions("sus"));
        // "pizza" is read without waiting: it is expected to be empty, and awaitSuggestions would
        // spend its full two seconds on an empty result.
        assertEquals(List.of(), suggestions("pizza"));
    }
}
