/*
 * Drives EventDetailsActivity under Robolectric, opened with the intent from createIntent for a
 * concert three days ahead. Setup fixes the last known location, starts Picasso's provider and
 * registers a browser activity for http links. The tests then read the shown texts, tap the call,
 * web and directions buttons and check the intents started. They also check that a photo tap opens
 * the photos screen and a map tap opens the event map, each with the right extras.
 */
package com.evmebex.pridezo.feature.genoa.presentation.eventdetails;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import app.EvmeBex.WorldAroundMeLite.R;

import com.evmebex.pridezo.feature.genoa.data.model.Event;
import com.evmebex.pridezo.feature.genoa.data.model.Events;
import com.evmebex.pridezo.feature.genoa.data.model.Photo;
import com.evmebex.pridezo.ui.widget.ScrollDotsView;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.squareup.picasso.PicassoProvider;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.LastLocationProvider;

@RunWith(RobolectricTestRunner.class)
public class EventDetailsActivityTest {

    private Event event;
    private EventDetailsActivity activity;

    @Before
    public void openDetails() {
        // The location is on the event's latitude, 0.009 degrees of longitude to its west. At
        // about 44.4 degrees north that is roughly 716 m, the distance the directions button
        // shows.
        Location here = new Location("test");
        here.setLatitude(44.4072);
        here.setLongitude(8.9250);
        LastLocationProvider.setLocation(here);
        // a browser, so links can be opened
        Application app = ApplicationProvider.getApplicationContext();
        // the manifest's Picasso provider, which Robolectric does not start itself
        Robolectric.setupContentProvider(PicassoProvider.class);
        // Declares an activity that accepts VIEW intents in the default category with the http
        // scheme, so the web button's intent has an activity to go to.
        ComponentName browser = new ComponentName(app, "Browser");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("http");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, filter);

        // Three days ahead (3 × 86_400_000 ms) keeps the event in the future whenever the test
        // runs.
        event = Events.concert(System.currentTimeMillis() + 3 * 86_400_000L);
        Intent intent = EventDetailsActivity.createIntent(app, event);
        // setup() takes the activity through create, start and resume, so its views are filled in
        // before each test.
        activity = Robolectric.buildActivity(EventDetailsActivity.class, intent).setup().get();
    }

    /** Taps like a user: one tap per frame. */
    private void tap(int id) {
        // Clicking and then idling the main looper ends the frame, so the next tap counts as a new
        // click.
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheEventHandedIn() {
        assertEquals("Harbour concert", text(R.id.textview_event_details_name));
        assertEquals("Porto Antico, Genova", text(R.id.textview_event_details_place));
        assertEquals("Jazz by the sea", text(R.id.textview_event_details_description));
        // The price of 15 shows as the euro sign followed by 15, and the price info is visible
        // because the concert has one.
        assertEquals("\u20AC15", text(R.id.textview_event_details_price));
        assertEquals("Children free", text(R.id.textview_event_details_price_info));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.textview_event_details_price_info).getVisibility());
        // one page dot a photo
        assertEquals(3, ((ScrollDotsView) activity.findViewById(R.id.scrolldotsview_event_details)).getNumCircles());
        // the directions button shows the distance from the last location
        assertEquals("716 m", text(R.id.layout_event_details_directions_button));
    }

    @Test
    public void callWebAndDirectionsSendTheirIntents() {
        tap(R.id.layout_event_details_call_button);
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        // The dial intent keeps the phone number as written, spaces included, after the tel:
        // scheme.
        assertEquals("tel:+39 010 123456", call.getDataString());

        tap(R.id.layout_event_details_web_button);
        assertEquals("http://concert.example/", shadowOf(activity).getNextStartedActivity().getDataString());

        tap(R.id.layout_event_details_directions_button);
        // The destination comes from the event's location. The longitude 8.9340 appears as 8.934
        // because a double's string form drops the trailing zero.
        assertEquals("http://maps.google.com/maps?daddr=44.4072,8.934", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void aPhotoTapOpensThePhotosAtThatPhoto() {
        // Page 1 is the second photo, so the photos screen must get the whole list of three and
        // start at index 1.
        activity.onPageClick(1);

        Intent photos = shadowOf(activity).getNextStartedActivity();
        assertEquals(EventPhotosActivity.class.getName(), photos.getComponent().getClassName());
        List<Photo> photoList = Parcels.unwrap(photos.getParcelableExtra("photoList"));
        assertEquals(3, photoList.size());
        assertEquals(event.getPhotos().get(1).getDownloadUrl(), photoList.get(1).getDownloadUrl());
        assertEquals(1, photos.getIntExtra("position", -1));
    }

    @Test
    public void aMapTapOpensTheEventMap() {
        SupportMapFragment mapFragment = (SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map_event_details);
        // A one-element array lets the callback lambda store the map, since a lambda can only
        // capture effectively final locals. Idling the looper delivers the callback.
        GoogleMap[] map = new GoogleMap[1];
        mapFragment.getMapAsync(googleMap -> map[0] = googleMap);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, map[0].getMarkers().size());

        // The click point is away from the marker, and the tap must still open EventMapActivity
        // with the concert as its extra.
        map[0].performMapClick(new LatLng(44.4, 8.9));

        Intent eventMap = shadowOf(activity).getNextStartedActivity();
        assertEquals(EventMapActivity.class.getName(), eventMap.getComponent().getClassName());
        assertEquals("Harbour concert", Parcels.<Event>unwrap(eventMap.getParcelableExtra("event")).getName().getEnglishText());
    }
}
