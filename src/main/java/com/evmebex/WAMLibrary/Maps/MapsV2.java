/*
 * Shows a set of places as markers on a Google map, with list navigation in the action bar that
 * leads to two other screens. On create it copies the rows stored behind BaseActivity.PLACES_URI
 * into parallel lists, picks a label and perhaps one shared marker icon from the "type" extra, and
 * then waits for the map before it draws markers and zooms to fit them. A JSON places response
 * with status OK is bulk-inserted into the same provider. All rows are then read back into the
 * lists and the markers are redrawn. The map type is kept in the default shared preferences, and
 * requests carry a tag so that onPause can cancel them.
 */
package com.EvmeBex.WAMLibrary.Maps;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewConfiguration;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.core.app.NavUtils;

import com.EvmeBex.WAMLibrary.PlacesList;
import com.EvmeBex.WAMLibrary.Wams;
import app.EvmeBex.WorldAroundMeLite.R;
import com.EvmeBex.WAMLibrary.VolleySingleton;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.evmebex.pridezo.ui.base.BaseActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppConstants;
import unnamed.DropDownAdapter;
import unnamed.PlaceLabels;
import unnamed.ErrorListener;
import unnamed.ResponseListener;

public class MapsV2 extends BaseActivity implements ActionBar.OnNavigationListener {
	/**
	 * Preference key where true means the normal map and false means hybrid; initMap reads it with
	 * a default of true, so a missing key gives the normal map.
	 */
	private static final String mapTypeKey = "mapType";

	/**
	 * Tags every request that requestPlaces adds, so that the cancelAll in onPause finds exactly
	 * the requests carrying this simple class name.
	 */
	private final String tag = this.getClass().getSimpleName();
	private GoogleMap map = null;
	/**
	 * These lists run in parallel: index i in each one describes the same place. loadPlaces
	 * appends to all of them together, and handlePlacesResponse clears all of them together, so
	 * their sizes stay equal.
	 */
	List<String> placeNames = new ArrayList<String>();
	List<String> placeLatitudes = new ArrayList<String>();
	List<String> placeLongitudes = new ArrayList<String>();
	List<String> placeRefIds = new ArrayList<String>();
	List<String> placeAddresses = new ArrayList<String>();
	List<Integer> placeDisplacements = new ArrayList<Integer>();
	private List<String> placeTypes = new ArrayList<String>();
	private ArrayList<String> htmlAttributions = new ArrayList<String>();
	/**
	 * Both coordinates stay null when AppConstants has no location; the bounds and the
	 * displacement steps then leave the user out.
	 */
	Double userLatitude = null;
	Double userLongitude = null;
	/**
	 * When setPlaceType sets this, every marker uses it; when it stays null, addMarkers asks
	 * getMarkerIcon for an icon per place.
	 */
	private Bitmap markerIcon;
	private MarkerOptions markerOptions;
	String searchType;
	String placeLabel = "";
	String numResults;
	String[] navItems = new String[3];
	/**
	 * Used as both the width and the height of the box the camera fits the bounds into; see
	 * onCreate for how it is derived.
	 */
	private int mapSize;
	private SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor;

