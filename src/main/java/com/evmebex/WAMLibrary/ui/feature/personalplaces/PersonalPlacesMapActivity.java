/*
 * Shows the user's personal places as markers on a map and fits the camera around the user and
 * nearby places. onCreate binds views, injects and attaches the presenter, sizes the camera area
 * and requests the map asynchronously. Only when onMapReady delivers the map does it ask the
 * presenter to load places, so showPlaces draws markers on a non-null map. Each marker carries its
 * PersonalPlace as a tag, which onInfoWindowClick reads back to open the edit screen. The
 * my-location layer follows resume and pause, and the toolbar spinner switches to the AR or list
 * screen.
 */
package com.EvmeBex.WAMLibrary.ui.feature.personalplaces;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import app.EvmeBex.WorldAroundMeLite.R;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.EvmeBex.WAMLibrary.PrideZo;
import com.EvmeBex.WAMLibrary.ui.base.BaseResultsViewActivity;
import com.EvmeBex.WAMLibrary.ui.feature.personalplaces.PersonalPlacesContract.PersonalPlacesPresenter;
import com.EvmeBex.WAMLibrary.ui.feature.personalplaces.PersonalPlacesContract.PersonalPlacesView;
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

import java.util.List;

import javax.inject.Inject;

import unnamed.ActivityComponent;
import unnamed.AnalyticsLogger;
import unnamed.ComponentBuilder;
import unnamed.CurrentLocation;
import unnamed.DistanceCalculator;
import unnamed.Logger;
import unnamed.PersonalPlace;

public class PersonalPlacesMapActivity extends BaseResultsViewActivity implements PersonalPlacesView, GoogleMap.OnInfoWindowClickListener, OnMapReadyCallback {

    public static Intent createIntent(Context context) {
        return new Intent(context, PersonalPlacesMapActivity.class);
    }

    private ActivityComponent component;
    /**
     * Used as both the width and the height of the area the camera fits bounds into; the edge
     * padding is the fixed 50 passed next to it.
     */
    private int mapPadding;
    /**
     * Null until onMapReady, which is why onResume and onPause check it: they can run before the
     * map arrives.
     */
    private GoogleMap map;
    /**
     * Decoded once in onCreate and reused for every marker.
     */
    private Bitmap markerIcon;

    @Inject PersonalPlacesPresenter<PersonalPlacesView> presenter;

    @BindView(R.id.mapToolbar) Toolbar toolbar;
    @BindView(R.id.spinnerInToolbar) Spinner toolbarSpinner;

    private ActivityComponent getComponent() {
        if(component == null) {
            component = ComponentBuilder.builder()
                    .appComponent(((PrideZo) getApplication()).getAppComponent())
                    .build();
        }
        return component;
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personalplaces_map);
        ButterKnife.bind(this);
        getComponent().inject(this);

        presenter.attachView(this);

        /* Toolbar */
        setupToolbarSpinner(toolbar, toolbarSpinner, R.layout.actionbar_spinner_title_view, 2, getString(R.string.personal_places), onItemSelectedListener);

        markerIcon = getBitmapFromDrawable(R.drawable.ic_map_personalplace);
        // Example: a 1080 x 1920 screen with ab_height of 168 px gives mapHeight 1920 - 2*168 =
        // 1584 and mapPadding min(1080, 1584) = 1080, so the bounds are fitted into a 1080 x 1080
        // square.
        int mapWidth = getResources().getDisplayMetrics().widthPixels;
        int mapOuterPadding = getResources().getDimensionPixelSize(R.dimen.ab_height);
        int mapHeight = (getResources().getDisplayMetrics().heightPixels - (mapOuterPadding * 2));
        mapPadding = Math.min(mapWidth, mapHeight);
        SupportMapFragment mapFragment = (SupportMapFragment)getSupportFragmentManager().findFragmentById(R.id.map);
        // The map arrives later through onMapReady, and nothing in this class uses map before
        // then.
        mapFragment.getMapAsync(this);


