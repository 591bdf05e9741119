/*
 * Checks MapActivity's Google Map as built from what EventStore holds. With one concert stored,
 * the map gets one marker whose title, snippet and tag come from the event. Its info window opens
 * EventDetailsActivity, and spinner position 1 opens ListActivity. With an empty store the map is
 * still delivered but has no markers.
 */
package com.evmebex.pridezo.feature.genoa.presentation.eventsexplore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Spinner;

import app.EvmeBex.WorldAroundMeLite.R;

import com.evmebex.pridezo.feature.genoa.data.model.Event;
import com.evmebex.pridezo.feature.genoa.data.model.Events;
import com.evmebex.pridezo.feature.genoa.presentation.eventdetails.EventDetailsActivity;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.EventStore;

@RunWith(RobolectricTestRunner.class)
public class MapActivityTest {

    @Test
    public void storedEventsBecomeMarkersThatOpenTheirDetails() {
        Event event = Events.concert(0);
        EventStore.setEvents(Arrays.asList(event));
        MapActivity activity = Robolectric.buildActivity(MapActivity.class).setup().get();
        // The callback can only capture effectively final locals, so the map is kept in a
        // one-element array. Idling the main looper delivers it.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map))
                .getMapAsync(googleMap -> map[0] = googleMap);
        shadowOf(Looper.getMainLooper()).idle();

        Marker marker = map[0].getMarkers().get(0);
        assertEquals(1, map[0].getMarkers().size());
        // The title is the English name with a left-to-right mark (U+200E) in front, and the
        // snippet is the event's address.
        assertEquals("\u200eHarbour concert", marker.getTitle());
        assertEquals("Porto Antico, Genova", marker.getSnippet());
        // The marker's tag is the stored Event object itself.
        assertSame(event, marker.getTag());

        // An info window click, not a marker click, opens the details with the event as a parcel
        // extra.
        map[0].performInfoWindowClick(marker);
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(EventDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("Harbour concert", Parcels.<Event>unwrap(details.getParcelableExtra("event")).getName().getEnglishText());

        Spinner spinner = activity.findViewById(R.id.spinnerInToolbar);
        spinner.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void emptyStoreShowsTheMapWithoutMarkers() {
        // An empty list must not break the screen: the map is still delivered and holds zero
        // markers.
        EventStore.setEvents(new ArrayList<>());
        MapActivity activity = Robolectric.buildActivity(MapActivity.class).setup().get();
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map))
                .getMapAsync(googleMap -> map[0] = googleMap);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, map[0].getMarkers().size());
    }
}
