package com.EvmeBex.WAMLibrary.feature.genoa.presentation.eventsexplore;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import androidx.appcompat.widget.Toolbar;

import app.EvmeBex.WorldAroundMeLite.R;

import butterknife.ButterKnife;

import com.EvmeBex.WAMLibrary.feature.genoa.data.model.Event;
import com.EvmeBex.WAMLibrary.feature.genoa.presentation.eventdetails.EventDetailsActivity;
import com.EvmeBex.WAMLibrary.ui.base.BaseResultsViewActivity;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

import unnamed.CategoryMapper;
import unnamed.EventRepository;
import unnamed.Logger;
import unnamed.TrackingConstants;

/**
 * Map view showing the events from the shared repository as individual markers on the map.
 *
 */
public class MapActivity extends BaseResultsViewActivity
        implements OnMapReadyCallback, GoogleMap.OnInfoWindowClickListener {

    /**
     * Package-private so that MapActivity_ViewBinding can assign these fields during
     * ButterKnife.bind.
     */
    Toolbar toolbar;
    Spinner toolbarSpinner;

    // the google maps instance that is populated with event markers and the camera bounds set to
    // include the new markers
    private GoogleMap map;

    // the marker icons ordered according to the category indices of CategoryMapper
    private List<Bitmap> markerIcons = new ArrayList<>();

    // width and height in pixels of the area used to fit the camera bounds
    private int cameraPadding;

    /**
     * Performs view setup, loads the marker icons and initiates the asynchronous loading of the
     * map fragment.
     *
     * @param savedInstanceState - previous state on recreation
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_events_map);
        ButterKnife.bind(this);

        // 2 selects the map entry. The spinner order is 0 AR, 1 list, 2 map.
        setupResultsToolbar(toolbar, toolbarSpinner, R.layout.actionbar_spinner_title_view,
                2, getString(R.string.events), spinnerListener);

        // load each category drawable
        markerIcons.add(loadBitmap(R.drawable.ic_map_marker_art));
        // The add order must match the category indices from CategoryMapper. The nine icons give
        // valid indices 0 to 8.
        markerIcons.add(loadBitmap(R.drawable.ic_map_marker_congress));
        markerIcons.add(loadBitmap(R.drawable.ic_map_marker_entertainment));
        markerIcons.add(loadBitmap(R.drawable.ic_map_marker_faire));
        markerIcons.add(loadBitmap(R.drawable.ic_map_marker_kids));
        markerIcons.add(loadBitmap(R.drawable.ic_map_marker_live_genoa));
        markerIcons.add(loadBitmap(R.drawable.ic_map_marker_music));
        markerIcons.add(loadBitmap(R.drawable.ic_map_marker_sports));
        markerIcons.add(loadBitmap(R.drawable.ic_map_marker_theatre));

        // get the screen width
        int screenWidth = getResources().getDisplayMetrics().widthPixels;

        // get the action bar size (in pixels)
        int actionbar = getResources().getDimensionPixelSize(R.dimen.ab_height);

        // get the total vertical screen size with margin of one action bar size on the top and
        // bottom of the screen
        int screenHeightWithMargin = getResources().getDisplayMetrics().heightPixels - 2*actionbar;

        // use the smaller dimension (width or height) for the camera bounds area
        cameraPadding = Math.min(screenWidth, screenHeightWithMargin);


        // begin loading the fragment to which the result markers will be added and initiate the
        // call to onMapReady when done
        final SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // Markers are added only once onMapReady runs, so map stays null until then.
        // findFragmentById gives null if the layout has no R.id.map fragment.
        mapFragment.getMapAsync(this);

        setupAdBanner("Events Map");
    }

    /**
     * Responds to clicks on the info (pop-up) windows by starting the EventDetailsActivity
     * intent for the corresponding marker tag.
     *
     * @param marker Marker that the user tapped.
     */
    @Override
    public void onInfoWindowClick(Marker marker) {
        // Relies on every marker carrying an Event tag, which initPlaceSearchTerms sets for each
        // marker it adds.
        Event event = (Event) marker.getTag();
        startActivity(EventDetailsActivity.createIntent(this, event));
        trackEvent("Map InfoWindow Click", TrackingConstants.EVENTS, event.getName().getEnglishText());
    }

    /**
     * Enables the current location display and adds the event markers to the ready map.
     *
     * @param googleMap the loaded map
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Stored first, because initPlaceSearchTerms reads this.map.
        this.map = googleMap;

        // show the current location on the map
        googleMap.setMyLocationEnabled(true);

        // Showing the location needs the location permission already granted, or the Maps API
        // throws a SecurityException.
        initPlaceSearchTerms();
    }

    /**
     * Helper method to populate the map with result markers from the shared repository to display.
     *
     */
    private void initPlaceSearchTerms(){
        Logger.log("displayMapMarkers");

        // LatLngBounds.Builder.build() needs at least one included point, so an empty
        // repository returns here.
        List<Event> filteredEvents = EventRepository.getEvents();
        if (filteredEvents.isEmpty()) {
            return;
        }


        // build a latitude and longitude bounding box containing all the result location markers;
        // used later to set the camera view origin
        LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();

        // iterate over events and add an event marker for each individual event
        for(int i = 0; i < filteredEvents.size(); i++) {
            Event thisEvent = filteredEvents.get(i);

            // build the marker object with all required attributes and add it to the map
            MarkerOptions markerOptions = new MarkerOptions();
            // Any category index outside 0 to 8 makes markerIcons.get throw.
            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(markerIcons.get(CategoryMapper.getIndex(thisEvent.getCategory()))));
            markerOptions.position(new LatLng(thisEvent.getLocation().getLatitude(), thisEvent.getLocation().getLongitude()));
            // prefix with a left-to-right mark
            markerOptions.title("\u200e" + thisEvent.getName().getLocalisedText(this));
            markerOptions.snippet(thisEvent.getAddress());
            markerOptions.visible(true);

            // add marker to map and store the map-marker association so that individual event data
            // can be displayed in the click listener on the marker
            Marker eventMarker = map.addMarker(markerOptions);
            // onInfoWindowClick reads this tag back and casts it to Event.
            eventMarker.setTag(thisEvent);

            // update the bounds builder to contain the new position
            boundsBuilder.include(markerOptions.getPosition());

            // set the info window click listener on the map to open the details of a marker's event
            map.setOnInfoWindowClickListener(this);
        }

        // create the bounds wrapper for the map camera view origin
        LatLngBounds bounds = boundsBuilder.build();

        // configure the target camera bounds with the area size and a padding of 50 pixels
        CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, cameraPadding, cameraPadding, 50);

        // update the map view with an animated transition from the previous bounds to the
        // current bounds
        map.animateCamera(cu);
    }

    /**
     * Stops location display when the activity is paused.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (map != null) {
            // map is still null if onPause comes before onMapReady. In that case there is nothing
            // to disable.
            map.setMyLocationEnabled(false);
        }
    }

    /**
     * Resumes location display when the activity is resumed.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (map != null) {
            // On first start onResume runs before onMapReady, which enables the location itself.
            map.setMyLocationEnabled(true);
        }

        // store map view as last view
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor prefsEditor = prefs.edit();
        // apply() writes in the background. ListActivity uses the same key with
        // "prefsLastViewList".
        prefsEditor.putString("prefsLastView", "prefsLastViewMap");
        prefsEditor.apply();
    }

    /**
     * Switches to the AR or list view when the toolbar spinner selection changes.
     */
    AdapterView.OnItemSelectedListener spinnerListener = new AdapterView.OnItemSelectedListener() {

        /**
         * Starts the view matching the selected spinner position.
         *
         * @param parent the spinner holding the items
         * @param view the selected item view
         * @param position position of the selected item
         * @param id the row id of the selected item
         */
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            // start intent of the chosen option
            if(position == 0) {
                // CLEAR_TOP brings back an existing AR activity in the task and finishes the
                // activities above it.
                Intent i = new Intent(MapActivity.this, ARActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                trackEvent("Map Navigation Spinner", "ar", TrackingConstants.EVENTS);
            }
            else if (position == 1) {
                Intent i = ListActivity.createIntent(MapActivity.this);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                trackEvent("Map Navigation Spinner", "list", TrackingConstants.EVENTS);
            }

            // This runs for every selection, including position 2, this map's own entry, which
            // starts nothing.
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }

        @Override
        public void onNothingSelected(AdapterView<?> arg0) {
            // no action
        }
    };
}
