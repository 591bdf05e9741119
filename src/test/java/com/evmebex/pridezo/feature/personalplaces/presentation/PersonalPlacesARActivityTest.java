/*
 * Checks that PersonalPlacesARActivity turns a stored place into one billboard on its AR view, and
 * that clicking the billboard starts the edit screen for that place's id, passed as the placeId
 * extra. The place is inserted as NEW_SYNC_PENDING with a 40x40 bitmap as its photo, so a row that
 * has not yet synced is shown as well.
 */
package com.evmebex.pridezo.feature.personalplaces.presentation;

import static com.evmebex.pridezo.feature.personalplaces.PersonalPlacesTestData.insert;
import static com.evmebex.pridezo.feature.personalplaces.PersonalPlacesTestData.place;
import static com.evmebex.pridezo.feature.personalplaces.PersonalPlacesTestData.signedInWithNoPlaces;
import static com.evmebex.pridezo.feature.personalplaces.PersonalPlacesTestData.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;

import androidx.test.core.app.ApplicationProvider;

import com.pridezo.base.database.PersonalPlaceEntity.SyncStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PersonalPlacesARActivityTest {

    @Test
    public void placesBecomeBillboardsThatOpenTheirEditScreen() {
        signedInWithNoPlaces();
        insert(place("a", Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888), SyncStatus.NEW_SYNC_PENDING));
        PersonalPlacesARActivity activity = Robolectric.buildActivity(PersonalPlacesARActivity.class,
                PersonalPlacesARActivity.createIntent(ApplicationProvider.getApplicationContext())).setup().get();
        // The billboard appears after the places are read, so the test waits for exactly one
        // before checking the activity's own count.
        until(() -> activity.arView.getBillboards().size() == 1);
        assertEquals(1, activity.getBillboardCount());

        // onBillboardClick is called directly with the view's only billboard, rather than through
        // a touch event.
        activity.onBillboardClick(activity.arView.getBillboards().get(0));
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals("a", edit.getStringExtra("placeId"));
    }
}
