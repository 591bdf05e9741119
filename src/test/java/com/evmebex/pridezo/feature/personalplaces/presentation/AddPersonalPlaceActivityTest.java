/*
 * Drives AddPersonalPlaceActivity under Robolectric through adding, editing and deleting a place,
 * and follows each change to the end. For each change the tests check the form's result, the local
 * row and its SyncStatus, the service the activity started, and the remote value after that
 * service has run. Robolectric does not run started services by itself. So each flow takes the
 * next started service, checks its class, builds that service from the same intent and calls
 * startCommand, and only then awaits the SYNCED or removed row. Two more tests cover a delete
 * confirmed before the place has loaded, and the form's validation.
 */
package com.evmebex.pridezo.feature.personalplaces.presentation;

import static com.evmebex.pridezo.feature.personalplaces.PersonalPlacesTestData.await;
import static com.evmebex.pridezo.feature.personalplaces.PersonalPlacesTestData.dao;
import static com.evmebex.pridezo.feature.personalplaces.PersonalPlacesTestData.insert;
import static com.evmebex.pridezo.feature.personalplaces.PersonalPlacesTestData.io;
import static com.evmebex.pridezo.feature.personalplaces.PersonalPlacesTestData.place;
import static com.evmebex.pridezo.feature.personalplaces.PersonalPlacesTestData.remote;
import static com.evmebex.pridezo.feature.personalplaces.PersonalPlacesTestData.signedInWithNoPlaces;
import static com.evmebex.pridezo.feature.personalplaces.PersonalPlacesTestData.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.test.core.app.ApplicationProvider;

import app.EvmeBex.WorldAroundMeLite.R;

import com.evmebex.pridezo.feature.personalplaces.data.sync.PersonalPlacesDeleteService;
import com.evmebex.pridezo.feature.personalplaces.data.sync.PersonalPlacesUpdateService;
import com.pridezo.base.database.PersonalPlaceEntity;
import com.pridezo.base.database.PersonalPlaceEntity.SyncStatus;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.Locale;

/**
 * Adding, editing and deleting a place from AddPersonalPlaceActivity, through the database and the
 * sync services to the remote copy.
 */
@RunWith(RobolectricTestRunner.class)
public class AddPersonalPlaceActivityTest {
    /**
     * Set in setUp from signedInWithNoPlaces, and used to build the remote paths
     * personal_places/uid/id that the assertions read.
     */
    private String uid;

    @Before
    public void setUp() {
        uid = signedInWithNoPlaces();
    }

    /**
     * setup() takes the activity through create, start and resume with the given intent, so the
     * form's views and menu exist before a test touches them.
     */
    private static AddPersonalPlaceActivity start(Intent intent) {
        return Robolectric.buildActivity(AddPersonalPlaceActivity.class, intent).setup().get();
    }

    /**
     * Takes the application's next started service, so each call uses up one entry. The assertion
     * fails if a different service was started first, and getComponent throws if none was started.
     * The returned intent goes to buildService, so the service sees the extras the activity put in
     * it.
     */
    private static Intent runStartedService(Activity activity, Class<?> service) {
        Intent started = shadowOf(activity.getApplication()).getNextStartedService();
        assertEquals(service.getName(), started.getComponent().getClassName());
        return started;
    }

