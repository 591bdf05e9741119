/*
 * Shows the user's personal places as markers on a Google map and opens a place for editing when
 * its info window is tapped. onCreate injects dependencies, attaches the presenter, builds the
 * toolbar spinner, works out the camera padding and requests the map asynchronously. onMapReady
 * stores the map and asks the presenter to load places. The presenter answers through showPlaces,
 * which hands them to addMarkers. Each marker carries its PersonalPlace as a tag for the click
 * handler, and the my-location layer is switched off in onPause and back on in onResume.
 */
package com.EvmeBex.WAMLibrary.feature.personalplaces.presentation;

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

import butterknife.ButterKnife;

import com.EvmeBex.WAMLibrary.PrideZo;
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

import java.util.List;

import unnamed.Logger;
import unnamed.AppComponent;
import unnamed.ComponentBuilder;
import unnamed.Analytics;
import unnamed.LocationProvider;
import unnamed.DistanceCalculator;

public class PersonalPlacesMapActivity extends BaseResultsViewActivity implements
    OnMapReadyCallback, GoogleMap.OnInfoWindowClickListener, PersonalPlacesView {

  /**
   * toolbar and toolbarSpinner are filled by PersonalPlacesMapActivity_ViewBinding. presenter is
   * filled by the component's inject call in onCreate.
   */
  Toolbar toolbar;
  Spinner toolbarSpinner;
  ViewPresenter<PersonalPlacesView> presenter;

  /**
   * Created on first use by initPlaceSearchTerms and reused afterwards.
   */
  private AppComponent component;
  /**
   * Stays null until onMapReady runs, which is why onPause and onResume check it.
   */
  private GoogleMap googleMap;
  private Bitmap markerIcon;
  /**
   * Used as both the width and height, in pixels, of the area the camera bounds are fitted into.
   */
  private int mapPadding;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_personalplaces_map);
    ButterKnife.bind(this);

    // Injection must come before attachView, because presenter is null until the component fills
    // it.
    initPlaceSearchTerms().inject(this);
    presenter.attachView(this);

    setupResultsToolbar(toolbar, toolbarSpinner, R.layout.actionbar_spinner_title_view,
        2, getString(R.string.personal_places), spinnerListener);

    markerIcon = loadBitmap(R.drawable.ic_map_personalplace);

    int width = getResources().getDisplayMetrics().widthPixels;
    int actionBarHeight = getResources().getDimensionPixelSize(R.dimen.ab_height);
    // The usable height subtracts two action-bar heights. For example, a 1080×1920 screen with a
    // 168px action bar gives a height of 1920 − 336 = 1584.
    int height = getResources().getDisplayMetrics().heightPixels - 2 * actionBarHeight;

    // In that example mapPadding = min(1080, 1584) = 1080, so the bounds are fitted into a square
    // based on the shorter side.
    mapPadding = Math.min(width, height);

    ((SupportMapFragment) getSupportFragmentManager().findFragmentById(
        R.id.map)).getMapAsync(this);

    setupAdBanner("Events Map");
  }

  /**
   * Builds the component once from the application's initAds result. Later calls return the cached
   * instance.
   */
  private AppComponent initPlaceSearchTerms() {
    if (component == null) {
      ComponentBuilder.Builder builder = ComponentBuilder.builder();
      builder.appComponent(((PrideZo) getApplication()).initAds());
      component = builder.build();
    }
    return component;
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    // Detaching here keeps the presenter from calling back into an activity that is being
    // destroyed.
    presenter.detachView();
  }

  @Override public void onInfoWindowClick(Marker marker) {
    // The tag was set to the place in addMarkers, so the cast recovers the place the marker was
    // made for.
    PersonalPlace place = (PersonalPlace) marker.getTag();

    Logger.log("onInfoWindowClick: %s", place.getName());

    Intent intent = AddPersonalPlaceActivity.createEditIntent(this, place.getId());
    startActivity(intent);

    Bundle params = new Bundle();
    params.putString("action", "click");

    Analytics.INSTANCE.logEvent(this, "personal_places", params);
    trackEvent("personal_places", "click", "personal_places_map");
  }

  @Override public void onMapReady(GoogleMap map) {
    googleMap = map;
    googleMap.setMyLocationEnabled(true);

    // Places are requested only once the map exists, so addMarkers always has a non-null
    // googleMap.
    presenter.loadPlaces();
  }

  @Override public void showPlaces(List<PersonalPlace> places) {
    addMarkers(places);
  }

  @Override public void onEmpty() {

  }

  @Override public void onMessage(String message) {

  }

  @Override protected void onPause() {
    super.onPause();

    // The map may not be ready yet when the activity pauses or resumes, hence the null checks.
    if (googleMap != null)
      googleMap.setMyLocationEnabled(false);
  }

  @Override protected void onResume() {
    super.onResume();

    if (googleMap != null)
      googleMap.setMyLocationEnabled(true);
  }

  /**
   * The camera bounds always start with the user's last location. Every place gets a marker, but
   * only places closer than 10000 by DistanceCalculator's measure widen the bounds. With an empty
   * list, the bounds hold only the user's position.
   */
  private void addMarkers(List<PersonalPlace> places) {
    LatLngBounds.Builder builder = new LatLngBounds.Builder();
    Location location = LocationProvider.getLastLocation();

    builder.include(new LatLng(location.getLatitude(), location.getLongitude()));

    for (int i = 0; i < places.size(); i++) {
      PersonalPlace place = places.get(i);

      MarkerOptions markerOptions = new MarkerOptions();
      markerOptions.icon(BitmapDescriptorFactory.fromBitmap(markerIcon));
      markerOptions.position(new LatLng(place.getLocation().getLatitude(), place.getLocation().getLongitude()));
      // left-to-right mark in front of the name
      markerOptions.title("\u200e" + place.getName());
      markerOptions.snippet(place.getAddress());
      markerOptions.visible(true);

      Marker marker = googleMap.addMarker(markerOptions);
      // The tag links the marker back to its place for onInfoWindowClick.
      marker.setTag(place);

      int distance =
          DistanceCalculator.getDistance(location, place.getLocation());

      // only nearby places widen the camera bounds
      if (distance < 10000)
        builder.include(marker.getPosition());

      // The listener is registered inside the loop. An empty list therefore never registers it,
      // which is harmless because there are no markers to click.
      googleMap.setOnInfoWindowClickListener(this);
    }

    LatLngBounds bounds = builder.build();

    // newLatLngBounds takes the bounds, then a width and height in pixels (both mapPadding here),
    // then 50 pixels of inner padding.
    CameraUpdate update = CameraUpdateFactory.newLatLngBounds(bounds, mapPadding, mapPadding, 50);
    googleMap.moveCamera(update);
  }

  /**
   * Position 0 opens the AR view and position 1 opens the list view, each with
   * FLAG_ACTIVITY_CLEAR_TOP. Any other position starts nothing.
   */
  AdapterView.OnItemSelectedListener spinnerListener =
      new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
          if (i == 0) {
            Intent intent = PersonalPlacesARActivity.createIntent(PersonalPlacesMapActivity.this);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);

            trackEvent("personal_places", "view_switched personal_places_map",
                "personal_places_ar");
          } else if (i == 1) {
            Intent intent =
                PersonalPlacesListActivity.createIntent(PersonalPlacesMapActivity.this);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);

            trackEvent("personal_places", "view_switched personal_places_map",
                "personal_places_list");
          }
          // The fade transition is applied for every selection, including positions that start no
          // activity.
          overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {
        }
      };

  public static Intent createIntent(Context context) {
    return new Intent(context, PersonalPlacesMapActivity.class);
  }
}
