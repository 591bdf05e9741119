/*
 * Lets the user pick a location by panning a map under a fixed crosshair, then returns that
 * location to the caller. The "latitude"/"longitude" extras seed selectedPosition. onMapReady
 * centres the camera on that position, or on the current location when it is unset. Each time the
 * camera comes to rest, selectedPosition is replaced by the camera target. The Done menu item
 * sends the last stored position back as a result and finishes. The my-location layer is switched
 * on and off with resume and pause, but only after the map has arrived asynchronously.
 */
package com.EvmeBex.WAMLibrary.ui.feature.personalplaces;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;

import app.EvmeBex.WorldAroundMeLite.R;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.EvmeBex.WAMLibrary.ui.base.BaseActivity;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import unnamed.CurrentLocation;
import unnamed.GeoPoint;
import unnamed.Logger;

@SuppressLint("MissingPermission")
public class AddPersonalPlaceMapActivity extends BaseActivity implements OnMapReadyCallback {

    /**
     * @param context   Context to be passed to intent
     * @param latitude  Selected device latitude
     * @param longitude Selected device longitude
     * @return Returns Intent for this activity.
     */
    public static Intent createIntent(Context context, Double latitude, Double longitude) {
        // The keys "latitude" and "longitude" must match the keys read in onCreate and written
        // back in returnSelectedPosition.
        Intent intent = new Intent(context, AddPersonalPlaceMapActivity.class);
        intent.putExtra("latitude", latitude);
        intent.putExtra("longitude", longitude);
        return intent;
    }

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.imageview_crosshair)
    ImageView crosshair;

    private GoogleMap map;
    private GeoPoint selectedPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personalplaces_add_map);
        ButterKnife.bind(this);
        setupToolbar();
        Intent intent = getIntent();
        // Missing extras default to 0. onMapReady reads a zero coordinate as "no position given".
        double lat = intent.getDoubleExtra("latitude", 0);
        double lng = intent.getDoubleExtra("longitude", 0);

        selectedPosition = new GeoPoint(lat, lng);

        Logger.debug("latitude %f", selectedPosition.getLatitude());
        Logger.debug("longitude %f", selectedPosition.getLongitude());
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // The map arrives later through onMapReady, so map stays null until then. That is why
        // onResume and onPause check it for null.
        mapFragment.getMapAsync(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Before the first onMapReady there is nothing to enable; onMapReady turns the layer on
        // itself.
        if (map != null) {
            map.setMyLocationEnabled(true);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (map != null) {
            map.setMyLocationEnabled(false);
        }
    }

    private void setupToolbar() {
        a(toolbar);
        ActionBar ab = c_();
        // The action bar may be null, so the title and flag are set only when one exists.
        if (ab != null) {
            ab.a(getString(R.string.addPlaceMapTitle));
            ab.a(true);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.add_personalplace_map_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up behaves like Back. No result is set, so the caller receives the default cancelled
        // result and no position.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        } else if (item.getItemId() == R.id.done_addpersonalplace_map) {
            returnSelectedPosition();
        }

        // Returns true for every item, so each selection counts as handled here.
        return true;
    }

    /**
     * Sends the latest camera target. If the camera has not come to rest since the map opened, it
     * sends the position from the start intent instead.
     */
    private void returnSelectedPosition() {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("latitude", selectedPosition.getLatitude());
        returnIntent.putExtra("longitude", selectedPosition.getLongitude());
        setResult(RESULT_OK, returnIntent);
        finish();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        map.setMyLocationEnabled(true);

        LatLng latLng;
        // Both coordinates must be nonzero for the given position to be used. A point exactly on
        // the equator or the prime meridian counts as unset. For example, (0.0, 12.5) falls back
        // to the current location.
        if (selectedPosition.getLatitude() != 0.0 && selectedPosition.getLongitude() != 0.0) {
            latLng = new LatLng(selectedPosition.getLatitude(), selectedPosition.getLongitude());
        } else {
            Location location = CurrentLocation.getLocation();
            double latitude = 0;
            double longitude = 0;
            // With no known location the camera goes to (0, 0).
            if (location != null) {
                latitude = location.getLatitude();
                longitude = location.getLongitude();
            }
            latLng = new LatLng(latitude, longitude);
        }
        // Jumps straight to zoom level 16 with no animation.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16));

        //listen for camera movements so we can detect when user moves the map underneath a stationary pin
        map.setOnCameraIdleListener(() -> saveCameraPosition());
    }

    /**
     * Camera:
     * This code is to get the information of where the map has moved to
     * we ignore whatever is under the pin and we create a new position using the information of the camera
     */
    private void saveCameraPosition() {
        CameraPosition position = map.getCameraPosition();
        Logger.debug(position.toString());
        // The crosshair stays in the screen centre, so the camera target is the point under it.
        selectedPosition = new GeoPoint(position.target.latitude, position.target.longitude);

    }
}