        trackScreen("Events Map");
    }
    @Override protected void onResume() {
        super.onResume();
        if (map != null) {
            // Turns the my-location layer back on after onPause turned it off.
            map.setMyLocationEnabled(true);
        }
    }
    @Override protected void onPause() {
        super.onPause();
        if (map != null) {
            map.setMyLocationEnabled(false);
        }
    }
    @Override protected void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }

    @Override public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        map.setMyLocationEnabled(true);

        // Loading starts here rather than in onCreate because addMarkers needs map to be set.
        presenter.loadPlaces();
    }

    private void addMarkers(List<PersonalPlace> places) {
        // Starting the bounds with the user's location gives the builder at least one point, so
        // build succeeds even when places is empty.
        LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
        Location currentLocation = CurrentLocation.getLocation();
        boundsBuilder.include(new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude()));
        for(int i=0; i<places.size(); i++) {
            PersonalPlace place = places.get(i);
            MarkerOptions options = new MarkerOptions();
            options.icon(BitmapDescriptorFactory.fromBitmap(markerIcon));
            options.position(new LatLng(place.getLocation().getLatitude(), place.getLocation().getLongitude()));
            // The marker title is the name prefixed with U+200E, the left-to-right mark.
            options.title("\u200E" + place.getName());
            options.snippet(place.getAddress());
            options.visible(true);

            Marker marker = map.addMarker(options);
            // The tag is how onInfoWindowClick gets the place back.
            marker.setTag(place);

            // Only include distances less than 10 km
            if (DistanceCalculator.distanceBetween(currentLocation, place.getLocation()) < 10*1000)  {
                boundsBuilder.include(marker.getPosition());
            }

            // Set info click listener
            map.setOnInfoWindowClickListener(this);
        }
        LatLngBounds bounds = boundsBuilder.build();
        // moveCamera jumps without animation. Passing an explicit width and height lets
        // newLatLngBounds be used before the map view has been laid out.
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(bounds, mapPadding, mapPadding, 50);
        map.moveCamera(cameraUpdate);
    }
    @Override public void onInfoWindowClick(Marker marker) {
        // The cast relies on each marker having been given a PersonalPlace tag in addMarkers.
        PersonalPlace place = (PersonalPlace) marker.getTag();
        Logger.i("onInfoWindowClick: %s", place.getName());
        // Unlike the list screen, this starts the edit screen without a request code, so no result
        // message follows here.
        startActivity(AddPersonalPlaceActivity.newEditIntent(this, place.getId()));

        Bundle bundle = new Bundle();
        bundle.putString("action", "click");
        AnalyticsLogger.logEvent(this, "personal_places", bundle);

        trackEvent("personal_places", "click", "personal_places_map");
    }

    // PersonalPlacesView member functions
    @Override public void showPlaces(List<PersonalPlace> items) {
        addMarkers(items);
    }
    /**
     * Errors and the empty state bring no visible change on this screen.
     */
    @Override public void showError(String message) {
    }
    @Override public void showEmptyState() {
    }

    /**
     * This screen passes 2 to setupToolbarSpinner. Position 0 opens the AR screen and 1 the list
     * screen; any other position opens nothing, though the fade below still runs.
     */
    AdapterView.OnItemSelectedListener onItemSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            if (position == 0) {
                Intent intent = PersonalPlacesARActivity.createIntent(PersonalPlacesMapActivity.this);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                trackEvent("personal_places", "view_switched personal_places_map", "personal_places_ar");
            }
            else if (position == 1) {
                Intent intent = PersonalPlacesListActivity.createIntent(PersonalPlacesMapActivity.this);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                trackEvent("personal_places", "view_switched personal_places_map", "personal_places_list");
            }
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
        @Override public void onNothingSelected(AdapterView<?> parent) {}
    };
}
