/*
 * Tests PersonalPlacesListActivity. Its RecyclerView shows the stored places and follows later
 * inserts, an empty state appears when there are none, and results from the add and edit screens
 * pick the Snackbar message. Two rows are inserted but only one is listed, because the DELETED row
 * is left out. A row click starts AddPersonalPlaceActivity for a result. The request code and
 * extras of a result choose the message: 121 gives added, 122 gives updated, and 122 with
 * deleted=true gives deleted.
 */
package com.evmebex.pridezo.feature.personalplaces.presentation;

import static com.evmebex.pridezo.feature.personalplaces.PersonalPlacesTestData.insert;
import static com.evmebex.pridezo.feature.personalplaces.PersonalPlacesTestData.place;
import static com.evmebex.pridezo.feature.personalplaces.PersonalPlacesTestData.signedInWithNoPlaces;
import static com.evmebex.pridezo.feature.personalplaces.PersonalPlacesTestData.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import app.EvmeBex.WorldAroundMeLite.R;

import com.pridezo.base.database.PersonalPlaceEntity.SyncStatus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PersonalPlacesListActivityTest {

    @Before
    public void setUp() {
        signedInWithNoPlaces();
    }

    /**
     * Builds and resumes a new list for each test, after setUp has signed in with no places.
     */
    private PersonalPlacesListActivity start() {
        return Robolectric.buildActivity(PersonalPlacesListActivity.class,
                PersonalPlacesListActivity.createIntent(ApplicationProvider.getApplicationContext())).setup().get();
    }

    @Test
    public void listShowsTheStoredPlacesAndFollowsChanges() {
        insert(place("a", null, SyncStatus.SYNCED));
        // A DELETED row is stored but must not be listed, which is why the count is 1 for two
        // rows.
        insert(place("gone", null, SyncStatus.DELETED));
        PersonalPlacesListActivity activity = start();
        until(() -> activity.recyclerView.getAdapter().getItemCount() == 1);
        // Measuring and laying out the RecyclerView by hand makes it bind its visible rows, so
        // getChildAt(0) has a row to read.
        activity.recyclerView.measure(0, 0);
        activity.recyclerView.layout(0, 0, 480, 800);

        View row = activity.recyclerView.getChildAt(0);
        assertEquals("Home", ((TextView) row.findViewById(R.id.textview_personalplaces_list_name)).getText().toString());
        assertEquals("110 m", ((TextView) row.findViewById(R.id.textview_personalplaces_list_distance)).getText().toString());
        // For a SYNCED place the sync icon is INVISIBLE rather than GONE, so it keeps its space in
        // the row.
        assertEquals(View.INVISIBLE, row.findViewById(R.id.imageview_personalplaces_list_sync).getVisibility());

        // Inserting after the list is open checks that the list follows the database instead of
        // reading it once.
        insert(place("b", null, SyncStatus.NEW_SYNC_PENDING));
        until(() -> activity.recyclerView.getAdapter().getItemCount() == 2);
        assertEquals(2, activity.recyclerView.getAdapter().getItemCount());

        // The row captured earlier still opens the edit screen for a result.
        row.performClick();
        Intent edit = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(AddPersonalPlaceActivity.class.getName(), edit.getComponent().getClassName());
    }

    @Test
    public void withNoPlacesTheEmptyStateLeadsToAdding() {
        PersonalPlacesListActivity activity = start();
        // The empty state shows only after the query for places comes back, so the test waits for
        // it.
        until(() -> activity.layoutEmptyState.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, activity.layoutEmptyState.getVisibility());

        activity.findViewById(R.id.button_personalplaces_list_emptystate).performClick();
        // 121 is the request code the add screen is started with. A RESULT_OK under the same code
        // shows the added message in the next test.
        assertEquals(121, shadowOf(activity).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void resultsOfTheAddScreenShowTheirMessage() {
        PersonalPlacesListActivity activity = start();
        String[] shown = new String[3];
        // onActivityResult is called directly. 121 comes with a null intent, which the handler
        // must accept for an add.
        activity.onActivityResult(121, Activity.RESULT_OK, null);
        shown[0] = snackbarText(activity);
        // 122 with an empty intent counts as an edit. Adding deleted=true under the same code
        // turns it into a delete message.
        activity.onActivityResult(122, Activity.RESULT_OK, new Intent());
        shown[1] = snackbarText(activity);
        activity.onActivityResult(122, Activity.RESULT_OK, new Intent().putExtra("deleted", true));
        shown[2] = snackbarText(activity);

        assertEquals(activity.getString(R.string.personal_places_message_place_added), shown[0]);
        assertEquals(activity.getString(R.string.personal_places_message_place_updated), shown[1]);
        assertEquals(activity.getString(R.string.personal_places_message_place_deleted), shown[2]);
    }

    /**
     * Idles the main looper so the Snackbar queued by the result is attached. It then reads the
     * text from the material library's snackbar_text view.
     */
    private static String snackbarText(Activity activity) {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        TextView text = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        return text.getText().toString();
    }
}
