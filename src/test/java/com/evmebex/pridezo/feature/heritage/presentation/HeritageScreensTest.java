/*
 * Runs the heritage list, map, AR and details screens under Robolectric on the seeded places, seen
 * from a fixed point. setUp starts Picasso's provider, resets the database, sets the last location
 * and runs io-scheduled loads on the test thread. start builds an activity and idles the main
 * looper so that database answers are applied, and tearDown idles once more and resets the RxJava
 * hooks. Each test opens a screen through HeritageIntentFactory or HeritageListActivity's
 * companion, lays out views where rows are needed, and checks the text shown and the intents
 * started.
 */
package com.evmebex.pridezo.feature.heritage.presentation;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.location.Location;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.test.core.app.ApplicationProvider;

import app.EvmeBex.WorldAroundMeLite.R;

import com.evmebex.pridezo.feature.heritage.presentation.details.HeritageDetailsActivity;
import com.evmebex.pridezo.ui.widget.ScrollDotsView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.google.firebase.database.FirebaseDatabase;
import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import unnamed.Billboard;
import unnamed.LastLocationProvider;

/**
 * The heritage screens started as Home starts them, on the places seeded in the database
 * stand-in, seen from Cowshill in Weardale: Killhope (0.7 km), Nenthead Mines (4.4 km) and High
 * Force (15.4 km) lie within the default 20 km radius, Housesteads Roman Fort (26 km) does not.
 */
@RunWith(RobolectricTestRunner.class)
public class HeritageScreensTest {
    /**
     * The viewer's position, set as the last known location before every test. Every distance
     * asserted below is measured from here.
     */
    static final double LATITUDE = 54.7797;
    static final double LONGITUDE = -2.2700;

    private Application app;

    @Before
    public void setUp() {
        app = ApplicationProvider.getApplicationContext();
        // the host starts the providers of the manifest; Robolectric leaves that to the test
        Robolectric.setupContentProvider(PicassoProvider.class);
        // Reset before each test, because one test writes thumbnail URLs into the database.
        FirebaseDatabase.reset();
        Location here = new Location("test");
        here.setLatitude(LATITUDE);
        here.setLongitude(LONGITUDE);
        LastLocationProvider.setLocation(here);
        // the loads run on the test thread; the database answers on the main looper
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
    }

    @After
    public void tearDown() {
        shadowOf(getMainLooper()).idle(); // ButterKnife's buttons take clicks again once the frame ends
        // Undoes the io scheduler hook set in setUp, so later tests get the normal scheduler
        // again.
        RxJavaPlugins.reset();
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() creates, starts and resumes the activity, and the extra idle runs whatever it
        // posted to the main looper.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void listShowsThePlacesWithinTheRadiusAndOpensTheirDetails() {
        // The list key picks HeritageListActivity with the default shared preferences. Under the
        // default 20 km radius three places are listed.
        Intent intent = HeritageIntentFactory.createIntent(app, "list", PreferenceManager.getDefaultSharedPreferences(app));
        HeritageListActivity list = start(HeritageListActivity.class, intent);

        RecyclerView recyclerView = list.findViewById(R.id.recyclerView);
        // Exact measure specs of 480 by 2400 pixels give the RecyclerView room to bind all three
        // rows as children.
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 480, 2400);
        assertEquals(3, recyclerView.getAdapter().getItemCount());
        // Rows appear as High Force, Killhope, Nenthead Mines, so child 0 is High Force at 15.4 km
        // and child 2 is Nenthead Mines.
        View highForce = recyclerView.getChildAt(0);
        assertEquals("High Force", text(highForce, R.id.header_title_events_list));
        assertEquals("Waterfall", text(highForce, R.id.category_events_list));
        // A price of 3 shows with the euro sign, and Nenthead Mines, being free, shows the free
        // string.
        assertEquals("\u20ac3", text(highForce, R.id.price_events_list));
        assertEquals("15.4 km", text(highForce, R.id.distance_events_list));
        View nenthead = recyclerView.getChildAt(2);
        assertEquals("Historic Site", text(nenthead, R.id.category_events_list));
        assertEquals(app.getString(R.string.free), text(nenthead, R.id.price_events_list));