	boolean isLoading = false;
	/**
	 * Both listeners are built with this activity and passed to every JsonObjectRequest that
	 * requestPlaces creates.
	 */
	private ResponseListener<JSONObject> responseListener = new PlacesResponseListener(this);
	private ErrorListener errorListener = new PlacesErrorListener(this);
	private RequestQueue requestQueue;
	private AdView adView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.map_v2);

		// Get the search type from the intent
		Intent intent = getIntent();
		// setPlaceType and getMarkerIcon call contentEquals on this value, so the intent must
		// carry a "type" extra.
		searchType = intent.getStringExtra("type");

		// Get the html attributions from the intent
		htmlAttributions = intent.getStringArrayListExtra("htmlAttributions");

		// Retrieve the places from the database if possible
		Cursor cursor = getContentResolver().query(BaseActivity.PLACES_URI , null , null , null , null);
		// When the provider has no rows the lists stay empty. loadPlaces needs the cursor to sit
		// on a row, which moveToFirst guarantees here.
		if(cursor.moveToFirst()) {
			loadPlaces(cursor);
		}
		cursor.close();

		// Get the user location
		Location userLocation = AppConstants.getUserLocation();

		if (userLocation != null) {
			userLatitude = userLocation.getLatitude();
			userLongitude = userLocation.getLongitude();
		}

		// Must run before setupActionBar, which passes placeLabel to the adapter, and before
		// markers are drawn, since addMarkers reads markerIcon.
		setPlaceType();

		// The ready callback of initMap reads prefs, and onResume and the map type toggle write
		// through prefsEditor, so both are set here.
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		prefsEditor = prefs.edit();

		// Get the number of results
		numResults = prefs.getString("prefNumberOfResults" , "20");

		// Cool cute little trick to figure out the smaller dimension of the phone
		int widthPixels = getResources().getDisplayMetrics().widthPixels;
		// Two action bar heights come off the screen height. Example: a 1080x1920 screen with a
		// 168-pixel bar gives 1920 - 336 = 1584, and mapSize = min(1080, 1584) = 1080.
		int actionBarHeight = getResources().getDimensionPixelSize(R.dimen.abc_action_bar_default_height_material);
		int heightPixels = getResources().getDisplayMetrics().heightPixels - (2 * actionBarHeight);

		mapSize = Math.min(widthPixels , heightPixels);

		// The map is not ready on this first call, so initMap only registers the async callback;
		// markers come when that callback runs.
		initMap();

		setupActionBar();

		// Get the singleton queue
		requestQueue = VolleySingleton.getInstance(getApplicationContext()).getRequestQueue();

		// The task is started with a single empty-string argument.
		new PlacesFetchTask(this).execute(new String[] { "" });

		// Setup ads
		setupAds();
	}

	/**
	 * Initialise the ads
	 */
	private void setupAds() {
		// Ads and the upgrade link are set up only for this exact package name. For any other
		// package adView stays null, and the lifecycle methods check for that.
		if(getPackageName().contentEquals("app.EvmeBex.WorldAroundMeLite")) {
			TextView upgradeTextView = (TextView) findViewById(R.id.upgradeMap);
			upgradeTextView.setOnClickListener(new UpgradeClickListener(this));

			// Look up the AdView as a resource and load a request.
			adView = (AdView) findViewById(R.id.adViewMap);
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
			adView.setAdListener(new AdLoadListener(this, upgradeTextView));
		}
	}

	/**
	 * Reads the current row before it tests moveToNext, so the cursor must already be on a valid
	 * row. It appends to the lists without clearing them and closes the cursor when it is done.
	 */
	private void loadPlaces(Cursor cursor) {
		do {
			String name = cursor.getString(cursor.getColumnIndex("name"));
			String latitude = cursor.getString(cursor.getColumnIndex("latitude"));
			String longitude = cursor.getString(cursor.getColumnIndex("longitude"));
			String refId = cursor.getString(cursor.getColumnIndex("ref_id"));
			String type = cursor.getString(cursor.getColumnIndex("types"));
			String address = cursor.getString(cursor.getColumnIndex("short_address"));
			// Stored as a whole number of metres; handlePlacesResponse writes it from a rounded
			// distance.
			int displacement = cursor.getInt(cursor.getColumnIndex("displacement"));

			placeNames.add(name);
			placeLatitudes.add(latitude);
			placeLongitudes.add(longitude);
			placeRefIds.add(refId);
			placeTypes.add(type);
			placeDisplacements.add(displacement);
			placeAddresses.add(address);
		} 
		while (cursor.moveToNext());
		cursor.close();
	}

	/**
	 * Create the spinner to switch between views
	 */
	private void setupActionBar() {
		// Set the action bar to list navigation with a custom view and the app icon, and hide the
		// title.
		final ActionBar actionbar = getSupportActionBar();
		actionbar.setDisplayHomeAsUpEnabled(true);
		actionbar.setDisplayShowCustomEnabled(true);
		actionbar.setDisplayShowTitleEnabled(false);
		actionbar.setBackgroundDrawable(getResources().getDrawable(R.drawable.actionbar_background));
		actionbar.setIcon(R.drawable.app_icon);
		actionbar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);

		// Position 2 is the map entry: it is passed to the adapter and selected below. Positions 0
		// and 1 open other activities in onNavigationItemSelected.
		navItems = getResources().getStringArray(R.array.placeResults);
		DropDownAdapter adapter = new DropDownAdapter(this,
				R.layout.actionbar_spinner_title_view,
				navItems, 2, placeLabel);
		actionbar.setListNavigationCallbacks(adapter, this);
		// If selecting the item calls back with position 2, onNavigationItemSelected starts no
		// activity.
		actionbar.setSelectedNavigationItem(2);

		// Disable the overflow menu key
		disableMenuKeyOverflow();
	}

	/**
	 * Method to disable the menu key overflow
	 */
	private void disableMenuKeyOverflow() {
		try {
			ViewConfiguration config = ViewConfiguration.get(this);
			// Reflection on the private static ViewConfiguration flag. Set to false, it makes the
			// action bar show its overflow even on devices with a menu key. Because the field is
			// static, the config argument to setBoolean is ignored.
			Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
			if(menuKeyField != null) {
				menuKeyField.setAccessible(true);
				menuKeyField.setBoolean(config, false);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Necessary for showing the menu
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate map_menu, which holds the map type toggle handled in onOptionsItemSelected.
		getMenuInflater().inflate(R.menu.map_menu, menu);
		return true;
	}

	/**
	 * Implementation for the "up" button
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Returns true for every item, including items that neither branch handles.
		if (item.getItemId() == android.R.id.home) {

			// Respond to the action bar's Up/Home button
			NavUtils.navigateUpFromSameTask(this);
		} else if (item.getItemId() == R.id.mapChangeType && map != null) {

			// Switch between map types
			if(map.getMapType() == GoogleMap.MAP_TYPE_NORMAL) {
				map.setMapType(GoogleMap.MAP_TYPE_HYBRID);
				prefsEditor.putBoolean(mapTypeKey , false);
			} else {
				map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
				prefsEditor.putBoolean(mapTypeKey , true);
			}
			// commit writes synchronously, so the choice is saved before the next initMap reads
			// it.
			prefsEditor.commit();
		} 

		return true;
	}

	@Override
	protected void onDestroy() {
		// Destroy the AdView.
		if (adView != null) {
			// Release the ad view, if the lite package created one, before the activity is torn
			// down.
			adView.destroy();
		}

		super.onDestroy();
	}

	@Override
	protected void onPause() {
		if (adView != null) {
			// Pause the ad view while the activity is in the background.
			adView.pause();
		}
		super.onPause();

		// Volley does not deliver responses for cancelled requests, so no places response reaches
		// this activity while it is paused.
		requestQueue.cancelAll(tag);

		if(map != null) {
			// The location layer is switched off while paused, and onResume switches it back on.
			map.setMyLocationEnabled(false);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (adView != null) {
			// Resume the ad view that onPause paused.
			adView.resume();
		}
		// Records the map as the last view shown; committed at once.
		prefsEditor.putString("prefsLastView", "prefsLastViewMap");
		prefsEditor.commit();

		if(map != null) {
			// Turn the location layer back on, if the map is ready.
			map.setMyLocationEnabled(true);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed(); 
		// Fade between screens instead of using the default back transition.
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}

	/**
	 * Runs twice. On the first call map is null, so only the async request is registered. The
	 * callback stores the map and calls back in, and now the second block sets the type, the
	 * location layer and the markers; the map is non-null by then, so nothing is registered again.
	 */
	private void initMap() {
		if (map == null) {
			// The map comes when it is ready, and this runs again then. It never comes when the map
			// services are unavailable, and then no markers are drawn.
			((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(ready -> {
				map = ready;
				initMap();
			});
		}

		if (map != null) {
			// A missing key reads as true, so the map starts in normal mode.
			if(prefs.getBoolean(mapTypeKey , true)) {
				// Normal
				map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
			} else {
				// Hybrid
				map.setMapType(GoogleMap.MAP_TYPE_HYBRID);
			}
			map.setMyLocationEnabled(true);

			// Draws whatever the lists hold at this point: the rows loaded in onCreate, or a later
			// reload if a response arrived first.
			addMarkers();
		}
	}

	/**
	 * Adds one marker per list index, then fits the camera to all of them plus the user.
	 * LatLngBounds.Builder.build needs at least one included point, so this needs at least one
	 * place or a known user location.
	 */
	private void addMarkers() {
		// We need to zoom into the window and keep everything in view
		LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();

		// Now lets add the markers at each place
		for(int i = 0 ; i < placeNames.size() ; i++) {
			// A fresh MarkerOptions for each place, so an icon set for one place never carries
			// over to the next.
			markerOptions = new MarkerOptions();

			if(markerIcon == null) {
				// placeTypes holds the stored "types" column, which is the JSON array text of a
				// result or null; getMarkerIcon returns the search icon for null.
				Bitmap placeIcon = getMarkerIcon(placeTypes.get(i));
				if(placeIcon != null) {
					markerOptions.icon(BitmapDescriptorFactory.fromBitmap(placeIcon));
				}
			} else {
				markerOptions.icon(BitmapDescriptorFactory.fromBitmap(markerIcon));
			}

			// Coordinates are kept as strings and parsed here; Double.parseDouble throws on a null
			// or non-numeric value.
			LatLng latLng =	new LatLng(Double.parseDouble(placeLatitudes.get(i)) , Double.parseDouble(placeLongitudes.get(i)));
			markerOptions.position(latLng);

			markerOptions.title(placeNames.get(i));
			markerOptions.snippet(placeAddresses.get(i));

			markerOptions.visible(true);
			map.addMarker(markerOptions);
			boundsBuilder.include(markerOptions.getPosition());
		}

		// Include the user's position so that both the user and the places stay in view.
		if(userLatitude != null && userLongitude != null) {
			LatLng latLng =	new LatLng(userLatitude.doubleValue() , userLongitude.doubleValue());

			boundsBuilder.include(latLng);
		}

		// Zoom such that the markers fit in the map, padded from the
		// bounds by 50 pixels
		final CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(boundsBuilder.build() , mapSize , mapSize , 50);

		map.animateCamera(cu);

		// Taps on info windows go to a MapReadyCallback bound to this activity; each run of
		// addMarkers sets a new one.
		map.setOnInfoWindowClickListener(new MapReadyCallback(this));
	}

	/**
	 * Refresh the places to be shown on the map
	 * 
	 * @param nearbyPlacesUrl the URL to fetch the places from
	 */
	final void requestPlaces(String nearbyPlacesUrl) {
		// Method 0 is a GET request
		JsonObjectRequest jsonRequest = new JsonObjectRequest(0 , nearbyPlacesUrl , null, responseListener , errorListener);
		// The tag is what lets onPause cancel this request.
		jsonRequest.setTag(tag);
		requestQueue.add(jsonRequest);
	}

	/**
	 * Deal with the JSON response of a places request
	 * 
	 * @param response the JSON response
	 */
	public void handlePlacesResponse(JSONObject response) {
		// Only index 0, the distance in metres, is read. The array is reused for every result, so
		// when the user location is null each place gets a displacement of 0.
		float[] distanceResults = new float[3];

		// optString gives an empty string when the response has no token.
		AppConstants.nextPageToken = response.optString("next_page_token");

		JSONArray p_array = null;

		try {
			// If "results" is missing, the exception is printed and p_array stays null.
			p_array = response.getJSONArray("results");
		}
		catch (JSONException e1) {
			e1.printStackTrace();
		}

		// optString gives "" for a missing status. Any status other than OK skips all the work
		// below and leaves the lists and the map as they were.
		String status = response.optString("status");

		// Declared outside the loop, so a JSONException part way through one result leaves the
		// fields not yet read holding the previous result's values.
		String name = null;
		String latitude = null;
		String longitude = null;
		String refId = null;
		String rating = null;
		String shortAddress = null;
		String typesString = null;

		if (status.contentEquals("OK")) {
			// Create a bulk insert operation of all the places
			ContentResolver cr = getContentResolver();
			// One slot per result. Slots for results skipped by the name check stay null in the
			// array given to bulkInsert.
			ContentValues[] cv = new ContentValues[p_array.length()];

			for (int i = 0; i < p_array.length(); i++) {
				// Collects the uppercased label of each type, joined by the divider string.
				// Example: two types become "LABEL1 " + divider + " LABEL2".
				String types_natural = "";
				try {
					name = p_array.getJSONObject(i).optString("name");

					latitude = p_array.getJSONObject(i)
						.getJSONObject("geometry")
						.getJSONObject("location")
						.optString("lat");

					longitude = p_array.getJSONObject(i)
						.getJSONObject("geometry")
						.getJSONObject("location")
						.optString("lng");

					refId = p_array.getJSONObject(i)
						.optString("place_id");

					rating = p_array.getJSONObject(i)
						.optString("rating");

					shortAddress = p_array.getJSONObject(i)
						.optString("vicinity");

					JSONArray types_array = p_array.getJSONObject(i)
							.optJSONArray("types");

					if (types_array != null) {
						// The raw JSON array text is stored as-is; getMarkerIcon later lowercases
						// it and looks for each candidate type in it as a substring.
						typesString = types_array.toString();

						for(int j = 0 ; j < types_array.length() ; j++) {
							types_natural += PlaceLabels.getPlaceTypeName(this,
									types_array.optString(j)).toUpperCase();

							// The divider goes only between labels, never after the last one.
							if(j + 1 < types_array.length()) {
								types_natural += " " + getString(R.string.divider) + " ";
							}
						}
					} else {
						// A result without a types array is labelled with the establishment
						// string and stores no types.
						typesString = null;
						types_natural += getString(R.string.c_establishment).toUpperCase();
					}
				}
				catch (JSONException e) {
					e.printStackTrace();
				}

				// Results whose name is exactly "." are left out of the insert.
				if(name.contentEquals(".")) {
					continue;
				}

				if(userLatitude != null && userLongitude != null) {
					// distanceBetween writes metres into distanceResults[0]; a distance of 152.6
					// is stored as 153 below.
					Location.distanceBetween(userLatitude , userLongitude , Double.parseDouble(latitude) ,
							Double.parseDouble(longitude) , distanceResults);
				}

				cv[i] = new ContentValues();
				cv[i].put("name", name);
				cv[i].put("latitude", latitude);
				cv[i].put("longitude", longitude);
				cv[i].put("ref_id", refId);
				cv[i].put("rating", rating);
				cv[i].put("short_address", shortAddress);
				cv[i].put("types", typesString);
				cv[i].put("localised_types", types_natural);
				// Math.round on a float gives an int, which matches the getInt read in loadPlaces.
				cv[i].put("displacement", Math.round(distanceResults[0]));
			}

			// Nothing is deleted here, so the query below returns whatever the provider holds
			// after this insert.
			cr.bulkInsert(BaseActivity.PLACES_URI, cv);

			// Reload all the stored places
			Cursor c = getContentResolver().query(
					BaseActivity.PLACES_URI,
					null,
					null,
					null,
					null);

			if(c != null) {
				if(map != null) {
					// Remove the old markers so that addMarkers below does not draw over them.
					map.clear();
				}

				// loadPlaces only appends, so all seven lists are cleared together to keep their
				// indexes in step.
				placeNames.clear();
				placeLatitudes.clear();
				placeLongitudes.clear();
				placeRefIds.clear();
				placeTypes.clear();
				placeDisplacements.clear();
				placeAddresses.clear();

				// Load the places into the arrays
				c.moveToFirst();
				loadPlaces(c);
				c.close();

				// Now add the markers (ie display the new results)
				if(map != null) {
					// If the map is not ready yet, its ready callback calls initMap, which draws
					// from these reloaded lists.
					addMarkers();
				}
			}

		}
	}

	/**
	 * Set up the place type, and the marker icons, as appropriate
	 */
	private void setPlaceType() {
		// Matches searchType against each constant in turn. Single types set a label and one
		// shared icon. The broader groups (eat and drink, money, enjoy, move, health, shop, pray)
		// set only a label, which leaves markerIcon null so that icons are chosen per place. A
		// value with no match, TYPE_ALL included, leaves the label "" and the icon null.
		if(searchType.contentEquals(AppConstants.TYPE_EAT_AND_DRINK)) {
			placeLabel = this.getResources().getString(R.string.eatAndDrink);
		} else if(searchType.contentEquals(AppConstants.TYPE_RESTAURANT)) {
			placeLabel = this.getResources().getString(R.string.restaurant);
			markerIcon = BitmapFactory.decodeResource(
					this.getResources(),
					R.drawable.map_restaurant);
		} else if(searchType.contentEquals(AppConstants.TYPE_BAR)) {
			placeLabel = this.getResources().getString(R.string.bar);
			markerIcon = BitmapFactory.decodeResource(
					this.getResources(),
					R.drawable.map_bar);
		} else if(searchType.contentEquals(AppConstants.TYPE_CAFE)) {
			placeLabel = this.getResources().getString(R.string.cafe);
			markerIcon = BitmapFactory.decodeResource(
					this.getResources(),
					R.drawable.map_cafe);
		} else if(searchType.contentEquals(AppConstants.TYPE_MONEY)) {
			// A group: no shared icon, so getMarkerIcon picks among bank and ATM per place.
			placeLabel = this.getResources().getString(R.string.money);
		} else if(searchType.contentEquals(AppConstants.TYPE_BANK)) {
			placeLabel = this.getResources().getString(R.string.bank);
			markerIcon = BitmapFactory.decodeResource(
					this.getResources(),
					R.drawable.map_bank);
		} else if(searchType.contentEquals(AppConstants.TYPE_ATM)) {
			placeLabel = this.getResources().getString(R.string.atm);
			markerIcon = BitmapFactory.decodeResource(
					this.getResources(),
					R.drawable.map_atm);
		} else if(searchType.contentEquals(AppConstants.TYPE_ENJOY)) {
			placeLabel = this.getResources().getString(R.string.enjoy);
		} else if(searchType.contentEquals(AppConstants.TYPE_MOVIE_THEATER)) {
			placeLabel = this.getResources().getString(R.string.movie_theater);
			markerIcon = BitmapFactory.decodeResource(
					this.getResources(),
					R.drawable.map_movie);
		} else if(searchType.contentEquals(AppConstants.TYPE_MUSEUM)) {
			placeLabel = this.getResources().getString(R.string.museum);
			markerIcon = BitmapFactory.decodeResource(
					this.getResources(),
					R.drawable.map_museum);
		} else if(searchType.contentEquals(AppConstants.TYPE_ART_GALLERIES)) {
			placeLabel = this.getResources().getString(R.string.artGalleries);
			markerIcon = BitmapFactory.decodeResource(
					this.getResources(),
					R.drawable.map_art);
		} else if(searchType.contentEquals(AppConstants.TYPE_PARK)) {
			placeLabel = this.getResources().getString(R.string.park);
			markerIcon = BitmapFactory.decodeResource(
					this.getResources(),
					R.drawable.map_park);
		} else if(searchType.contentEquals(AppConstants.TYPE_FUEL)) {
			// Fuel and gas share the same icon.
			placeLabel = this.getResources().getString(R.string.fuel);
			markerIcon = BitmapFactory.decodeResource(
					this.getResources(),
					R.drawable.map_gas);
		} else if(searchType.contentEquals(AppConstants.TYPE_GAS)) {
			placeLabel = this.getResources().getString(R.string.gas);
			markerIcon = BitmapFactory.decodeResource(
					this.getResources(),
					R.drawable.map_gas);
		} else if(searchType.contentEquals(AppConstants.TYPE_MOVE)) {
			placeLabel = this.getResources().getString(R.string.move);
		} else if(searchType.contentEquals(AppConstants.TYPE_SUBWAY)) {
			placeLabel = this.getResources().getString(R.string.subway);
			markerIcon =  BitmapFactory.decodeResource(
					this.getResources(),
					R.drawable.map_subway);
		} else if(searchType.contentEquals(AppConstants.TYPE_BUS_STOPS)) {
			placeLabel = this.getResources().getString(R.string.busStops);
			markerIcon =  BitmapFactory.decodeResource(
					this.getResources(),
					R.drawable.map_bus);
		} else if(searchType.contentEquals(AppConstants.TYPE_TAXI_STANDS)) {
			placeLabel = this.getResources().getString(R.string.taxiStands);
			markerIcon =  BitmapFactory.decodeResource(
					this.getResources(),
					R.drawable.map_taxi);
		} else if(searchType.contentEquals(AppConstants.TYPE_TRAIN_STATIONS)) {
			placeLabel = this.getResources().getString(R.string.trainStations);
			markerIcon =  BitmapFactory.decodeResource(
					this.getResources(),
					R.drawable.map_train);
		} else if(searchType.contentEquals(AppConstants.TYPE_AIRPORTS)) {
			placeLabel = this.getResources().getString(R.string.airports);
			markerIcon =  BitmapFactory.decodeResource(
					this.getResources(),
					R.drawable.map_airport);
		} else if(searchType.contentEquals(AppConstants.TYPE_HEALTH)) {
			placeLabel = this.getResources().getString(R.string.health);
		} else if(searchType.contentEquals(AppConstants.TYPE_DOCTOR)) {
			placeLabel = this.getResources().getString(R.string.doctor);
			markerIcon =  BitmapFactory.decodeResource(
					this.getResources(),
					R.drawable.map_doctor);
		} else if(searchType.contentEquals(AppConstants.TYPE_DENTISTS)) {
			placeLabel = this.getResources().getString(R.string.dentists);
			markerIcon =  BitmapFactory.decodeResource(
					this.getResources(),
					R.drawable.map_dentist);
		} else if(searchType.contentEquals(AppConstants.TYPE_HOSPITALS)) {
			placeLabel = this.getResources().getString(R.string.hospitals);
			markerIcon =  BitmapFactory.decodeResource(
					this.getResources(),
					R.drawable.map_hospital);
		} else if(searchType.contentEquals(AppConstants.TYPE_PHARMACY)) {
			placeLabel = this.getResources().getString(R.string.pharmacy);
			markerIcon =  BitmapFactory.decodeResource(
					this.getResources(),
					R.drawable.map_pharmacy);
		} else if(searchType.contentEquals(AppConstants.TYPE_GYM)) {
			placeLabel = this.getResources().getString(R.string.gym);
			markerIcon =  BitmapFactory.decodeResource(
					this.getResources(),
					R.drawable.map_gym);
		} else if(searchType.contentEquals(AppConstants.TYPE_SPA)) {
			placeLabel = this.getResources().getString(R.string.spa);
			markerIcon =  BitmapFactory.decodeResource(
					this.getResources(),
					R.drawable.map_spa);
		} else if(searchType.contentEquals(AppConstants.TYPE_STAY)) {
			// Stay and lodging share the same icon.
			placeLabel = this.getResources().getString(R.string.stay);
			markerIcon =  BitmapFactory.decodeResource(
					this.getResources(),
					R.drawable.map_lodging);
		} else if(searchType.contentEquals(AppConstants.TYPE_LODGING)) {
			placeLabel = this.getResources().getString(R.string.lodging);
			markerIcon =  BitmapFactory.decodeResource(
					this.getResources(),
					R.drawable.map_lodging);
		} else if(searchType.contentEquals(AppConstants.TYPE_SHOP)) {
			placeLabel = this.getResources().getString(R.string.shop);
		} else if(searchType.contentEquals(AppConstants.TYPE_SHOPPING_MALLS)) {
			placeLabel = this.getResources().getString(R.string.shoppingMalls);
			markerIcon =  BitmapFactory.decodeResource(
					this.getResources(),
					R.drawable.map_mall);
		} else if(searchType.contentEquals(AppConstants.TYPE_GROCERY)) {
			placeLabel = this.getResources().getString(R.string.grocery);
			markerIcon =  BitmapFactory.decodeResource(
					this.getResources(),
					R.drawable.map_grocery);
		} else if(searchType.contentEquals(AppConstants.TYPE_CLOTHING_STORE)) {
			placeLabel = this.getResources().getString(R.string.clothing_store);
			markerIcon =  BitmapFactory.decodeResource(
					this.getResources(),
					R.drawable.map_clothing);
		} else if(searchType.contentEquals(AppConstants.TYPE_BOOKS)) {
			placeLabel = this.getResources().getString(R.string.books);
			markerIcon =  BitmapFactory.decodeResource(
					this.getResources(),
					R.drawable.map_book);
		} else if(searchType.contentEquals(AppConstants.TYPE_SHOES)) {
			placeLabel = this.getResources().getString(R.string.shoes);
			markerIcon =  BitmapFactory.decodeResource(
					this.getResources(),
					R.drawable.map_shoe);
		} else if(searchType.contentEquals(AppConstants.TYPE_PRAY)) {
			placeLabel = this.getResources().getString(R.string.pray);
		} else if(searchType.contentEquals(AppConstants.TYPE_CHURCH)) {
			placeLabel = this.getResources().getString(R.string.church);
			markerIcon =  BitmapFactory.decodeResource(
					this.getResources(),
					R.drawable.map_church);
		} else if(searchType.contentEquals(AppConstants.TYPE_MOSQUE)) {
			placeLabel = this.getResources().getString(R.string.mosque);
			markerIcon =  BitmapFactory.decodeResource(
					this.getResources(),
					R.drawable.map_mosque);
		} else if(searchType.contentEquals(AppConstants.TYPE_SYNAGOGUE)) {
			placeLabel = this.getResources().getString(R.string.synagogue);
			markerIcon =  BitmapFactory.decodeResource(
					this.getResources(),
					R.drawable.map_synagogue);
		} else if(searchType.contentEquals(AppConstants.TYPE_TEMPLE)) {
			placeLabel = this.getResources().getString(R.string.temple);
			markerIcon =  BitmapFactory.decodeResource(
					this.getResources(),
					R.drawable.map_temple);
		} else if(searchType.contentEquals("search")) {
			// A free-text search uses the query itself as its label and keeps the default
			// per-place icon logic.
			placeLabel = AppConstants.searchQuery;
		}
	}

	/**
	 * Returns the search icon for a null type. Otherwise it lowercases the type text and, for a
	 * group searchType or TYPE_ALL, uses the icon of the candidate that findEarliestMatch picks.
	 * For any other searchType it returns null, and the marker keeps the map's default icon.
	 */
	private Bitmap getMarkerIcon(String placeType) {
		Bitmap result = null;

		if(placeType == null) {
			result = BitmapFactory.decodeResource(
					this.getResources(),
					R.drawable.map_search);
		} else {
			placeType = placeType.toLowerCase();

			if(searchType.contentEquals(AppConstants.TYPE_EAT_AND_DRINK)) {

				String[] types = {
						AppConstants.TYPE_RESTAURANT ,
						AppConstants.TYPE_BAR ,
						AppConstants.TYPE_CAFE
				};

				int[] typeBitmaps = {
						R.drawable.map_restaurant ,
						R.drawable.map_bar ,
						R.drawable.map_cafe
				};

				// Each types array and its typeBitmaps array are parallel, so both must keep the
				// same length and order for the index to pick the right icon.
				int index = findEarliestMatch(placeType , types);

				if(index != -1) {
					result = BitmapFactory.decodeResource(
							this.getResources(),
							typeBitmaps[index]);
				}
			} else if(searchType.contentEquals(AppConstants.TYPE_MONEY)) {

				String[] types = {
						AppConstants.TYPE_BANK ,
						AppConstants.TYPE_ATM
				};

				int[] typeBitmaps = {
						R.drawable.map_bank ,
						R.drawable.map_atm
				};

				int index = findEarliestMatch(placeType , types);

				if(index != -1) {
					result = BitmapFactory.decodeResource(
							this.getResources(),
							typeBitmaps[index]);
				}
			} else if(searchType.contentEquals(AppConstants.TYPE_ENJOY)) {

				String[] types = {
						AppConstants.TYPE_MOVIE_THEATER ,
						AppConstants.TYPE_MUSEUM ,
						AppConstants.TYPE_ART_GALLERIES ,
						AppConstants.TYPE_PARK
				};

				int[] typeBitmaps = {
						R.drawable.map_movie ,
						R.drawable.map_museum ,
						R.drawable.map_art ,
						R.drawable.map_park
				};

				int index = findEarliestMatch(placeType , types);

				if(index != -1) {
					result = BitmapFactory.decodeResource(
							this.getResources(),
							typeBitmaps[index]);
				}
			} else if(searchType.contentEquals(AppConstants.TYPE_MOVE)) {

				String[] types = {
						AppConstants.TYPE_SUBWAY ,
						AppConstants.TYPE_BUS_STOPS ,
						AppConstants.TYPE_TAXI_STANDS ,
						AppConstants.TYPE_TRAIN_STATIONS ,
						AppConstants.TYPE_AIRPORTS
				};

				int[] typeBitmaps = {
						R.drawable.map_subway ,
						R.drawable.map_bus ,
						R.drawable.map_taxi ,
						R.drawable.map_train ,
						R.drawable.map_airport
				};

				int index = findEarliestMatch(placeType , types);

				if(index != -1) {
					result = BitmapFactory.decodeResource(
							this.getResources(),
							typeBitmaps[index]);
				}
			} else if(searchType.contentEquals(AppConstants.TYPE_HEALTH)) {

				String[] types = {
						AppConstants.TYPE_DOCTOR ,
						AppConstants.TYPE_DENTISTS ,
						AppConstants.TYPE_HOSPITALS ,
						AppConstants.TYPE_PHARMACY ,
						AppConstants.TYPE_GYM ,
						AppConstants.TYPE_SPA
				};

				int[] typeBitmaps = {
						R.drawable.map_doctor ,
						R.drawable.map_dentist ,
						R.drawable.map_hospital ,
						R.drawable.map_pharmacy ,
						R.drawable.map_gym ,
						R.drawable.map_spa
				};

				int index = findEarliestMatch(placeType , types);

				if(index != -1) {
					result = BitmapFactory.decodeResource(
							this.getResources(),
							typeBitmaps[index]);
				}
			} else if(searchType.contentEquals(AppConstants.TYPE_SHOP)) {

				String[] types = {
						AppConstants.TYPE_SHOPPING_MALLS ,
						AppConstants.TYPE_GROCERY ,
						AppConstants.TYPE_CLOTHING_STORE ,
						AppConstants.TYPE_BOOKS ,
						AppConstants.TYPE_SHOES
				};

				int[] typeBitmaps = {
						R.drawable.map_mall ,
						R.drawable.map_grocery ,
						R.drawable.map_clothing ,
						R.drawable.map_book ,
						R.drawable.map_shoe
				};

				int index = findEarliestMatch(placeType , types);

				if(index != -1) {
					result = BitmapFactory.decodeResource(
							this.getResources(),
							typeBitmaps[index]);
				}
			} else if(searchType.contentEquals(AppConstants.TYPE_PRAY)) {

				String[] types = {
						AppConstants.TYPE_CHURCH ,
						AppConstants.TYPE_MOSQUE ,
						AppConstants.TYPE_SYNAGOGUE ,
						AppConstants.TYPE_TEMPLE ,
						AppConstants.TYPE_PLACE_OF_WORSHIP
				};

				int[] typeBitmaps = {
						R.drawable.map_church ,
						R.drawable.map_mosque ,
						R.drawable.map_synagogue ,
						R.drawable.map_temple ,
						R.drawable.map_placeofworship
				};

				int index = findEarliestMatch(placeType , types);

				if(index != -1) {
					result = BitmapFactory.decodeResource(
							this.getResources(),
							typeBitmaps[index]);
				}
			} else if(searchType.contentEquals(AppConstants.TYPE_ALL)) {

				// TYPE_ALL covers every category. Its own constant comes last and maps to the
				// search icon.
				String[] types = {
						AppConstants.TYPE_RESTAURANT ,
						AppConstants.TYPE_BAR ,
						AppConstants.TYPE_CAFE ,
						AppConstants.TYPE_BANK ,
						AppConstants.TYPE_ATM ,
						AppConstants.TYPE_MOVIE_THEATER ,
						AppConstants.TYPE_MUSEUM ,
						AppConstants.TYPE_ART_GALLERIES ,
						AppConstants.TYPE_PARK ,
						AppConstants.TYPE_GAS ,
						AppConstants.TYPE_SUBWAY ,
						AppConstants.TYPE_BUS_STOPS ,
						AppConstants.TYPE_TAXI_STANDS ,
						AppConstants.TYPE_TRAIN_STATIONS ,
						AppConstants.TYPE_AIRPORTS ,
						AppConstants.TYPE_DOCTOR ,
						AppConstants.TYPE_DENTISTS ,
						AppConstants.TYPE_HOSPITALS ,
						AppConstants.TYPE_PHARMACY ,
						AppConstants.TYPE_GYM ,
						AppConstants.TYPE_SPA ,
						AppConstants.TYPE_LODGING ,
						AppConstants.TYPE_SHOPPING_MALLS ,
						AppConstants.TYPE_GROCERY ,
						AppConstants.TYPE_CLOTHING_STORE ,
						AppConstants.TYPE_BOOKS ,
						AppConstants.TYPE_SHOES ,
						AppConstants.TYPE_CHURCH ,
						AppConstants.TYPE_MOSQUE ,
						AppConstants.TYPE_SYNAGOGUE ,
						AppConstants.TYPE_TEMPLE ,
						AppConstants.TYPE_PLACE_OF_WORSHIP ,
						AppConstants.TYPE_ALL
				};

				int[] typeBitmaps = {
						R.drawable.map_restaurant ,
						R.drawable.map_bar ,
						R.drawable.map_cafe ,
						R.drawable.map_bank ,
						R.drawable.map_atm ,
						R.drawable.map_movie ,
						R.drawable.map_museum ,
						R.drawable.map_art ,
						R.drawable.map_park ,
						R.drawable.map_gas ,
						R.drawable.map_subway ,
						R.drawable.map_bus ,
						R.drawable.map_taxi ,
						R.drawable.map_train ,
						R.drawable.map_airport ,
						R.drawable.map_doctor ,
						R.drawable.map_dentist ,
						R.drawable.map_hospital ,
						R.drawable.map_pharmacy ,
						R.drawable.map_gym ,
						R.drawable.map_spa ,
						R.drawable.map_lodging ,
						R.drawable.map_mall ,
						R.drawable.map_grocery ,
						R.drawable.map_clothing ,
						R.drawable.map_book ,
						R.drawable.map_shoe ,
						R.drawable.map_church ,
						R.drawable.map_mosque ,
						R.drawable.map_synagogue ,
						R.drawable.map_temple ,
						R.drawable.map_placeofworship ,
						R.drawable.map_search
				};

				int index = findEarliestMatch(placeType , types);

				if(index != -1) {
					result = BitmapFactory.decodeResource(
							this.getResources(),
							typeBitmaps[index]);
				}
			}
		}

		return result;
	}

	/**
	 * Finds where each candidate first occurs in placeType, counting an absent one as 1000, and
	 * returns the index of the smallest position. Because the test is <=, a tie goes to the later
	 * candidate, and when no candidate occurs at all the last index is returned. It returns -1
	 * only for an empty array. Example: positions 9, absent and 2 give distances 9, 1000 and 2, so
	 * index 2 is returned.
	 */
	private int findEarliestMatch(String placeType , String[] types) {
		int[] distances = new int[types.length];
		int index = -1;

		for(int x = 0 ; x < types.length ; x++) {
			distances[x] = placeType.indexOf(types[x]);

			if(distances[x] == -1) {
				distances[x] = 1000;
			}
		}

		int minIndex = 0;
		int minValue = distances[minIndex];

		for(int x = minIndex ; x < distances.length ; x++) {
			if(distances[x] <= minValue) {
				minValue = distances[x];
				index = x;
			}
		}

		return index;
	}

	@Override
	public boolean onNavigationItemSelected(int itemPosition , long itemId) {
		// The spinner is reset to the map entry first, so it shows the map again when the user
		// comes back to this screen.
		getSupportActionBar().setSelectedNavigationItem(2);

		if (itemPosition == 0) {
			// Position 0 opens Wams with the same attributions and type, plus a "fromlistmap"
			// flag.
			Intent intent = new Intent(this , Wams.class);
			intent.putStringArrayListExtra("htmlAttributions", htmlAttributions);
			intent.putExtra("type", searchType);
			intent.putExtra("fromlistmap", true);
			// CLEAR_TOP: if the target activity is already in the task, the activities above it
			// are finished and that instance is reused.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);

			// Log which way the user left the map, with the search type.
			trackEvent("Map Navigation Spinner", "ar", searchType);
		} else if (itemPosition == 1) {
			// Position 1 opens PlacesList with the same attributions and type.
			Intent intent = new Intent(this , PlacesList.class);
			intent.putStringArrayListExtra("htmlAttributions", htmlAttributions);
			intent.putExtra("type", searchType);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);

			// Log the switch to the list view, with the search type.
			trackEvent("Map Navigation Spinner", "list", searchType);
		} 

		// Position 2 starts no activity, but the fade transition is still applied, and the
		// callback always returns true.
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		return true;
	}
}
