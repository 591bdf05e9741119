/*
 * Covers the two maps screens. PersonalPlacesMapActivity shows a marker for each stored place, and
 * a marker's info window opens the edit form. The location picker, started from the add form,
 * returns the centre of its camera. The form passes its current location to the picker as latitude
 * and longitude extras under request code 111, and the picker opens its camera there. Done returns
 * the camera target under the same extra names, which the form reads in its own result handler.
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
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.test.core.app.ApplicationProvider;

import app.EvmeBex.WorldAroundMeLite.R;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.pridezo.base.database.PersonalPlaceEntity.SyncStatus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

/**
 * The personal places map and the location picker, on the maps stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalPlacesMapsTest {

    @Before
    public void setUp() {
        signedInWithNoPlaces();
    }

    /**
     * getMapAsync hands over the map through a callback on the main looper, so the looper is idled
     * before returning; without that, map[0] would still be null. The one-element array lets the
     * lambda store the map, because a lambda can only capture effectively final locals.
     */
    private static GoogleMap map(AppCompatActivity activity) {
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        shadowOf(Looper.getMainLooper()).idle();
        return map[0];
    }

    @Test
    public void mapShowsAMarkerPerPlaceWhoseInfoWindowOpensTheEditScreen() {
        insert(place("m1", null, SyncStatus.SYNCED));
        PersonalPlacesMapActivity activity = Robolectric.buildActivity(PersonalPlacesMapActivity.class,
                PersonalPlacesMapActivity.createIntent(ApplicationProvider.getApplicationContext())).setup().get();
        GoogleMap map = map(activity);
        // Markers are added once the places are read, so the test waits for the single place.
        until(() -> map.getMarkers().size() == 1);

        Marker marker = map.getMarkers().get(0);
        // The title is the place name with a U+200E left-to-right mark in front of it, and the
        // snippet is the place's address.
        assertEquals("\u200EHome", marker.getTitle());
        assertEquals("Street 1", marker.getSnippet());
        // performInfoWindowClick fires the map's info-window listener for this marker, which
        // starts the edit screen with the place's id.
        map.performInfoWindowClick(marker);
        assertEquals("m1", shadowOf(activity).getNextStartedActivity().getStringExtra("placeId"));
    }

    @Test
    public void tappingTheFormMapOpensThePickerWhichReturnsTheMapCentre() {
        AddPersonalPlaceActivity form = Robolectric.buildActivity(AddPersonalPlaceActivity.class,
                AddPersonalPlaceActivity.createIntent(ApplicationProvider.getApplicationContext())).setup().get();
        // Gives the form a location first, so the picker is started with it.
        form.onActivityResult(111, Activity.RESULT_OK, new Intent().putExtra("latitude", 54.5).putExtra("longitude", -1.9));
        // A tap on the form's map opens the picker. The tapped 0,0 is not passed on, since the
        // extras carry the form's 54.5.
        map(form).performMapClick(new LatLng(0, 0));
        ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(111, pick.requestCode);
        assertEquals(54.5, pick.intent.getDoubleExtra("latitude", 0), 0);

        AddPersonalPlaceMapActivity picker = Robolectric.buildActivity(AddPersonalPlaceMapActivity.class, pick.intent).setup().get();
        GoogleMap map = map(picker);
        // The picker centres its camera on the extras it was started with, here longitude -1.9.
        assertEquals(-1.9, map.getCameraPosition().target.longitude, 0);
        // After the camera moves to 55, -2 and the looper settles, Done returns the new target
        // rather than the starting point.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(55, -2), 16));
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(picker).clickMenuItem(R.id.done_addpersonalplace_map);

        Intent result = shadowOf(picker).getResultIntent();
        assertEquals(55.0, result.getDoubleExtra("latitude", 0), 0);
        assertEquals(-2.0, result.getDoubleExtra("longitude", 0), 0);
    }
}
