/*
 * Shows that ARActivity turns the events held in EventStore into billboards on its AR view. With
 * the last location set and one concert stored, the test waits for the billboard and checks its
 * data, distance and bearing. It then taps the billboard to open the event details and picks the
 * map from the toolbar spinner.
 */
package com.evmebex.pridezo.feature.genoa.presentation.eventsexplore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.Location;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.Spinner;

import app.EvmeBex.WorldAroundMeLite.R;

import com.evmebex.pridezo.feature.genoa.data.model.Event;
import com.evmebex.pridezo.feature.genoa.data.model.Events;
import com.evmebex.pridezo.feature.genoa.presentation.eventdetails.EventDetailsActivity;
import com.squareup.picasso.PicassoProvider;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.Billboard;
import unnamed.EventStore;
import unnamed.LastLocationProvider;

@RunWith(RobolectricTestRunner.class)
public class ARActivityTest {

    @Test
    public void storedEventsBecomeBillboardsThatOpenTheirDetails() {
        Location here = new Location("test");
        here.setLatitude(44.4072);
        here.setLongitude(8.9250);
        // Same latitude as the event and 0.009 degrees of longitude west of it, so the event lies
        // about 716 m due east.
        LastLocationProvider.setLocation(here);
        // the manifest's Picasso provider, which Robolectric does not start itself
        Robolectric.setupContentProvider(PicassoProvider.class);
        Event event = Events.concert(0);
        EventStore.setEvents(Arrays.asList(event));
        ARActivity activity = Robolectric.buildActivity(ARActivity.class).setup().get();
        // the thumbnail loads in the background
        for (int i = 0; i < 1500 && activity.arView.getBillboards().isEmpty(); i++) {
            SystemClock.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        Billboard billboard = activity.arView.getBillboards().get(0);
        // The billboard must carry the stored Event object itself.
        assertSame(event, billboard.getData());
        assertEquals(716, billboard.getDistance());
        // east of here
        assertEquals(90, billboard.getBearing(), 1);

        activity.onBillboardClick(billboard);
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(EventDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("Harbour concert", Parcels.<Event>unwrap(details.getParcelableExtra("event")).getName().getEnglishText());

        Spinner spinner = activity.findViewById(R.id.spinnerInToolbar);
        // Position 2 of the toolbar spinner opens the map screen.
        spinner.setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MapActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
