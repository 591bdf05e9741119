/*
 * Checks MapsActivity on a restaurants answer fetched once from a local PlacesServer. The server
 * is stopped before the activity starts, so the screen works from the answer stored in shared
 * preferences and the location set in LastLocationProvider. The single test marks the places,
 * opens one and switches to the list screen through the toolbar spinner. It then changes the map
 * type, and forgetSearch empties PlacesCache afterwards.
 */
package com.EvmeBex.WAMLibrary.ui.feature.explore;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Looper;
import android.widget.Spinner;

import androidx.preference.PreferenceManager;
import androidx.test.core.app.ApplicationProvider;

import app.EvmeBex.WorldAroundMeLite.R;

import com.EvmeBex.WAMLibrary.feature.placedetails.presentation.PlaceDetailsActivity;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import places.server.PlacesServer;
import unnamed.LastLocationProvider;
import unnamed.PlacesCache;

/**
 * The older places map, started from its Intent on the last places search the older screens kept.
 */
@RunWith(RobolectricTestRunner.class)
public class MapsActivityTest {

    @After
    public void forgetSearch() {
        PlacesCache.put(null);
    }

    @Test
    public void marksTheSearchedPlacesAndOpensATappedOne() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        // the places search answer as the older search screens keep it
        PlacesServer server = new PlacesServer(0);
        server.start();
        String answer;
        // The server is stopped in finally right after the read, so the screen below has no server
        // to call.
        try (InputStream in = new URL(server.url() + "maps.googleapis.com/maps/api/place/nearbysearch/json"
                + "?location=51.5079,-0.1281&radius=1500&type=restaurant").openStream()) {
            answer = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } finally {
            server.stop();
        }
        // commit writes before returning, so the answer is stored before the activity is built.
        context.getSharedPreferences("gplaces_response_file", Context.MODE_PRIVATE).edit()
                .putString("gplaces_response_key", answer).commit();
        Location here = new Location("test");
        here.setLatitude(51.5079);
        here.setLongitude(-0.1281);
        LastLocationProvider.setLocation(here);

        MapsActivity activity = Robolectric.buildActivity(MapsActivity.class,
                new Intent(context, MapsActivity.class).putExtra("type", "restaurant")).setup().get();
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(ready -> map[0] = ready);
        // Idling the main looper runs the queued callbacks, including the one that fills map[0].
        shadowOf(Looper.getMainLooper()).idle();

        List<String> titles = new ArrayList<>();
        for (Marker marker : map[0].getMarkers()) titles.add(marker.getTitle());
        // Three markers, in the answer's order, each title prefixed with U+200E, the left-to-right
        // mark.
        assertEquals(Arrays.asList("\u200ERiverside Grill", "\u200EThames Bistro", "\u200ESoho Kitchen"), titles);
        // Showing the map records it as the last view in the default preferences.
        assertEquals("prefsLastViewMap", PreferenceManager.getDefaultSharedPreferences(context).getString("prefsLastView", null));

        // Marker 1, Thames Bistro, opens PlaceDetailsActivity with reference L4 in its bundle.
        map[0].performInfoWindowClick(map[0].getMarkers().get(1));
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlaceDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("L4", details.getBundleExtra("bundle").getString("reference"));

        // the toolbar's spinner switches to the program's list of the same category
        ((Spinner) activity.findViewById(R.id.spinnerInToolbar)).setSelection(1);
        // The spinner's selection is handled through a posted callback, so the looper is idled
        // before the started Intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent list = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.evmebex.pridezo.feature.explore.presentation.list.PlacesListActivity", list.getComponent().getClassName());
        assertEquals("restaurant", list.getStringExtra("type"));

        // A RoboMenuItem carrying mapChangeType's id is passed straight to onOptionsItemSelected,
        // and the map then reports the hybrid type.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.mapChangeType));
        assertEquals(GoogleMap.MAP_TYPE_HYBRID, map[0].getMapType());
    }
}
