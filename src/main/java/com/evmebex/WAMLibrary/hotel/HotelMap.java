/*
 * Shows the hotels passed in the Intent as markers on a Google map and fits the camera around all
 * of them. onCreate reads the extras and works out a square size in pixels, then sets up the
 * toolbar and the map. setupMap asks for the map asynchronously and calls itself again from the
 * callback, and only that second call adds the markers. The map field is null until the callback
 * runs, so onPause and onResume check it before switching the my-location layer. After setup, a
 * Google Play services check shows an error dialog and reports the result code to analytics when
 * it fails.
 */
package com.EvmeBex.WAMLibrary.hotel;

import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import android.view.MenuItem;

import app.EvmeBex.WorldAroundMeLite.R;

import com.evmebex.pridezo.ui.base.BaseActivity;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;

public class HotelMap extends BaseActivity {

    /**
     * Read from the "hotelsList" extra; addHotelMarkers walks it once the map is ready, so it must
     * be non-null by then.
     */
    ArrayList<HotelsList.Hotel> hotels;

    private GoogleMap map = null;
    private BitmapDescriptor mapIcon;
    /**
     * Side length in pixels of the square that the camera bounds are fitted into.
     */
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
        // Falls back to 1 when the extra is missing.
        sessionId = intent.getLongExtra("sessionId", 1);
        currencyCode = intent.getStringExtra("currencyCode");
        destinationParam = intent.getStringExtra("destinationParam");
        radiusParam = intent.getStringExtra("radiusParam");

        int widthPixels = getResources().getDisplayMetrics().widthPixels;
        int topHotelCardHeight = getResources().getDimensionPixelSize(R.dimen.abc_action_bar_default_height_material);
        // Leaves room for two action-bar heights. For example, a 1080 x 1920 screen with a 168 px
        // bar gives 1920 - 336 = 1584, so mapSize = min(1080, 1584) = 1080.
        int heightPixels = getResources().getDisplayMetrics().heightPixels - (topHotelCardHeight * 2);
        mapSize = Math.min(widthPixels, heightPixels);

        setupToolbar();
        setupMap();

        int result = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        // A result of 0 means the services are available, so any other value is shown to the user
        // and sent to analytics as the label.
        if (result != 0) {
            GooglePlayServicesUtil.getErrorDialog(result, this, 9).show();
            reportPlayServicesError("Google Play Services", "Hotels Map", String.valueOf(result));
        }
    }

    private void setupToolbar() {
        Toolbar hotelMapToolbar = ((Toolbar) findViewById(R.id.hotelMapToolbar));
        setSupportActionBar(hotelMapToolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(getString(R.string.stay));
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The map stays null until getMapAsync delivers it, so a pause before then has nothing to
        // switch off.
        if (map != null)
            map.setMyLocationEnabled(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (map != null)
            map.setMyLocationEnabled(true);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                onBackPressed();
                break;
        }
        // Returns true for every item, so the event is consumed even when it is not the Up button.
        return true;
    }

    private void setupMap() {

        // On the first call this only requests the map; the callback stores it and calls setupMap
        // again, and that call finds map set and continues below.
        if(map == null)
            ((SupportMapFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.map)).getMapAsync(ready -> { map = ready; setupMap(); });

        if (map != null) {
            map.setMyLocationEnabled(true);
            addHotelMarkers();
        }
    }

    private void addHotelMarkers() {

        // A single descriptor is shared by every marker.
        mapIcon = BitmapDescriptorFactory.fromResource(R.drawable.map_lodging);

        // Collects every marker position so that one camera move shows all of them; build() needs
        // at least one point.
        LatLngBounds.Builder allLatLng = new LatLngBounds.Builder();
        for (int i = 0; i < hotels.size(); i++) {
            HotelsList.Hotel hotel = hotels.get(i);
            MarkerOptions marker = new MarkerOptions();
            marker.icon(mapIcon);
            marker.position(new LatLng(hotel.getLatitude(), hotel.getLongitude()));
            // left-to-right mark in front of the hotel name
            marker.title("\u200E" + hotel.getName());
            marker.snippet(hotel.getAddress());
            marker.visible(true);
            map.addMarker(marker);
            allLatLng.include(marker.getPosition());
        }

        // Fits the bounds inside a mapSize x mapSize area with 50 px of padding on each side.
        CameraUpdate bounds = CameraUpdateFactory.newLatLngBounds(allLatLng.build(), mapSize, mapSize, 50);
        map.animateCamera(bounds);
        // Taps on a marker's info window go to HotelMapClickListener, which is given this
        // activity.
        map.setOnInfoWindowClickListener(new HotelMapClickListener(this));

    }

    /**
     * Tells analytics that the map found Google Play services missing or out of date.
     */
    private void reportPlayServicesError(String category, String action, String label) {
        trackEvent(category, action, label);
    }

}
