/*
 * Full-screen map for one Event. It shows the event's category marker at zoom 15, with zoom
 * controls and the device location, and titles the toolbar with the event's localised name.
 * onCreate binds the toolbar, unwraps the event from the intent, sets the title and then requests
 * the map; onMapReady uses the stored event's location and category. Location display is switched
 * off in onPause and back on in onResume once the map exists.
 */
package com.EvmeBex.WAMLibrary.feature.genoa.presentation.eventdetails;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import app.EvmeBex.WorldAroundMeLite.R;

import butterknife.ButterKnife;

import com.EvmeBex.WAMLibrary.feature.genoa.data.model.Event;
import com.EvmeBex.WAMLibrary.ui.base.BaseActivity;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import org.parceler.Parcels;

import unnamed.CategoryMapper;

public class EventMapActivity extends BaseActivity implements OnMapReadyCallback {

    Toolbar toolbar;

    private GoogleMap googleMap;
    /**
     * Set in onCreate; both the title and onMapReady read it.
     */
    private Event event;

    public static Intent createIntent(Context context, Event event) {
        // Stores the event under "event", the key onCreate unwraps.
        Intent intent = new Intent(context, EventMapActivity.class);
        intent.putExtra("event", Parcels.wrap(event));
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_details_map);
        ButterKnife.bind(this);
        // Must be set before initPlaceSearchTerms, which reads the name, and before the map
        // request whose callback reads the location.
        event = (Event) Parcels.unwrap(getIntent().getParcelableExtra("event"));
        initPlaceSearchTerms();
        ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(this);
        setupAdBanner("Event Details Map");
    }

    private void initPlaceSearchTerms() {
        // The title is set only when an action bar is present.
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.d(true);
            actionBar.a(event.getName().getLocalisedText(this));
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        googleMap.setMyLocationEnabled(true);
        // Unlike the details screen's map, this one shows zoom controls.
        googleMap.getUiSettings().setZoomControlsEnabled(true);
        MarkerOptions markerOptions = new MarkerOptions();
        LatLng location = new LatLng(event.getLocation().getLatitude(), event.getLocation().getLongitude());
        markerOptions.position(location);
        markerOptions.icon(BitmapDescriptorFactory.fromResource(CategoryMapper.getMarkerDrawable(event.getCategory())));
        markerOptions.visible(true);
        googleMap.addMarker(markerOptions);
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(location, 15));
    }

    @Override
    public void onPause() {
        super.onPause();
        // googleMap is null until onMapReady, so a pause before then leaves the map untouched.
        if (googleMap != null) {
            googleMap.setMyLocationEnabled(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (googleMap != null) {
            googleMap.setMyLocationEnabled(true);
        }
    }
}
