package com.EvmeBex.WAMLibrary.hotel;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import app.EvmeBex.WorldAroundMeLite.R;

import com.EvmeBex.WAMLibrary.BaseActivity;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;

/**
 * Shows the hotels passed in the intent as markers on one map, with a camera area sized from the
 * screen.
 */
public class HotelMap extends BaseActivity {

    ArrayList<HotelsList.Hotel> hotels;

    private com.google.android.gms.maps.c map = null;
    private com.google.android.gms.maps.model.a mapIcon;
    private int mapSize;
    long sessionId;
    String currencyCode;
    String destinationParam = "";
    String radiusParam = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hotel_map);

        Intent intent = getIntent();
        hotels = intent.getParcelableArrayListExtra("hotelsList");
        // When the extra is absent, sessionId falls back to 1.
        sessionId = intent.getLongExtra("sessionId", 1);
        currencyCode = intent.getStringExtra("currencyCode");
        destinationParam = intent.getStringExtra("destinationParam");
        radiusParam = intent.getStringExtra("radiusParam");

        int widthPixels = getResources().getDisplayMetrics().widthPixels;
        int topHotelCardHeight = getResources().getDimensionPixelSize(R.dimen.abc_action_bar_default_height_material);
        // Two action-bar heights are taken off the screen height. For example, a 1080x1920 screen
        // with 168 px bars leaves 1920 - 336 = 1584.
        int heightPixels = getResources().getDisplayMetrics().heightPixels - (topHotelCardHeight * 2);
        // The map area is a square that fits both dimensions. In the example above, min(1080,
        // 1584) = 1080.
        mapSize = Math.min(widthPixels, heightPixels);

        // mapSize has to be set before setupMap, because addHotelMarkers passes it on when
        // building the bounds.
        setupToolbar();
        setupMap();

        int result = com.google.android.gms.common.d.a(this);
        // A nonzero result shows a dialog with request code 9 and reports the code. The map has
        // already been set up by this point.
        if (result != 0) {
            com.google.android.gms.common.d.a(result, this, 9).show();
            reportPlayServicesError("Google Play Services", "Hotels Map", String.valueOf(result));
        }
    }

    private void setupToolbar() {
        Toolbar hotelMapToolbar = ((Toolbar) findViewById(R.id.hotelMapToolbar));
        setSupportActionBar(hotelMapToolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.a(getString(R.string.stay));
            actionBar.c(true);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // map stays null if the fragment gave none, so pause and resume must check for it.
        if (map != null)
            map.d(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (map != null)
            map.d(true);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up behaves like Back. Every item is reported as handled.
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return true;
    }

    private void setupMap() {

        // The fragment lookup only happens while map is still null.
        if(map == null)
            map = ((SupportMapFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.map)).c();

        // With no map, no markers are added and the bounds are never built.
        if (map != null) {
            map.d(true);
            addHotelMarkers();
        }
    }

    private void addHotelMarkers() {

        mapIcon = com.google.android.gms.maps.model.b.a(R.drawable.map_lodging);

        com.google.android.gms.maps.model.h allLatLng = new com.google.android.gms.maps.model.h();
        // Each marker's position is also fed to allLatLng, so the result built after the loop
        // comes from every hotel.
        for (int i = 0; i < hotels.size(); i++) {
            HotelsList.Hotel hotel = hotels.get(i);
            MarkerOptions marker = new MarkerOptions();
            marker.a(mapIcon);
            marker.a(new LatLng(hotel.getLatitude(), hotel.getLongitude()));
            // left-to-right mark in front of the hotel name
            marker.a("\u200E" + hotel.getName());
            marker.b(hotel.getAddress());
            marker.b(true);
            map.a(marker);
            allLatLng.a(marker.c());
        }

        // mapSize is passed as both width and height, followed by 50.
        com.google.android.gms.maps.a bounds = com.google.android.gms.maps.b.a(allLatLng.a(), mapSize, mapSize, 50);
        map.b(bounds);
        // The listener is attached only after all markers exist.
        map.a(new HotelMapClickListener(this));

    }

}