        // Child 1 is Killhope, and its details intent carries the place id as heritage_place_id.
        recyclerView.getChildAt(1).performClick();
        Intent details = shadowOf(list).getNextStartedActivity();
        assertEquals(HeritageDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertTrue(details.hasExtra("heritage_place_id"));

        // the toolbar spinner switches to the map; Home reopens the list, the last view shown
        ((Spinner) list.findViewById(R.id.spinnerInToolbar)).setSelection(2, false);
        // The window is measured and laid out before idling so that the spinner's new selection,
        // which an AdapterView reports after a layout pass, reaches its listener. The false
        // argument skips the animation.
        View screen = list.getWindow().getDecorView();
        screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 480, 800);
        shadowOf(getMainLooper()).idle();
        assertEquals(HeritageMapActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        // After the switch the last key still resolves to the list activity, and the camera key
        // resolves to the AR activity.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(app);
        assertEquals(HeritageListActivity.class.getName(),
                HeritageIntentFactory.createIntent(app, "last", preferences).getComponent().getClassName());
        assertEquals(HeritageARActivity.class.getName(),
                HeritageIntentFactory.createIntent(app, "camera", preferences).getComponent().getClassName());
    }

    @Test
    public void mapShowsAMarkerPerPlaceWhoseInfoWindowOpensTheDetails() {
        // The map key opens HeritageMapActivity, which shows a marker for each of the three places
        // within the radius.
        HeritageMapActivity activity = start(HeritageMapActivity.class,
                HeritageIntentFactory.createIntent(app, "map", PreferenceManager.getDefaultSharedPreferences(app)));
        // The one-element array takes the map out of the callback, which can only capture
        // effectively final locals. Idling delivers the map.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        shadowOf(getMainLooper()).idle();

        List<Marker> markers = map[0].getMarkers();
        assertEquals(3, markers.size());
        // The second marker is Killhope. Its title has a left-to-right mark (U+200E) before the
        // name, and its snippet is the address.
        Marker killhope = markers.get(1);
        assertEquals("\u200EKillhope Lead Mining Museum", killhope.getTitle());
        assertEquals("Cowshill, Weardale, County Durham", killhope.getSnippet());
        // The marker's latitude must match 54.7836 to within 1e-9, and the map's my-location layer
        // must be on.
        assertEquals(54.7836, killhope.getPosition().latitude, 1e-9);
        assertTrue(map[0].isMyLocationEnabled());

        map[0].performInfoWindowClick(killhope);
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(HeritageDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The marker's tag is the place's map entity, and the details intent must carry that
        // entity's id.
        assertEquals(((HeritagePlaceMapViewEntity) killhope.getTag()).getId(), details.getIntExtra("heritage_place_id", 0));
    }

    @Test
    public void arShowsABillboardPerPlaceThatOpensTheDetails() throws Exception {
        // the photos as the storage hands them out: files on this device
        File photo = File.createTempFile("heritage", ".png");
        // A 60 by 60 ARGB bitmap compressed at quality 100 gives Picasso a real PNG to decode.
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Each of the three places in the radius gets that file's URI as its thumbnail download
        // URL, so thumbnails load from disk.
        for (String key : new String[]{"high-force", "killhope", "nenthead-mines"}) {
            FirebaseDatabase.getInstance().getReference("pennines/heritage/places/published/" + key + "/thumbnailPhoto/downloadUrl")
                    .setValue(Uri.fromFile(photo).toString());
        }
        HeritageARActivity activity = start(HeritageARActivity.class,
                HeritageIntentFactory.createIntent(app, "camera", PreferenceManager.getDefaultSharedPreferences(app)));
        // Picasso decodes on its own threads and hands its results over in batches, 200 ms apart
        for (int i = 0; i < 500 && activity.arView.getBillboards().size() < 3; i++) {
            // Up to 500 rounds, each of 10 ms real time so Picasso's threads can work and 50 ms of
            // looper time so its batches land, until three billboards show. That is about 5 s of
            // real waiting at most.
            Thread.sleep(10);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
        }

        // The count, the AR view and the radar view must agree on three billboards, one for each
        // place.
        assertEquals(3, activity.getBillboardCount());
        assertEquals(3, activity.arView.getBillboards().size());
        assertEquals(3, activity.radarView.getBillboards().size());
        Billboard billboard = activity.arView.getBillboards().get(0);
        // A billboard carries the place's AR entity as data, and tapping it opens the details with
        // that entity's id.
        HeritagePlaceARViewEntity place = (HeritagePlaceARViewEntity) billboard.getData();
        activity.onBillboardClick(billboard);
        assertEquals(place.getId(), shadowOf(activity).getNextStartedActivity().getIntExtra("heritage_place_id", 0));
    }

    /** The details of the place in the given row of the list, as the list opens them. */
    private HeritageDetailsActivity openDetails(int row) {
        HeritageListActivity list = start(HeritageListActivity.class, HeritageListActivity.Companion.createIntent(app));
        RecyclerView recyclerView = list.findViewById(R.id.recyclerView);
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 480, 2400);
        recyclerView.getChildAt(row).performClick();
        return start(HeritageDetailsActivity.class, shadowOf(list).getNextStartedActivity());
    }

