/*
 * Lets the user pick a location by panning a map under a fixed crosshair image; the camera centre
 * becomes the chosen point. It starts from the latitude and longitude extras written by
 * createIntent, falling back to the last known location. The done menu item returns the current
 * point as the same extras with RESULT_OK. Up goes through onBackPressed without setting a result.
 */
package com.EvmeBex.WAMLibrary.feature.personalplaces.presentation;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import app.EvmeBex.WorldAroundMeLite.R;

import butterknife.ButterKnife;

import com.EvmeBex.WAMLibrary.ui.base.BaseActivity;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import unnamed.Logger;
import unnamed.Coordinates;
import unnamed.LocationProvider2;

@SuppressLint("MissingPermission")
public class AddPersonalPlaceMapActivity extends BaseActivity implements OnMapReadyCallback {

    Toolbar toolbar;

    ImageView crosshair;

    private GoogleMap map;

    /**
     * Starts as the passed extras and is replaced with the camera target whenever the camera comes
     * to rest; returnLocation sends whatever it holds.
     */
    private Coordinates coordinates;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personalplaces_add_map);
        ButterKnife.bind(this);
        setupToolbar();

        Intent intent = getIntent();
        // Missing extras default to 0.0, which sends onMapReady down the last-known-location path.
        double latitude = intent.getDoubleExtra("latitude", 0.0);
        double longitude = intent.getDoubleExtra("longitude", 0.0);

        coordinates = new Coordinates(latitude, longitude);

        Logger.debug("latitude %f", coordinates.getLatitude());
        Logger.debug("longitude %f", coordinates.getLongitude());


        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(getString(R.string.addPlaceMapTitle));
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.add_personalplace_map_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        } else if (item.getItemId() == R.id.done_addpersonalplace_map) {
            returnLocation();
        }
        return true;
    }

    /**
     * The extras use the keys that AddPersonalPlaceActivity.onActivityResult reads for request
     * 111.
     */
    private void returnLocation() {
        Intent intent = new Intent();
        intent.putExtra("latitude", coordinates.getLatitude());
        intent.putExtra("longitude", coordinates.getLongitude());
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        map.setMyLocationEnabled(true);

        LatLng myLocation;

        // Start at the passed coordinates, else at the last known location
        if (coordinates.getLatitude() == 0 || coordinates.getLongitude() == 0) {
            // Reached when either passed coordinate equals zero. If there is no last known
            // location either, the camera starts at (0, 0).
            Location currentLocation = LocationProvider2.getLastLocation();

            double latitude = 0.0;
            double longitude = 0.0;

            if (currentLocation != null) {
                latitude = currentLocation.getLatitude();
                longitude = currentLocation.getLongitude();
            }

            myLocation = new LatLng(latitude, longitude);
        } else {
            myLocation = new LatLng(coordinates.getLatitude(), coordinates.getLongitude());
        }

        // Zoom 16 gives a closer start than the zoom 15 used on the form screen.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(myLocation, 16));
        // Keep the point under the crosshair as the chosen location
        map.setOnCameraIdleListener(() -> {
            CameraPosition cameraPosition = map.getCameraPosition();
            Logger.debug(cameraPosition.toString());
            LatLng latLng = cameraPosition.target;

            // The target is the map point under the screen centre, where the crosshair sits.
            coordinates = new Coordinates(latLng.latitude, latLng.longitude);
        });
    }

    @Override
    protected void onResume() {
        // The my-location layer is on only while resumed and is switched off in onPause.
        super.onResume();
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

    /**
     * Packs the start point as the latitude and longitude extras that onCreate reads.
     */
    public static Intent createIntent(Context context,
                                      Double latitude,
                                      Double longitude) {
        Intent intent = new Intent(context, AddPersonalPlaceMapActivity.class);
        intent.putExtra("latitude", latitude);
        intent.putExtra("longitude", longitude);
        return intent;
    }
}
