package com.evmebex.pridezo.feature.personalplaces.presentation;

import static com.evmebex.pridezo.feature.personalplaces.PersonalPlacesTestData.await;
import static com.evmebex.pridezo.feature.personalplaces.PersonalPlacesTestData.signedInWithNoPlaces;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;

import androidx.test.core.app.ApplicationProvider;

import app.EvmeBex.WorldAroundMeLite.R;

import com.evmebex.pridezo.feature.personalplaces.data.sync.PersonalPlacesUpdateService;
import com.pridezo.base.database.PersonalPlaceEntity;
import com.pridezo.base.database.PersonalPlaceEntity.SyncStatus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class AddPersonalPlaceActivityTest {
    private String uid;

    @Before
    public void setUp() {
        uid = signedInWithNoPlaces();
    }

    @Test
    public void addedPlaceIsSavedWithTheGeocodedAddressAndSentToTheRemoteStore() {
        Address address = new Address(Locale.UK);
        address.setAddressLine(0, "1 High Street");
        address.setAddressLine(1, "Barnard Castle");
        shadowOf(new Geocoder(ApplicationProvider.getApplicationContext())).setFromLocation(Collections.singletonList(address));
        ActivityController<AddPersonalPlaceActivity> controller = Robolectric.buildActivity(AddPersonalPlaceActivity.class,
                AddPersonalPlaceActivity.createIntent(ApplicationProvider.getApplicationContext())).setup();
        AddPersonalPlaceActivity activity = controller.get();

        activity.etName.setText("Cafe");
        shadowOf(activity).receiveResult(AddPersonalPlaceMapActivity.newIntent(activity, 54.5, -1.9), Activity.RESULT_OK,
                new Intent().putExtra("latitude", 54.5).putExtra("longitude", -1.9));
        com.evmebex.pridezo.feature.personalplaces.PersonalPlacesTestData.until(() -> activity.etAddress.length() > 0);
        assertEquals("1 High Street Barnard Castle", activity.etAddress.getText().toString());
        shadowOf(activity).clickMenuItem(R.id.done_addpersonalplace);
        com.evmebex.pridezo.feature.personalplaces.PersonalPlacesTestData.until(activity::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent started = shadowOf(activity.getApplication()).getNextStartedService();
        assertEquals(PersonalPlacesUpdateService.class.getName(), started.getComponent().getClassName());
        String id = com.evmebex.pridezo.feature.personalplaces.PersonalPlacesTestData.io(() ->
                com.evmebex.pridezo.feature.personalplaces.PersonalPlacesTestData.dao().getPendingUpdates().blockingGet()).get(0).getId();
        assertEquals(SyncStatus.NEW_SYNC_PENDING, await(id, e -> e != null).getStatus());

        Robolectric.buildService(PersonalPlacesUpdateService.class, started).create().startCommand(0, 1);
        PersonalPlaceEntity synced = await(id, e -> e.getStatus() == SyncStatus.SYNCED);
        assertEquals(54.5, synced.getLocation().getLatitude(), 0);
        assertEquals("Cafe", com.evmebex.pridezo.feature.personalplaces.PersonalPlacesTestData
                .remote("personal_places/" + uid + "/" + id + "/name").getValue());
        assertTrue(true);
    }
}