    @Test
    public void detailsShowThePlacePlayTheAudioGuideAndCallOpenTheWebsiteAndDirections() {
        // Robolectric's media player needs media info for a data source before it can prepare it.
        // This gives the audio guide a 90000 ms (90 s) duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("https://places-app.example/pennines/heritage/killhope/audio-guide.mp3"),
                new ShadowMediaPlayer.MediaInfo(90000, 0));
        HeritageDetailsActivity details = openDetails(1);
        View root = details.getWindow().getDecorView();

        assertEquals("Killhope Lead Mining Museum", text(root, R.id.textview_event_details_name));
        assertEquals("Cowshill, Weardale, County Durham", text(root, R.id.textview_event_details_place));
        assertEquals("Museum", text(root, R.id.textview_event_details_category));
        // Killhope's price of 10 shows with the euro sign. It has wheelchair access, no price info
        // and a single photo, so there is one page and one dot.
        assertEquals("\u20ac10", text(root, R.id.textview_event_details_price));
        assertEquals(View.VISIBLE, root.findViewById(R.id.imageview_event_details_accessibility).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.textview_event_details_price_info).getVisibility());
        assertEquals(1, ((ViewPager) root.findViewById(R.id.viewpager_event_details)).getAdapter().getCount());
        assertEquals(1, ((ScrollDotsView) root.findViewById(R.id.scrolldotsview_event_details)).getNumCircles());

        TextView header = root.findViewById(R.id.textviewAudioVideoHeader);
        assertEquals(app.getString(R.string.heritage_audio_guide_title), header.getText().toString());
        // Tapping the header prepares the audio guide. After the looper idles, the time label
        // shows, the seek bar's maximum is the 90000 ms duration and the progress bar is hidden.
        header.performClick();
        shadowOf(getMainLooper()).idle();
        TextView audio = root.findViewById(R.id.textviewAudioTime);
        assertEquals(View.VISIBLE, audio.getVisibility());
        assertEquals(90000, ((SeekBar) root.findViewById(R.id.seekBarAudio)).getMax());
        assertEquals(View.GONE, root.findViewById(R.id.progressBarAudioVideo).getVisibility());
        // Each tap on the time label toggles playback. Its start drawable is the pause icon while
        // playing and the play icon once paused.
        audio.performClick();
        assertEquals(R.drawable.ic_heritage_pause, shadowOf(audio.getCompoundDrawablesRelative()[0]).getCreatedFromResId());
        audio.performClick();
        assertEquals(R.drawable.ic_heritage_play, shadowOf(audio.getCompoundDrawablesRelative()[0]).getCreatedFromResId());

        root.findViewById(R.id.layout_event_details_call_button).performClick();
        Intent call = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        // The dial intent keeps the phone number as written after tel:.
        assertEquals("tel:+44 1632 960123", call.getDataString());
        // a browser to take the links
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "org.example.browser";
        browser.activityInfo.name = "Browser";
        // Registers the browser for exactly the two view intents the web and directions buttons
        // send, so both of them resolve.
        for (String link : new String[]{"https://places-app.example/pennines/heritage/killhope", "http://maps.google.com/maps?daddr=54.7836,-2.2781"}) {
            shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(link)), browser);
        }
        shadowOf(getMainLooper()).idle(); // the buttons take one click a frame
        root.findViewById(R.id.layout_event_details_web_button).performClick();
        assertEquals("https://places-app.example/pennines/heritage/killhope", shadowOf(details).getNextStartedActivity().getDataString());
        Button directions = root.findViewById(R.id.layout_event_details_directions_button);
        // 678 m is the distance from the viewer to Killhope's coordinates, which are also the
        // directions destination.
        assertEquals("678 m", directions.getText().toString());
        shadowOf(getMainLooper()).idle();
        directions.performClick();
        assertEquals("http://maps.google.com/maps?daddr=54.7836,-2.2781", shadowOf(details).getNextStartedActivity().getDataString());
    }

    @Test
    public void aSecondTapOnTheAudioGuideHeaderEndsThePlayerOfTheFirst() {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("https://places-app.example/pennines/heritage/killhope/audio-guide.mp3"),
                new ShadowMediaPlayer.MediaInfo(90000, 0));
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // The listener collects the shadow of every player created, so the test can count them and
        // check the first one's state.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        View root = openDetails(1).getWindow().getDecorView();
        TextView header = root.findViewById(R.id.textviewAudioVideoHeader);
        header.performClick();
        shadowOf(getMainLooper()).idle();
        root.findViewById(R.id.textviewAudioTime).performClick();

        // A second header tap creates a new player and ends the first. Two players then exist, the
        // first in state END, and the audio controls stay shown.
        header.performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(2, players.size());
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
        assertEquals(View.VISIBLE, root.findViewById(R.id.textviewAudioTime).getVisibility());
    }

    @Test
    public void theSeekBarFollowsAPlayingAudioGuideWithoutTimedText() {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("https://places-app.example/pennines/heritage/killhope/audio-guide.mp3"),
                new ShadowMediaPlayer.MediaInfo(90000, 0));
        View root = openDetails(1).getWindow().getDecorView();
        root.findViewById(R.id.textviewAudioVideoHeader).performClick();
        shadowOf(getMainLooper()).idle();
        root.findViewById(R.id.textviewAudioTime).performClick();

        // Advancing the looper clock by 3 seconds runs the updates posted to the main looper,
        // which must have moved the seek bar past 0 during playback.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(((SeekBar) root.findViewById(R.id.seekBarAudio)).getProgress() > 0);
    }

    @Test
    public void aVideoGuideShowsThePlayerInsteadOfTheAudioControls() {
        // Row 0 is High Force, whose guide is a video, so the header shows the video title and the
        // audio seek bar is gone.
        HeritageDetailsActivity details = openDetails(0);
        View root = details.getWindow().getDecorView();
        TextView header = root.findViewById(R.id.textviewAudioVideoHeader);
        assertEquals(app.getString(R.string.heritage_video_guide_title), header.getText().toString());
        assertEquals(View.GONE, root.findViewById(R.id.seekBarAudio).getVisibility());

        // Tapping the header shows the PlayerView with a player attached. The progress bar shows
        // at once and is hidden after the looper idles.
        header.performClick();
        PlayerView player = root.findViewById(R.id.videoPlayerView);
        assertEquals(View.VISIBLE, player.getVisibility());
        assertTrue(player.getPlayer() != null);
        assertEquals(View.VISIBLE, root.findViewById(R.id.progressBarAudioVideo).getVisibility());
        shadowOf(getMainLooper()).idle();
        assertEquals(View.GONE, root.findViewById(R.id.progressBarAudioVideo).getVisibility());
    }
}
