/*
 * Map screen for one place category or keyword search. onCreate reads the category from the
 * intent, the last location and the preferences, sizes the camera area, requests the map
 * asynchronously and wires up the toolbar spinner and Lite ads. When onMapReady delivers the map,
 * setupMap applies the saved map type and initPlaceSearchTerms draws one marker per cached result,
 * then fits the camera to the markers and the user. With 40 results requested and exactly 20
 * cached, the presenter loads more and onPlacesLoaded redraws. Tapping an info window opens place
 * details for the result that matches the marker's title and snippet.
 */
package com.EvmeBex.WAMLibrary.ui.feature.explore;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NavUtils;

import app.EvmeBex.WorldAroundMeLite.R;

import butterknife.ButterKnife;

import com.EvmeBex.WAMLibrary.data.api.model.explore.GPlacesResponse;
import com.EvmeBex.WAMLibrary.data.api.model.explore.Result;
import com.EvmeBex.WAMLibrary.feature.placedetails.presentation.PlaceDetailsActivity;
import com.evmebex.pridezo.PrideZo;
import com.evmebex.pridezo.ui.base.BaseActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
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
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AdRequestFactory;
import unnamed.AppComponent;
import unnamed.ComponentBuilder;
import unnamed.AppLogger;
import unnamed.DropDownAdapter;
import unnamed.LastLocationProvider;
import unnamed.MapMarkerUtils;
import unnamed.NetworkUtils;
import unnamed.PlaceCategoryDomainMapper;
import unnamed.PlaceLabels;
import unnamed.PlacesCache;
import unnamed.SearchQuery;

public class MapsActivity extends BaseActivity implements PlacesListener, OnMapReadyCallback {

    /**
     * Request tag passed to the presenter for load-more and for the cancel in onStop, so both
     * refer to the same requests.
     */
    private final String tag = MapsActivity.class.getSimpleName();

    Toolbar toolbar;

    /**
     * These stay null without a known location. Null leaves the user out of the camera bounds and
     * the details distance at 0.
     */
    private Double latitude = null;
    private Double longitude = null;
    private String placeType;

    private GoogleMap map;

    private String searchQuery = "";
    /**
     * Spinner entries, replaced in setupToolbar from resources. Index 0 opens the AR view, 1 the
     * list and 2 this map.
     */
    String[] placeTypes = new String[3];

    private SharedPreferences preferences;
    /**
     * When non-null, every marker uses this icon. When null, each marker's icon is picked from
     * that place's own types.
     */
    private Bitmap typeIcon;

    /**
     * Width and height in pixels given to newLatLngBounds: the smaller of the screen width and the
     * screen height minus two action-bar heights.
     */
    private int mapPadding;

    private boolean promoCodeEnabled;

    private AdView adView5;

    /**
     * Set when a load-more request starts and cleared by each presenter callback.
     */
    private boolean loadingPlaces = false;
    private AppComponent diComponent;
    PlacesPresenter<PlacesListener> presenter;

    Spinner toolbarSpinner;


