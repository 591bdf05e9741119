/*
 * Shows the stored events as category markers on a map, and lets the user open an event's details
 * or switch to the AR or list view. onCreate builds the marker bitmaps and a camera size, then
 * requests the map asynchronously. onMapReady stores the map and places the markers, so googleMap
 * is null until then and the lifecycle methods check for that. Tapping a marker's info window
 * reads the Event stored as that marker's tag. onResume records the map as the last view in the
 * default shared preferences.
 */
package com.EvmeBex.WAMLibrary.ui.feature.eventsexplore;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import app.EvmeBex.WorldAroundMeLite.R;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.EvmeBex.WAMLibrary.data.remote.model.genoa.Event;
import com.EvmeBex.WAMLibrary.ui.base.BaseResultsViewActivity;
import com.EvmeBex.WAMLibrary.ui.feature.eventdetails.EventDetailsActivity;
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

import unnamed.CategoryResources;
import unnamed.CurrentLocation;
import unnamed.EventsStore;
import unnamed.Logger;

public class MapActivity extends BaseResultsViewActivity implements
        GoogleMap.OnInfoWindowClickListener,
        OnMapReadyCallback {

	/**
	 * Marker bitmaps indexed by CategoryResources.getMarkerIndex; the order of the adds in
	 * onCreate fixes which index gives which icon.
	 */
	private List<Bitmap> markerIcons = new ArrayList<>();

	/**
	 * Passed to newLatLngBounds as both the width and the height of the area the bounds must fit,
	 * not as its padding.
	 */
	private int cameraPadding;

	@BindView(R.id.mapToolbar)
	Toolbar toolbar;
	@BindView(R.id.spinnerInToolbar)
	Spinner toolbarSpinner;
	private GoogleMap googleMap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_events_map);
		ButterKnife.bind(this);

		setSupportActionBar(toolbar, toolbarSpinner, R.layout.actionbar_spinner_title_view,
				2, getString(R.string.events),
				navigationSpinnerListener);

		// Art is added first at index 0 and theatre last at index 8; reordering these adds changes
		// which icon each category gets.
		markerIcons.add(
				getBitmapFromResource(R.drawable.ic_map_marker_art));
		markerIcons.add(
				getBitmapFromResource(R.drawable.ic_map_marker_congress));
		markerIcons.add(
				getBitmapFromResource(R.drawable.ic_map_marker_entertainment));
		markerIcons.add(
				getBitmapFromResource(R.drawable.ic_map_marker_faire));
		markerIcons.add(
				getBitmapFromResource(R.drawable.ic_map_marker_kids));
		markerIcons.add(
				getBitmapFromResource(R.drawable.ic_map_marker_live_genoa));
		markerIcons.add(
				getBitmapFromResource(R.drawable.ic_map_marker_music));
		markerIcons.add(
				getBitmapFromResource(R.drawable.ic_map_marker_sports));
		markerIcons.add(
				getBitmapFromResource(R.drawable.ic_map_marker_theatre));

		int screenWidth = getResources().getDisplayMetrics().widthPixels;
		int screenHeight = getResources().getDisplayMetrics().heightPixels;
		int actionBarHeight = getResources().getDimensionPixelSize(R.dimen.ab_height);
		// Removes twice the action bar height, then the smaller side is kept. Example: 1080 by
		// 1920 pixels with a 168-pixel bar gives 1920 - 336 = 1584, so cameraPadding = min(1080,
		// 1584) = 1080.
		screenHeight -= actionBarHeight * 2;
		cameraPadding = Math.min(screenWidth, screenHeight);

		SupportMapFragment supportMapFragment = (SupportMapFragment) getSupportFragmentManager()
				.findFragmentById(R.id.map);
		supportMapFragment.getMapAsync(this);

		trackScreenView("Events Map");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Null until onMapReady has run; on the first resume the location layer is switched on by
		// onMapReady instead.
		if (googleMap != null) {
			googleMap.setMyLocationEnabled(true);
		}

		SharedPreferences.Editor sharedPrefEditor =
				PreferenceManager.getDefaultSharedPreferences(this).edit();
		sharedPrefEditor.putString("prefsLastView", "prefsLastViewMap");
		sharedPrefEditor.apply();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (googleMap != null) {
			googleMap.setMyLocationEnabled(false);
		}
	}

	AdapterView.OnItemSelectedListener navigationSpinnerListener = new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position,
								   long id) {
			// Position 0 opens the AR view and 1 the list view, both with CLEAR_TOP so activities
			// above an existing instance are finished; any other position starts nothing but still
			// applies the fade.
			if (position == 0) {
				Intent intent = new Intent(MapActivity.this, ARActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				trackEvent("Map Navigation Spinner", "ar", CurrentLocation.city);
			} else if (position == 1) {
				Intent intent = ListActivity.createIntent(MapActivity.this);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				trackEvent("Map Navigation Spinner", "list", CurrentLocation.city);
			}
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		}

		@Override
		public void onNothingSelected(AdapterView<?> parentView) {
		}
	};

	/**
	 * Runs from onMapReady, so googleMap is set. Returns early when there are no events, because
	 * LatLngBounds.Builder.build() throws IllegalStateException when no point was included.
	 */
	private void showEventMarkers() {
		Logger.log("displayMapMarkers");

		List<Event> data =
				EventsStore.getEvents();
		if (data.isEmpty()) {
			return;
		}
		LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
		for (int i = 0; i < data.size(); i++) {
			Event event = data.get(i);

			MarkerOptions markerOptions = new MarkerOptions();
			markerOptions.icon(BitmapDescriptorFactory.fromBitmap(
					markerIcons.get(
							CategoryResources.getMarkerIndex(event.getCategory()))));
			markerOptions.position(new LatLng(event.getLocation().getLatitude(), event.getLocation().getLongitude()));
			// The Unicode left-to-right mark before the localised name makes the title lay out
			// left to right.
			markerOptions.title("\u200E" + event.getName().getLocalisedText(this));
			markerOptions.snippet(event.getAddress());
			markerOptions.visible(true);
			// The Event is kept as the marker tag so onInfoWindowClick can cast it back.
			googleMap.addMarker(markerOptions).setTag(event);

			boundsBuilder.include(markerOptions.getPosition());
			googleMap.setOnInfoWindowClickListener(this);
		}
		LatLngBounds bounds = boundsBuilder.build();
		// Fits all markers into a cameraPadding-square area with 50 pixels of padding inside it,
		// then animates the camera there.
		CameraUpdate cameraUpdate =
				CameraUpdateFactory.newLatLngBounds(bounds,
						cameraPadding, cameraPadding, 50);
		googleMap.animateCamera(cameraUpdate);
	}

	@Override
	public void onInfoWindowClick(Marker marker) {
		// Every marker added by showEventMarkers carries an Event tag, so the cast holds for the
		// markers this activity places.
		Event event =
				(Event) marker.getTag();
		startActivity(EventDetailsActivity.createIntent(this, event));
		// Analytics get the English name, while the marker title shows the localised one.
		trackEvent("Map InfoWindow Click", CurrentLocation.city,
				event.getName().getEnglishText());
	}

	@Override
	public void onMapReady(GoogleMap googleMap) {
		// Stored first so onResume and onPause can switch the location layer from now on.
		this.googleMap = googleMap;
		googleMap.setMyLocationEnabled(true);
		showEventMarkers();
	}
}
