/*
 * Lets the user choose a point by panning the map under a fixed crosshair; the camera's centre
 * becomes the selection. Starting coordinates arrive as "latitude"/"longitude" extras from
 * newIntent. The camera opens there, or at the last known device location when either value is 0.
 * Each time the camera stops moving, its centre is copied into selectedLocation. Done returns that
 * point in the same two extras with RESULT_OK, while Up or Back finishes without setting a result.
 */
package com.evmebex.pridezo.feature.personalplaces.presentation;

import android.annotation.SuppressLint;
import android.app.Activity;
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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.evmebex.pridezo.ui.base.BaseActivity;

import timber.log.Timber;
import unnamed.Coordinates;
import unnamed.LastLocationProvider;

@SuppressLint("MissingPermission")
public class AddPersonalPlaceMapActivity extends BaseActivity implements OnMapReadyCallback {

  @BindView(R.id.toolbar) Toolbar toolbar;
  @BindView(R.id.imageview_crosshair) ImageView crosshair;

  private GoogleMap googleMap;
  /**
   * Holds the intent's coordinates until the first camera-idle event, then the map centre.
   */
  private Coordinates selectedLocation;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_personalplaces_add_map);
    ButterKnife.bind(this);

    setupToolbar();

    // Get location (if we have one) from Intent extras
    Intent intent = getIntent();
    // Missing extras default to 0.
    double latitude = intent.getDoubleExtra("latitude", 0);
    double longitude = intent.getDoubleExtra("longitude", 0);
    selectedLocation = new Coordinates(latitude, longitude);
    Timber.d("latitude %f", selectedLocation.getLatitude());
    Timber.d("longitude %f", selectedLocation.getLongitude());
    // Set up map
    ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(this);
  }

  @Override public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.add_personalplace_map_menu, menu);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem menuItem) {
    if (menuItem.getItemId() == android.R.id.home) {
      onBackPressed();
    } else if (menuItem.getItemId() == R.id.done_addpersonalplace_map) {
      confirmSelection();
    }
    // Every item is reported as handled.
    return true;
  }

  // Turn off the my-location layer while paused. The map may not be ready yet.
  @Override protected void onPause() {
    super.onPause();
    if (googleMap != null) {
      googleMap.setMyLocationEnabled(false);
    }
  }

  // Turn the my-location layer back on. The map may not be ready yet.
  @Override protected void onResume() {
    super.onResume();
    if (googleMap != null) {
      googleMap.setMyLocationEnabled(true);
    }
  }

  public static Intent newIntent(Context context, Double latitude, Double longitude) {
    Intent intent = new Intent(context, AddPersonalPlaceMapActivity.class);
    // AddPersonalPlaceActivity.onMapPicked passes its current selection here, including the (0,0)
    // "nothing picked" value.
    intent.putExtra("latitude", latitude);
    intent.putExtra("longitude", longitude);
    return intent;
  }

  @Override public void onMapReady(GoogleMap googleMap) {
    this.googleMap = googleMap;

    // Enable the location layer.
    googleMap.setMyLocationEnabled(true);
    // Default to last known location but only if we don't already have a location from the caller
    LatLng above;
    // Both coordinates must be non-zero to be used; for example, (0.0, 12.5) falls back to the
    // last known location, or to (0,0) when there is none.
    if (selectedLocation.getLatitude() != 0.0 && selectedLocation.getLongitude() != 0) {
      above = new LatLng(selectedLocation.getLatitude(), selectedLocation.getLongitude());
    } else {
      Location location = LastLocationProvider.getLastLocation();
      above = new LatLng(
          location != null ? location.getLatitude() : 0.0,
          location != null ? location.getLongitude() : 0.0);
    }
    // The picker opens one zoom level closer than the form's map, which uses 15.
    googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(above, 16));
    // Track the map centre as the selected location.
    googleMap.setOnCameraIdleListener(this::updateSelectedLocation);
  }

  private void updateSelectedLocation() {
    CameraPosition cameraPosition = googleMap.getCameraPosition();
    // Debug code
    Timber.d(cameraPosition.toString());
    // The centre is read only when the camera goes idle, not during the drag.
    selectedLocation = new Coordinates(
        cameraPosition.target.latitude,
        cameraPosition.target.longitude);
  }

  // Called when user confirms pressing "Done". Passes result back to calling Activity.
  private void confirmSelection() {
    Intent resultIntent = new Intent();
    // These extra keys are the ones AddPersonalPlaceActivity reads for request code 111.
    resultIntent.putExtra("latitude", selectedLocation.getLatitude());
    resultIntent.putExtra("longitude", selectedLocation.getLongitude());
    setResult(Activity.RESULT_OK, resultIntent);
    finish();
  }

  private void setupToolbar() {
    setSupportActionBar(toolbar);
    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.setTitle(getString(R.string.addPlaceMapTitle));
      actionBar.setDisplayHomeAsUpEnabled(true);
    }
  }
}