    /**
     * Uses PlacesCache. If the cache is empty, it deserialises the JSON stored under
     * gplaces_response_key and puts the result back in the cache. Call it only once map is set,
     * since every marker is added to map.
     */
    private void initPlaceSearchTerms(){

        AppLogger.logDebug("displayMapMarkers");

        GPlacesResponse gPlacesResponse = PlacesCache.get();
        if (gPlacesResponse == null){
            AppLogger.log("gPlacesResponse null");
            //get the response from shared preferences and output the response results
            String gPlacesFileName = "gplaces_response_file";
            Context mapsActivityContext = MapsActivity.this;
            SharedPreferences gPlacesPrefs = mapsActivityContext.getSharedPreferences(gPlacesFileName, Context.MODE_PRIVATE);
            String gsonElements = gPlacesPrefs.getString("gplaces_response_key", null);
            gPlacesResponse = new Gson().fromJson(gsonElements, GPlacesResponse.class);
            PlacesCache.put(gPlacesResponse);
        }
        List<Result> placesList = gPlacesResponse.getResults();
        AppLogger.log("Results size: " + placesList.size());

        // Collects every marker and the user's position. LatLngBounds.Builder.build throws on an
        // empty builder, which is why the camera move below is guarded.
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        //extract the place information from the JSON response
        for (int i = 0; i < placesList.size(); i++) {

            Result googlePlace = placesList.get(i);

            MarkerOptions markerOption = new MarkerOptions();
            if (typeIcon != null){
                markerOption.icon(BitmapDescriptorFactory.fromBitmap(typeIcon));
            } else {
                //retrieve icons for places
                String firstType = googlePlace.getTypes().toString();
                Bitmap typeIcon2 = MapMarkerUtils.getMapMarker(this, firstType, placeType);
                markerOption.icon(BitmapDescriptorFactory.fromBitmap(typeIcon2));
            }
            markerOption.position(new LatLng(googlePlace.getGeometry().getLocation().getLat(),
                    googlePlace.getGeometry().getLocation().getLng()));
            // openPlaceDetails matches markers against this exact prefixed title, so both places
            // must keep the same prefix.
            markerOption.title("\u200E" + googlePlace.getName()); //prefixed with a left-to-right mark
            markerOption.snippet(googlePlace.getVicinity());
            markerOption.visible(true);
            map.addMarker(markerOption);

            //include the place in the map boundaries
            builder.include(markerOption.getPosition());
        }//end for each google place loop

        //move to show all markers and center map
        if (latitude != null && longitude != null){
            builder.include(new LatLng(latitude, longitude));
        }

        // With no results but a known location, the bounds shrink to a single point and the camera
        // centres on the user. With neither, the camera stays where it is.
        if (!placesList.isEmpty() || (latitude != null && longitude != null)) {
            LatLngBounds bounds = builder.build();
            // Passing explicit width and height lets newLatLngBounds work before the map view has
            // been laid out. The 50-pixel padding is kept inside that square.
            int width = mapPadding;
            int height = mapPadding;
            int padding = 50;
            CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, width, height, padding);
            map.animateCamera(cu);
        }

