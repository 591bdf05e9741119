/*
 * Shows a single event on a full-screen map. onCreate unwraps the Event from the intent, puts its
 * name in the toolbar and requests the map. onMapReady then places a category marker at the event
 * and centres on it with zoom controls on. The event field must be assigned before setupToolbar
 * and getMapAsync, since both the title and the marker read it, and the location layer follows the
 * screen's resume and pause once the map is present.
 */
package com.EvmeBex.WAMLibrary.ui.feature.eventdetails;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;

import app.EvmeBex.WorldAroundMeLite.R;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.EvmeBex.WAMLibrary.data.remote.model.genoa.Event;
import com.EvmeBex.WAMLibrary.ui.base.BaseActivity;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import org.parceler.Parcels;

import unnamed.CategoryResources;

public class EventMapActivity extends BaseActivity implements OnMapReadyCallback {

    private Event event;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    /**
     * Null until onMapReady; the resume and pause handlers skip the location layer until then.
     */
    private GoogleMap map;


    /**
     * The "event" extra key must match what onCreate unwraps; EventDetailsActivity opens this
     * screen through it.
     */
    public static Intent createIntent(Context context, Event event) {
        Intent intent = new Intent(context, EventMapActivity.class);
        intent.putExtra("event", Parcels.wrap(event));
        return intent;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_details_map);
        ButterKnife.bind(this);

        // Assigned before setupToolbar and getMapAsync, which both depend on it.
        event = Parcels.unwrap(getIntent().getParcelableExtra("event"));

        setupToolbar();

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);

        logScreen("Event Details Map");
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.a(true);
            actionBar.a(event.getName().getLocalisedText(this));
        }
    }


    @Override
    public void onMapReady(GoogleMap map) {
        this.map = map;

        // Turned on here too, because the map can arrive after onResume has already run while map
        // was null.
        map.setMyLocationEnabled(true);
        // Zoom buttons are on here, unlike on the small map of the details screen.
        map.getUiSettings().setZoomControlsEnabled(true);

        MarkerOptions markerOptions = new MarkerOptions();
        LatLng latLng = new LatLng(event.getLocation().getLatitude(), event.getLocation().getLongitude());
        markerOptions.position(latLng);

        markerOptions.icon(BitmapDescriptorFactory.fromResource(CategoryResources.getMarkerIcon(event.getCategory())));
        markerOptions.visible(true);
        map.addMarker(markerOptions);
        // Same position and zoom 15 as the details screen's map, so the two views match.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
    }

    @Override
    public void onResume() {
        super.onResume();
        if (map != null) {
            map.setMyLocationEnabled(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The location layer stays off while paused and is turned back on in onResume.
        if (map != null) {
            map.setMyLocationEnabled(false);
        }
    }
}
