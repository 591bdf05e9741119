/*
 * Shows every event from EventStore as a marker on a Google map, with an icon chosen by category,
 * and fits the camera around all the markers. onCreate binds the toolbar spinner with the map
 * entry selected, pre-renders the marker bitmaps, computes a square camera size and requests the
 * map asynchronously; markers appear only once onMapReady delivers the map. Pause and resume
 * toggle the my-location layer, and resume also records the map as the last view used. Tapping a
 * marker's info window opens that event's details.
 */
package com.evmebex.pridezo.feature.genoa.presentation.eventsexplore;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import androidx.appcompat.widget.Toolbar;
import androidx.preference.PreferenceManager;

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
import com.evmebex.pridezo.feature.genoa.data.model.Event;
import com.evmebex.pridezo.feature.genoa.presentation.eventdetails.EventDetailsActivity;
import com.evmebex.pridezo.ui.base.BaseResultsViewActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppLogger;
import unnamed.CategoryIcons;
import unnamed.EventStore;
import unnamed.LastLocationProvider;

public class MapActivity extends BaseResultsViewActivity implements OnMapReadyCallback, GoogleMap.OnInfoWindowClickListener {

	/**
	 * Null until onMapReady runs, which is why onPause and onResume check it before use.
	 */
	private GoogleMap googleMap;
	/**
	 * Side length in pixels of the square area used to fit the markers into the camera.
	 */
	private int mapSize;
	/**
	 * Order matters: the index returned by CategoryIcons.getIconIndex selects from this list, so
	 * the entries must stay in the order added in onCreate.
	 */
	private List<Bitmap> markerIcons = new ArrayList<>();

	@BindView(R.id.mapToolbar)
	Toolbar toolbar;
	@BindView(R.id.spinnerInToolbar)
	Spinner toolbarSpinner;

	/**
	 * Position 0 leads to ARActivity and 1 to ListActivity; position 2 is this map, so only the
	 * fade transition runs.
	 */
	AdapterView.OnItemSelectedListener spinnerListener =  new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
			if (position == 0) {
				Intent intent = new Intent(MapActivity.this, ARActivity.class);
				intent.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				trackEvent("Map Navigation Spinner", "ar", LastLocationProvider.EVENTS_LABEL);
			} else if (position == 1) {
				Intent intent = ListActivity.createIntent(MapActivity.this);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				trackEvent("Map Navigation Spinner", "list", LastLocationProvider.EVENTS_LABEL);
			}
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		}
		@Override
		public void onNothingSelected(AdapterView<?> adapterView) {}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_events_map);
		ButterKnife.bind(this);
		// The position 2 passed here is the entry the listener leaves without navigation, matching
		// this screen.
		setupToolbarSpinner(toolbar, toolbarSpinner, R.layout.actionbar_spinner_title_view,
				2, getString(R.string.events), spinnerListener);

		markerIcons.add( bitmapFromDrawable(R.drawable.ic_map_marker_art) );
		markerIcons.add( bitmapFromDrawable(R.drawable.ic_map_marker_congress) );
		markerIcons.add( bitmapFromDrawable(R.drawable.ic_map_marker_entertainment) );
		markerIcons.add( bitmapFromDrawable(R.drawable.ic_map_marker_faire) );
		markerIcons.add( bitmapFromDrawable(R.drawable.ic_map_marker_kids) );
		markerIcons.add( bitmapFromDrawable(R.drawable.ic_map_marker_live_genoa) );
		markerIcons.add( bitmapFromDrawable(R.drawable.ic_map_marker_music) );
		markerIcons.add( bitmapFromDrawable(R.drawable.ic_map_marker_sports) );
		markerIcons.add( bitmapFromDrawable(R.drawable.ic_map_marker_theatre) );

		int screenWidth = getResources().getDisplayMetrics().widthPixels;
		int abHeight =  getResources().getDimensionPixelSize(R.dimen.ab_height);
		// Example: a 1080 by 1920 screen with a 168 px bar gives 1920 - 336 = 1584, so mapSize is
		// min(1080, 1584) = 1080.
		int screenHeightMinus2ABHeight = getResources().getDisplayMetrics().heightPixels - 2 * abHeight;
		mapSize = Math.min(screenWidth, screenHeightMinus2ABHeight);

		SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
		// Marker setup waits for onMapReady, since the map is not available synchronously.
		mapFragment.getMapAsync(this);
		trackScreen("Events Map");
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The map may not be ready yet on an early pause, so the my-location layer is switched off
		// only when it exists.
		if (googleMap != null)
			googleMap.setMyLocationEnabled(false);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (googleMap != null)
			googleMap.setMyLocationEnabled(true);
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
		// Shares the key ListActivity writes, so it always reflects the most recently resumed
		// events view.
		editor.putString( "prefsLastView", "prefsLastViewMap" );
		editor.apply();
	}

	@Override
	public void onMapReady(final GoogleMap googleMap) {
		// Storing the map here is what lets onPause, onResume and showEventMarkers use it later.
		MapActivity.this.googleMap = googleMap;
		MapActivity.this.googleMap.setMyLocationEnabled(true);
		showEventMarkers();
	}

	@Override
	public void onInfoWindowClick(Marker marker) {
		// The tag is the Event attached in showEventMarkers, so every marker on this map carries
		// one.
		Event e = (Event) marker.getTag();
		startActivity(EventDetailsActivity.createIntent(MapActivity.this, e));
		trackEvent(  "Map InfoWindow Click", LastLocationProvider.EVENTS_LABEL, e.getName().getEnglishText() );
	}

	private void showEventMarkers() {
		AppLogger.debug("displayMapMarkers");

		List<Event> eventsToShow = EventStore.getEvents();

		// build() throws IllegalStateException when no position was included, so an empty event
		// list returns here.
		if (eventsToShow.isEmpty())
			return;
		LatLngBounds.Builder builder = new LatLngBounds.Builder();
		MarkerOptions markerOptions;

		for (int i = 0; i < eventsToShow.size(); i++) {
			Event e = eventsToShow.get(i);
			markerOptions = new MarkerOptions();
			// The category is mapped to an index into markerIcons, which must be in range for the
			// nine bitmaps loaded in onCreate.
			markerOptions.icon(BitmapDescriptorFactory.fromBitmap(markerIcons.get(CategoryIcons.getIconIndex(e.getCategory()))));
			markerOptions.position(new LatLng(e.getLocation().getLatitude(), e.getLocation().getLongitude()));

			// a left-to-right mark in front of the localised name
			markerOptions.title( "\u200e" + e.getName().getLocalisedText(this));
			markerOptions.snippet(e.getAddress());
			markerOptions.visible(true);
			// Tagging the marker with its Event lets onInfoWindowClick recover the event without a
			// lookup.
			googleMap.addMarker(markerOptions).setTag(e);
			// Each marker's position widens the bounds so the camera can frame all events.
			builder.include(markerOptions.getPosition());
			// Registers this activity for info window taps; the same listener is set on every
			// pass.
			googleMap.setOnInfoWindowClickListener(this);
		}

		LatLngBounds bounds = builder.build();
		// The bounds are fitted into a mapSize square with 50 px padding, so markers at the edges
		// stay visible.
		CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, mapSize, mapSize, 50);
		googleMap.animateCamera(cu);
	}

}