        //show place details on marker clicked
        map.setOnInfoWindowClickListener(this::openPlaceDetails);

    }//end displayMapMarkers method

    /**
     * Builds the DI component once from PrideZo's application component and reuses it after that.
     * The cast requires the Application to be PrideZo.
     */
    private AppComponent getComponent(){

        if (diComponent == null){
            diComponent = ComponentBuilder.builder()
                    .appComponent(((PrideZo) getApplication()).getAppComponent())
                    .build();
        }
        return diComponent;
    }


    /**
     * Only the Lite package shows ads; elsewhere adView5 stays null, so the lifecycle methods skip
     * it. A promo code hides both the upgrade text and the ad. Otherwise the text opens the
     * upgrade page, and once an ad loads the text becomes INVISIBLE, which keeps its layout space.
     */
    private void setupAdView(){
        if (isLiteApp()) {
            final TextView upgradeText = (TextView) findViewById(R.id.upgradeMap);
            adView5 = (AdView) findViewById(R.id.adViewMap);
            if (promoCodeEnabled){
                upgradeText.setVisibility(View.GONE);
                adView5.setVisibility(View.GONE);
            } else {
                upgradeText.setOnClickListener(view -> openUpgradePage(getApplicationContext(), "Map"));
                adView5.loadAd(AdRequestFactory.create());
                adView5.setAdListener(new AdListener() {

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        upgradeText.setVisibility(View.INVISIBLE);
                    }

                });
            }
        }
    }

    private void setupToolbar(){

        //modify the standard action bar
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null){
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }
        placeTypes = getResources().getStringArray(R.array.placeResults);

        //Populate the spinner
        DropDownAdapter spinnerAdapter = new DropDownAdapter(MapsActivity.this, R.layout.actionbar_spinner_title_view, placeTypes, 2, searchQuery);
        toolbarSpinner.setAdapter(spinnerAdapter);

        // Index 2 is this map view, which the listener below does not act on. onResume selects it
        // again.
        toolbarSpinner.setSelection(2);
        toolbarSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Index 2, or any other index, starts nothing but still runs the fade
                    // transition at the end.
                    if (position == 0) {
                        //go to AR view
                        Intent viewIntent = new Intent(MapsActivity.this, PlacesARActivity.class);
                        viewIntent.putExtra("type", placeType);
                        //track where clicked
                        viewIntent.putExtra("fromlistmap", true);
                        // CLEAR_TOP reuses an AR activity already in the task and finishes the
                        // activities above it.
                        viewIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(viewIntent);
                        sendEvent("Map Navigation Spinner", "ar", placeType);
                    } else if (position == 1) {
                        //choosing list view option
                        Intent viewIntent = new Intent().setClassName(MapsActivity.this, "com.evmebex.pridezo.feature.explore.presentation.list.PlacesListActivity");
                        viewIntent.putExtra("type", placeType);
                        viewIntent.putExtra("place_search_params", placeType.contentEquals("search") ? new SearchQuery.KeywordQuery(LastLocationProvider.searchTitle)
                                : new SearchQuery.CategoryQuery(new PlaceCategoryDomainMapper().map(placeType)));
                        viewIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(viewIntent);
                        sendEvent("Map Navigation Spinner", "list", placeType);
                    }
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) { }
        });
    }
    @Override
    public void onBackPressed(){
        // Back goes to the declared parent activity rather than popping the stack, just as the Up
        // item does.
        NavUtils.navigateUpFromSameTask(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.maps_activity);
        // Order matters. Views must be bound before setupToolbar uses the toolbar and spinner, and
        // inject must run before attachView because it supplies presenter.
        ButterKnife.bind(this);
        getComponent().inject(this);
        presenter.attachView(this);

        //get the intent data with the place type for a search query
        placeType = getIntent().getStringExtra("type");

        //get current location
        Location currentLocation = LastLocationProvider.getLastLocation();

        if (currentLocation != null) { //get location
            //retrieve current location latitude and longitude
            latitude = currentLocation.getLatitude();
            longitude = currentLocation.getLongitude();
        }
        searchQuery = PlaceLabels.getPlaceKeyLabel(this, placeType);
//get icon for place type
        typeIcon = MapMarkerUtils.getPlaceTypeMarker(this, placeType);

        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        String numberOfResults = preferences.getString("prefNumberOfResults", "20");
        promoCodeEnabled = preferences.getBoolean("prefPromoCode", false);

        //set the map padding = map width
        Resources resources = getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        int screenWidth = metrics.widthPixels;
        int abHeight = getResources().getDimensionPixelSize(R.dimen.ab_height);
        // Example: a 1080x1920 screen with a 56-pixel action bar gives 1920 - 112 = 1808, so
        // mapPadding = min(1080, 1808) = 1080.
        int screenHeight = getResources().getDisplayMetrics().heightPixels - (abHeight*2);
        mapPadding = Math.min(screenWidth, screenHeight) ;

        //get the map
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // The map comes later through onMapReady; until then map stays null and the code that uses
        // it checks for null.
        mapFragment.getMapAsync(this);

        setupToolbar();

        //check configuration using Google Play Services
        GoogleApiAvailability availability = GoogleApiAvailability
                .getInstance();
        int resultCode = availability
                .isGooglePlayServicesAvailable(this);
        // When Play services are unavailable, the error dialog is shown and onCreate ends here, so
        // load-more and ad setup are both skipped.
        if (resultCode != ConnectionResult.SUCCESS) {
            availability.getErrorDialog(this, resultCode,
                    9).show();
            sendEvent("Google Play Services", "Map", String.valueOf(resultCode));
            return;
        }

        GPlacesResponse response = PlacesCache.get();
        // Loads more only when the preference is "40" and the cache holds exactly 20 results. For
        // example, 20 cached results trigger one presenter call, while 15 or 40 do not.
        if (numberOfResults.contentEquals("40") && !loadingPlaces){
            //load more places
            if (response != null &&  response.getResults().size() == 20){
                presenter.loadMorePlaces(tag);
                loadingPlaces = true;
            }
        }

        //load ads
        setupAdView();

    }//end onCreate method

    @Override
    public boolean onCreateOptionsMenu(Menu menu){
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.map_menu, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        AppLogger.logDebug("onDestroy");

        //destroy adView
        if (adView5 != null){
            adView5.destroy();
        }

        // Detached before super.onDestroy so the presenter holds no view reference past this
        // point.
        presenter.detachView();
        super.onDestroy();
    }

    @Override
    public void onMapReady(final GoogleMap googleMap) {
        setupMap(googleMap);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            NavUtils.navigateUpFromSameTask(this);
        }else if (item.getItemId() == R.id.mapChangeType){
            if (map != null){
                // Toggles between normal and hybrid. The "mapType" preference stores true for
                // normal, and setupMap reads it with true as the default.
                if (map.getMapType() == GoogleMap.MAP_TYPE_NORMAL){
                    map.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                    preferences.edit().putBoolean("mapType", false).apply();
                } else {
                    map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                    preferences.edit().putBoolean("mapType", true).apply();
                }
            }
        }
        return true;
    }

    @Override
    protected void onPause() {

        //pause adView
        if (adView5 != null){
            adView5.pause();
        }

        // The my-location layer is off while paused; onResume turns it back on.
        if (map != null){
            map.setMyLocationEnabled(false);
        }

        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        //resume adView
        if (adView5 != null){
            adView5.resume();
        }

        // Reselects the map entry and records map as the last view under prefsLastView.
        toolbarSpinner.setSelection(2);
        String prefsString = "prefsLastViewMap";
        preferences.edit().putString("prefsLastView", prefsString).apply();

        if (map != null){
            map.setMyLocationEnabled(true);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        presenter.cancelRequests(tag);
    }

    private void setupMap(GoogleMap googleMap){

        // Keeps the first map received; any later callback's map is ignored.
        if (map == null){
            map = googleMap;
        }

        if (map != null){
            if (preferences.getBoolean("mapType", true)){
                map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            } else {
                map.setMapType(GoogleMap.MAP_TYPE_HYBRID);
            }

            map.setMyLocationEnabled(true);

            initPlaceSearchTerms(); //fill up the map with place markers etc
        }
    }

    /**
     * Compares the marker's title and snippet with each cached result. The last match wins, so two
     * results with the same name and vicinity open the later one. When nothing matches, nothing
     * happens.
     */
    private void openPlaceDetails(Marker clickedMarker){

        if (NetworkUtils.isConnected(this)) {
            GPlacesResponse nearbyPlacesList = PlacesCache.get();
            int requestCode = -1;

            List<Result> searchResults = nearbyPlacesList.getResults();

            for (int i = 0; i < nearbyPlacesList.getResults().size(); i++) {
                Result currentResult = searchResults.get(i);
                if (clickedMarker.getTitle().contentEquals("\u200E" + currentResult.getName())
                        && clickedMarker.getSnippet().contentEquals(currentResult.getVicinity())) {
                    requestCode = i;
                }
            }
            if (requestCode != -1) {
                Result selectedResult = searchResults.get(requestCode);
                // distanceBetween writes metres into distances[0], which stays 0 when there is no
                // location.
                float[] distances = new float[3];
                if (latitude != null && longitude != null) {
                    Location.distanceBetween(latitude, longitude, selectedResult.getGeometry().getLocation().getLat(),
                            selectedResult.getGeometry().getLocation().getLng(), distances);
                }
                //open place details
                Intent placeDetailsIntent = new Intent(MapsActivity.this, PlaceDetailsActivity.class);
                Bundle placeDetailsBundle = new Bundle();
                placeDetailsBundle.putString("place_name", selectedResult.getName());
                placeDetailsBundle.putString("reference", selectedResult.getPlaceId());
                placeDetailsBundle.putInt("place_distance", Math.round(distances[0]));
                placeDetailsBundle.putString("type", placeType);
                placeDetailsBundle.putString("latitude", String.valueOf(selectedResult.getGeometry().getLocation().getLat()));
                placeDetailsBundle.putString("longitude", String.valueOf(selectedResult.getGeometry().getLocation().getLng()));
                placeDetailsIntent.putExtra("bundle", placeDetailsBundle);
                startActivity(placeDetailsIntent);
                // Timing hit with a fixed length of 1, recording which marker was opened and from
                // which coordinates.
                sendTiming("Map InfoWindow Click", this.placeType, clickedMarker.getTitle() + ": " + latitude + ", " + longitude, 1L);

                Map<String, String> parameters;
                parameters = new HashMap<>();
                parameters.put("view", "map");
                parameters.put("category", placeType);
                parameters.put("place_name", selectedResult.getName());
                sendTrackingData("places_click", parameters);
            }

        } else {
            Toast.makeText(MapsActivity.this, getResources().getString(R.string.noInternetConnection),
                    Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onPlacesLoaded() {
        AppLogger.logDebug("placesLoadedRefreshMap");
        loadingPlaces = false;
        if (map != null) {
            map.clear();
            initPlaceSearchTerms();
        }
    }

    @Override
    public void onPlacesLoadError(Exception e) {
        AppLogger.logError(e, "onPlacesLoadError");
        loadingPlaces = false;
        sendEvent("network error", "Map", e.getMessage());
    }

    @Override
    public void onLoadMoreError(String message) {
        AppLogger.log("logOtherError: %s", message);
        loadingPlaces = false;
        sendEvent("Load more places error", "Map", message);
    }

}//end MapsActivity class
