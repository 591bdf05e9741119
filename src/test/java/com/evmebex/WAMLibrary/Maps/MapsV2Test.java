/*
 * Checks the map results screen against places held in the content provider. One test stores three
 * places with OldScreensTest.storePlaces, starts the map with the Intent the other result screens
 * get, and waits for the map fragment to hand back its GoogleMap. It then compares the marker
 * titles and taps an info window. The other test empties the provider first and expects no
 * markers. Both borrow waitFor and results from OldScreensTest, so they share its looper pumping
 * and its Intent shape.
 */
package com.EvmeBex.WAMLibrary.Maps;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.Location;

import app.EvmeBex.WorldAroundMeLite.R;

import com.EvmeBex.WAMLibrary.OldScreensTest;
import com.EvmeBex.WAMLibrary.PlaceDetails;
import com.EvmeBex.WAMLibrary.SelectionChangeSpinnerShadow;
import com.EvmeBex.WAMLibrary.providers.PlacesProviderLite;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.AppConstants;

/**
 * The oldest map, started as the other results views start it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SelectionChangeSpinnerShadow.class)
public class MapsV2Test {

    @Test
    public void mapMarksTheStoredPlacesAndOpensATappedOne() {
        // Replaces every stored row with the three fixture places; the expected titles below
        // follow the order they are inserted (L1, L3, L6).
        OldScreensTest.storePlaces();
        MapsV2 activity = Robolectric.buildActivity(MapsV2.class, OldScreensTest.results(MapsV2.class)).setup().get();
        // A one-element array lets the getMapAsync lambda hand the map back, since a lambda may
        // only capture effectively final locals.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map))
                .getMapAsync(ready -> map[0] = ready);
        // The map arrives through a callback, so waitFor pumps the main looper until the slot is
        // filled; reading map[0] before that would give null.
        OldScreensTest.waitFor(() -> map[0] != null);

        List<String> titles = new ArrayList<>();
        for (Marker marker : map[0].getMarkers()) {
            titles.add(marker.getTitle());
        }
        assertEquals(Arrays.asList("Riverside Grill", "Corner Cafe", "Northern Trattoria"), titles);

        // Marker 1 is Corner Cafe, stored with ref_id L3, which is why the details Intent must
        // carry L3.
        map[0].performInfoWindowClick(map[0].getMarkers().get(1));
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlaceDetails.class.getName(), details.getComponent().getClassName());
        assertEquals("L3", details.getBundleExtra("bundle").getString("reference"));
    }

    @Test
    public void mapOpensWithNoStoredPlaces() {
        // The selection "1" is true for every row, so this empties the provider whatever an
        // earlier test stored.
        ApplicationProvider.getApplicationContext().getContentResolver().delete(PlacesProviderLite.CONTENT_URI, "1", null);
        Location here = new Location("gps");
        here.setLatitude(51.5079);
        here.setLongitude(-0.1281);
        // This class has no setUp, so the fixed location that OldScreensTest.setUp provides is set
        // here by hand.
        AppConstants.setLastLocation(here);
        MapsV2 activity = Robolectric.buildActivity(MapsV2.class, OldScreensTest.results(MapsV2.class)).setup().get();
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map))
                .getMapAsync(ready -> map[0] = ready);
        OldScreensTest.waitFor(() -> map[0] != null);

        // With no rows the map must still come up, just without markers.
        assertEquals(0, map[0].getMarkers().size());
    }
}
