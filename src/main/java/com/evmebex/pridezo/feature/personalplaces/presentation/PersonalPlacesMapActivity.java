/*
 * Shows personal places as pins on a map. onCreate injects the presenter, attaches this activity
 * as its view, sets up the toolbar spinner, and prepares the marker icon and a square map size. It
 * then asks the map fragment for the map, and loading starts only in onMapReady, once the map
 * exists. Results arrive through showPlaces, which drops one pin per place and frames the camera
 * around the current location plus any nearby places. Tapping a pin's info window opens that place
 * for editing, and the spinner switches to the AR or list screen.
 */
package com.evmebex.pridezo.feature.personalplaces.presentation;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import androidx.appcompat.widget.Toolbar;

import app.EvmeBex.WorldAroundMeLite.R;

import butterknife.BindView;
import butterknife.ButterKnife;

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
import com.evmebex.pridezo.ui.base.BaseResultsViewActivity;

import java.util.List;

import javax.inject.Inject;

import unnamed.AddressFormatter;
import unnamed.AppComponents;
import unnamed.AppLogger;
import unnamed.DaggerPersonalPlacesComponent;
import unnamed.FirebaseTracker;
import unnamed.LastLocationProvider;

public class PersonalPlacesMapActivity extends BaseResultsViewActivity implements OnMapReadyCallback,
    GoogleMap.OnInfoWindowClickListener, PersonalPlacesView {

    /**
     * Filled by the component in onCreate. It is null until then, so nothing may call it before
     * injection.
     */
    @Inject
    PersonalPlacesPresenter<PersonalPlacesView> presenter;

    @BindView(R.id.mapToolbar)
    Toolbar toolbar;
    @BindView(R.id.spinnerInToolbar)
    Spinner toolbarSpinner;

    /**
     * Null until onMapReady runs. The pause and resume hooks check for null because they can run
     * before the map arrives.
     */
    private GoogleMap map;
    private Bitmap markerIcon;
    /**
     * Side length in pixels of the square that the camera bounds are fitted into, computed once in
     * onCreate.
     */
    private int mapSize;

    public static Intent createIntent(final Context context) {
        return new Intent(context, PersonalPlacesMapActivity.class);
    }

    AdapterView.OnItemSelectedListener spinnerListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
            // Position 0 opens AR and position 1 opens the list. Any other position starts nothing
            // but still applies the fade below.
            if (position == 0) {
                // AR
                Intent intent = PersonalPlacesARActivity.createIntent(PersonalPlacesMapActivity.this);
                // With CLEAR_TOP, an existing copy of the target activity in the task is brought
                // forward and the activities above it are closed, instead of stacking a new copy.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                logAnalyticsEvent("personal_places", "view_switched personal_places_map", "personal_places_ar");
            } else if (position == 1){
                // List
                Intent intent = PersonalPlacesListActivity.createIntent(PersonalPlacesMapActivity.this);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                logAnalyticsEvent("personal_places", "view_switched personal_places_map", "personal_places_list");
            }
            // Fade between views
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {}
    };

    private void addPlaceMarkers(List<PersonalPlace> places) {

        // Collects every point the camera must show, then gives their enclosing rectangle.
        LatLngBounds.Builder builder = new LatLngBounds.Builder();

        // Add current location - needed for situations when there are no nearby
        // place markers to zoom the map to
        Location lastLoc = LastLocationProvider.getLastLocation();
        // Including the current location guarantees the builder has at least one point.
        // LatLngBounds.Builder.build throws IllegalStateException on an empty builder, which would
        // otherwise happen with zero places or none nearby.
        builder.include(new LatLng(lastLoc.getLatitude(), lastLoc.getLongitude()));

        for (int i = 0; i < places.size(); i++) {

            PersonalPlace place = places.get(i);

            // Create map pin
            MarkerOptions markerOptions =
                new MarkerOptions()
                    .icon(BitmapDescriptorFactory.fromBitmap(markerIcon))
                    .position(new LatLng(place.getLocation().getLatitude(), place.getLocation().getLongitude()))
                    .title("\u200E" + place.getName())
                    .snippet(place.getAddress())
                    .visible(true);
            Marker marker = map.addMarker(markerOptions);
            // The place is stored on the marker so that onInfoWindowClick can read it back without
            // a lookup.
            marker.setTag(place);

            // Include places near the current location in the map area
            double distance = AddressFormatter
                    .distanceBetween(lastLoc, place.getLocation());
            // Only places closer than 10000, in the units returned by
            // AddressFormatter.distanceBetween, widen the camera bounds. A place at 12000 still
            // gets a pin, but the camera may not show it.
            if (distance < 10000) {
                builder.include(marker.getPosition());
            }

            map.setOnInfoWindowClickListener(this);

        }

        // Move map to display pins around the current location
        LatLngBounds bounds = builder.build();
        CameraUpdate cameraUpdate
            = CameraUpdateFactory.newLatLngBounds(bounds, mapSize, mapSize, 50);
        map.moveCamera(cameraUpdate);

    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        map.setMyLocationEnabled(true);
        // Loading starts here and not in onCreate, so showPlaces always finds a map to add markers
        // to.
        presenter.loadPlaces();
    }

    /**
     * Errors and the empty state leave the map as it is; nothing is shown to the user.
     */
    @Override
    public void showError(String message) {

    }

    @Override
    public void showPlaces(List<PersonalPlace> places) {
        addPlaceMarkers(places);
    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        // The cast relies on addPlaceMarkers tagging each marker with its PersonalPlace.
        PersonalPlace place = (PersonalPlace) marker.getTag();
        // Display place page
        AppLogger.log("onInfoWindowClick: %s", place.getName());
        // go to details
        startActivity(AddPersonalPlaceActivity.createEditIntent(this, place.getId()));

        // The click is recorded twice: once through FirebaseTracker with an action bundle, and
        // once through logAnalyticsEvent.
        Bundle bundle = new Bundle();
        bundle.putString("action", "click");
        FirebaseTracker.INSTANCE.logEvent(this, "personal_places", bundle);
        logAnalyticsEvent("personal_places", "click", "personal_places_map");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personalplaces_map);
        ButterKnife.bind(this);
        // instantiate DI
        DaggerPersonalPlacesComponent.builder().appComponent(AppComponents.INSTANCE.getComponent(getApplicationContext())).build().inject(this);
        presenter.attachView(this);

        // Set up toolbar with spinner
        setupToolbarSpinner(toolbar, toolbarSpinner, R.layout.actionbar_spinner_title_view, 2, getString(R.string.personal_places), spinnerListener);

        // Marker image
        markerIcon = getBitmapFromDrawable(R.drawable.ic_map_personalplace);
        // Map size
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int actionBarHeight = getResources().getDimensionPixelSize(R.dimen.ab_height);
        // Two action-bar heights are taken off the screen height. For example, a 1080 by 1920
        // screen with an action bar height of 168 gives 1920 - 336 = 1584, and mapSize = min(1080,
        // 1584) = 1080.
        int spaces = actionBarHeight * 2;
        int screenHeight = getResources().getDisplayMetrics().heightPixels - spaces;
        mapSize = Math.min(screenWidth, screenHeight);

        // Start map
        SupportMapFragment mapFragment = (SupportMapFragment)
                getSupportFragmentManager().findFragmentById(R.id.map);
        // The map arrives later through onMapReady, which then triggers the first load.
        mapFragment.getMapAsync(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching disposes the presenter's use case and drops its reference to this activity.
        presenter.detachView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The location layer is turned off while paused and back on in onResume. The null check
        // covers a pause before the map is ready.
        if (map != null) {
            map.setMyLocationEnabled(false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (map != null) {
            map.setMyLocationEnabled(true);
        }
    }
}
