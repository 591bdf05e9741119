/*
 * Checks ListActivity on two stored concerts, one two days ahead and one five days ahead, seen
 * from a fixed last location. Setup starts Picasso's provider, stores the events, starts the
 * activity and lays out its RecyclerView so that rows exist. The tests then read the first row and
 * open its details, switch screens with the toolbar spinner, and check that Picasso's debug
 * indicators stay off.
 */
package com.evmebex.pridezo.feature.genoa.presentation.eventsexplore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.Location;
import android.os.Looper;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.EvmeBex.WorldAroundMeLite.R;

import com.evmebex.pridezo.feature.genoa.data.model.Event;
import com.evmebex.pridezo.feature.genoa.data.model.Events;
import com.evmebex.pridezo.feature.genoa.presentation.eventdetails.EventDetailsActivity;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.PicassoProvider;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.EventStore;
import unnamed.LastLocationProvider;

@RunWith(RobolectricTestRunner.class)
public class ListActivityTest {

    private ListActivity activity;

    @Before
    public void openList() {
        Location here = new Location("test");
        here.setLatitude(44.4072);
        here.setLongitude(8.9250);
        LastLocationProvider.setLocation(here);
        // the manifest's Picasso provider, which Robolectric does not start itself
        Robolectric.setupContentProvider(PicassoProvider.class);
        Event later = Events.concert(System.currentTimeMillis() + 5 * 86_400_000L);
        Event sooner = Events.concert(System.currentTimeMillis() + 2 * 86_400_000L);
        // Both concerts lie in the future, 2 and 5 days ahead, and they are stored soonest first.
        EventStore.setEvents(Arrays.asList(sooner, later));
        activity = Robolectric.buildActivity(ListActivity.class, ListActivity.createIntent(
                RuntimeEnvironment.getApplication())).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Measuring with spec 0 (unspecified) and laying out at 480 by 2000 pixels makes the
        // RecyclerView bind its rows, so findViewHolderForAdapterPosition can find them.
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
    }

    @Test
    public void rowsShowTheStoredEventsAndOpenTheirDetails() {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        assertEquals(2, list.getAdapter().getItemCount());
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        assertEquals("Harbour concert", ((TextView) row.itemView.findViewById(R.id.header_title_events_list)).getText().toString());
        // The viewer is 0.009 degrees of longitude west of the event on the same latitude, which
        // is about 716 m.
        assertEquals("716 m", ((TextView) row.itemView.findViewById(R.id.distance_events_list)).getText().toString());

        row.itemView.performClick();

        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(EventDetailsActivity.class.getName(), details.getComponent().getClassName());
        Event event = Parcels.unwrap(details.getParcelableExtra("event"));
        // The event handed to the details is matched with the first stored event by start time,
        // because the two concerts differ only there.
        assertEquals(EventStore.getEvents().get(0).getStartTime(), event.getStartTime());
    }

    @Test
    public void spinnerSwitchesToMapAndAr() {
        Spinner spinner = activity.findViewById(R.id.spinnerInToolbar);
        // Position 2 opens MapActivity and position 0 opens ARActivity. Each selection is acted on
        // once the main looper is idled.
        spinner.setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MapActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        spinner.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ARActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void rowsLeaveThePhotosWithoutDebugIndicators() {
        // Picasso.get() returns the instance set up through its provider, and that instance must
        // not draw debug indicators on images.
        assertFalse(Picasso.get().areIndicatorsEnabled());
    }
}