    @Test
    public void newPlaceWithPickedLocationAndGalleryPhotoReachesTheRemoteStore() throws Exception {
        // Picasso's provider is registered by hand before the gallery photo is loaded into the
        // form.
        Robolectric.setupContentProvider(PicassoProvider.class);
        Address address = new Address(Locale.UK);
        address.setAddressLine(0, "1 High Street");
        address.setAddressLine(1, "Barnard Castle");
        // Writes an 8x8 PNG to a temp file, so the gallery result carries a real file Uri that can
        // be decoded.
        File picture = File.createTempFile("picture", ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        AddPersonalPlaceActivity activity = start(AddPersonalPlaceActivity.createIntent(ApplicationProvider.getApplicationContext()));
        shadowOf((Geocoder) ReflectionHelpers.getField(activity, "geocoder")).setFromLocation(Collections.singletonList(address));

        activity.etName.setText("Cafe");
        // Request code 111 carries the picked location as latitude and longitude extras, the code
        // the form also uses to start the picker. Code 101 then carries the gallery photo as the
        // intent's data Uri.
        activity.onActivityResult(111, Activity.RESULT_OK, new Intent().putExtra("latitude", 54.5).putExtra("longitude", -1.9));
        activity.onActivityResult(101, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // The geocoded address and the photo appear after the onActivityResult calls return, so
        // the test waits for both before saving.
        until(() -> activity.etAddress.length() > 0 && activity.ivRemovePhoto.isShown());
        assertEquals("1 High Street Barnard Castle", activity.etAddress.getText().toString());
        shadowOf(activity).clickMenuItem(R.id.done_addpersonalplace);
        until(activity::isFinishing);

        // A new place finishes with RESULT_OK. The edit test below gets no result intent instead.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent started = runStartedService(activity, PersonalPlacesUpdateService.class);
        // The id is created while saving, so it is read back from the first pending update. get(0)
        // relies on this test inserting no other place.
        String id = io(() -> dao().getPendingUpdates().blockingGet()).get(0).getId();
        // startCommand(0, 1) runs the service's onStartCommand with no flags and start id 1, which
        // pushes the pending row.
        Robolectric.buildService(PersonalPlacesUpdateService.class, started).create().startCommand(0, 1);
        // The row becomes SYNCED only after the service has run. The synced row also carries a
        // photo URL, which shows the picked picture went along with it.
        PersonalPlaceEntity synced = await(id, e -> e.getStatus() == SyncStatus.SYNCED);
        assertEquals(54.5, synced.getLocation().getLatitude(), 0);
        assertNotNull(synced.getPhotoUrl());
        assertEquals("Cafe", remote("personal_places/" + uid + "/" + id + "/name").getValue());
    }

    @Test
    public void editedPlaceIsUpdatedLocallyAndRemotely() {
        insert(place("e1", null, SyncStatus.SYNCED));
        AddPersonalPlaceActivity activity = start(AddPersonalPlaceActivity.createEditIntent(ApplicationProvider.getApplicationContext(), "e1"));
        // The edit form fills its fields from the database after it starts, so the test waits for
        // the name before reading the address.
        until(() -> activity.etName.length() > 0);
        assertEquals("Street 1", activity.etAddress.getText().toString());

        activity.etName.setText("Work");
        shadowOf(activity).clickMenuItem(R.id.done_addpersonalplace);
        until(activity::isFinishing);

        assertNull(shadowOf(activity).getResultIntent());
        // Saving an edit keeps the same row but moves it to UPDATED_SYNC_PENDING. The same update
        // service then takes it to SYNCED.
        assertEquals(SyncStatus.UPDATED_SYNC_PENDING, await("e1", e -> e.getName().equals("Work")).getStatus());
        Robolectric.buildService(PersonalPlacesUpdateService.class, runStartedService(activity, PersonalPlacesUpdateService.class))
                .create().startCommand(0, 1);
        await("e1", e -> e.getStatus() == SyncStatus.SYNCED);
        assertEquals("Work", remote("personal_places/" + uid + "/e1/name").getValue());
    }

    @Test
    public void deletedPlaceIsRemovedLocallyAndRemotely() {
        insert(place("d1", null, SyncStatus.SYNCED));
        AddPersonalPlaceActivity activity = start(AddPersonalPlaceActivity.createEditIntent(ApplicationProvider.getApplicationContext(), "d1"));
        until(() -> activity.etName.length() > 0);

        // Delete asks for confirmation first, and pressing the dialog's positive button carries it
        // out.
        shadowOf(activity).clickMenuItem(R.id.delete_addpersonalplace);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        until(activity::isFinishing);

        // The deleted extra lets the caller tell a removal from an edit; the list test maps it to
        // its own message.
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("deleted", false));
        // The row stays as DELETED until PersonalPlacesDeleteService runs. After that await sees
        // no row, and the remote node reads null.
        assertEquals(SyncStatus.DELETED, await("d1", e -> e != null).getStatus());
        Robolectric.buildService(PersonalPlacesDeleteService.class, runStartedService(activity, PersonalPlacesDeleteService.class))
                .create().startCommand(0, 1);
        await("d1", e -> e == null);
        assertNull(remote("personal_places/" + uid + "/d1").getValue());
    }

    @Test
    public void deleteConfirmedBeforeThePlaceHasLoadedKeepsTheScreenOpen() {
        // No d2 row is ever inserted, so this edit form has no place to load.
        AddPersonalPlaceActivity activity = start(AddPersonalPlaceActivity.createEditIntent(ApplicationProvider.getApplicationContext(), "d2"));

        shadowOf(activity).clickMenuItem(R.id.delete_addpersonalplace);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Draining the main looper lets any work posted by the confirmation run. With no loaded
        // place, the confirmed delete must leave the screen open.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(!activity.isFinishing());
    }

    @Test
    public void savingNeedsANameAnAddressAndAPickedLocation() {
        AddPersonalPlaceActivity activity = start(AddPersonalPlaceActivity.createIntent(ApplicationProvider.getApplicationContext()));
        // With nothing entered, Done shows a toast with the map title text and sets errors on both
        // the name and the address field.
        shadowOf(activity).clickMenuItem(R.id.done_addpersonalplace);
        assertEquals(activity.getString(R.string.addPlaceMapTitle), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.tilName.isErrorEnabled() && activity.tilAddress.isErrorEnabled());

        // Giving a location and an address clears those two checks. Only the missing name is left,
        // and it still blocks the save.
        activity.onActivityResult(111, Activity.RESULT_OK, new Intent().putExtra("latitude", 54.5).putExtra("longitude", -1.9));
        activity.etAddress.setText("Street 1");
        shadowOf(activity).clickMenuItem(R.id.done_addpersonalplace);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.tilName.isErrorEnabled() && !activity.tilAddress.isErrorEnabled());
        assertTrue(!activity.isFinishing());
    }
}
