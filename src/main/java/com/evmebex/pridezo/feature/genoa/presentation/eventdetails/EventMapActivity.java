/*
 * A full-screen map of one Event passed through the Intent. The toolbar title is the event's
 * localised name, and a category marker sits at the event's location. onCreate binds the toolbar,
 * unwraps the event, sets up the toolbar and then asks for the map. onMapReady stores the map,
 * turns on my-location and zoom controls, and centres the camera on the marker at zoom 15. onPause
 * and onResume switch the my-location layer off and on once the map exists.
 */
package com.evmebex.pridezo.feature.genoa.presentation.eventdetails;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import app.EvmeBex.WorldAroundMeLite.R;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.evmebex.pridezo.feature.genoa.data.model.Event;
import com.evmebex.pridezo.ui.base.BaseActivity;

import org.parceler.Parcels;

import unnamed.CategoryIcons;

public class EventMapActivity extends BaseActivity implements OnMapReadyCallback {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * Unwrapped in onCreate before setupToolbar, which reads the name, and before the map is
     * requested.
     */
    private Event event;
    /**
     * Null until onMapReady runs; the lifecycle methods check it before toggling my-location.
     */
    private GoogleMap map;

    /**
     * The "event" key must match the one onCreate reads. The event is wrapped with Parceler.
     */
    public static Intent createIntent(Context context, Event event) {
        Intent intent = new Intent(context, EventMapActivity.class);
        intent.putExtra("event", Parcels.wrap(event));
        return intent;
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            // The title is set only when an action bar exists, using the localised name.
            actionBar.setTitle((CharSequence) event.getName().getLocalisedText(this));
        }
    }

    @Override
    public void onMapReady(GoogleMap map) {
        this.map = map;

        map.setMyLocationEnabled(true);
        map.getUiSettings().setZoomControlsEnabled(true);

        MarkerOptions markerOptions = new MarkerOptions();
        LatLng latLng = new LatLng(event.getLocation().getLatitude(), event.getLocation().getLongitude());
        markerOptions.position(latLng);
        markerOptions.icon(BitmapDescriptorFactory.fromResource(CategoryIcons.getMarkerIcon(event.getCategory())));
        markerOptions.visible(true);
        map.addMarker(markerOptions);
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_details_map);

        ButterKnife.bind(this);

        event = (Event) Parcels.unwrap(getIntent().getParcelableExtra("event"));
        setupToolbar();

        ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map))
                .getMapAsync(this);
        logScreenView("Event Details Map");
    }

    /**
     * Turns off the my-location layer while the screen is paused; onResume turns it back on.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (map != null) {
            map.setMyLocationEnabled(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (map != null) {
            map.setMyLocationEnabled(true);
        }
    }
}
