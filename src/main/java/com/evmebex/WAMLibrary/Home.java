/*
 * Home screen activity that turns a category tap or a typed or spoken search into a nearby-places
 * request, and builds the intent for the chosen results screen. Location comes from the fused Play
 * Services client when it is available; otherwise it comes from LocationManager providers driven
 * by pending intents, receivers and listeners. Either path keeps latitude, longitude and the last
 * location in AppConstants current. A request is built by appending parameters to a fresh copy of
 * placesUrl in requestUrl, launched through PlacesTask and sent as a tagged Volley request, and
 * its JSON reply is parsed into rows bulk-inserted under PLACES_URI. Preferences read in onCreate
 * and refreshed by the change listener decide ranking, radius, search type, distance unit and
 * results view.
 */
package com.EvmeBex.WAMLibrary;

import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.SearchRecentSuggestions;
import android.speech.RecognizerIntent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.SearchView;

import app.EvmeBex.WorldAroundMeLite.R;

import com.EvmeBex.WAMLibrary.Maps.MapsV2;
import com.EvmeBex.WAMLibrary.receivers.LocationChangedReceiver;
import com.EvmeBex.WAMLibrary.receivers.PassiveLocationChangedReceiver;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.evmebex.pridezo.data.provider.WamLiteSuggestionsProvider;
import com.evmebex.pridezo.data.provider.WamSuggestionsProvider;
import com.evmebex.pridezo.feature.preferences.PrefsActivity;
import com.evmebex.pridezo.ui.base.BaseActivity;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks;
import com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppConstants;
import unnamed.LocationHelperFactory;
import unnamed.PlaceLabels;
import unnamed.ErrorListener;
import unnamed.ResponseListener;
import unnamed.AppInitializer;

/**
 * Implements the connection, location, preference and category listener interfaces itself, so
 * onCreate and loadPreferences register this activity directly as the listener.
 */
public class Home extends BaseActivity implements ConnectionCallbacks, OnConnectionFailedListener,
		SharedPreferences.OnSharedPreferenceChangeListener, com.google.android.gms.location.LocationListener,
		CategorySelectionListener {

	/**
	 * Built only when Play Services reports SUCCESS and null on the legacy path, which is why
	 * onStop, onDestroy and the location callbacks check it for null first.
	 */
	private GoogleApiClient apiClient;
	private Intent locationServiceIntent;
	/**
	 * Delivers fused location updates to LocationService; onStop and onDestroy must pass this same
	 * PendingIntent to removeLocationUpdates to stop them.
	 */
	private PendingIntent locationServicePendingIntent;

	/**
	 * Result of the availability check in onCreate; onStart, onPause and onResume compare it with
	 * ConnectionResult.SUCCESS to choose the fused or the legacy location path.
	 */
	private int playServicesStatus;

	/**
	 * loading is true while a places request is in flight and makes selectCategory ignore taps;
	 * configChangedSaved is the value onSaveInstanceState writes into the bundle.
	 */
	boolean loading, configChangedSaved;
	private boolean configChanged;

	/**
	 * Time in milliseconds of the last intent accepted by onNewIntent; starting at zero lets the
	 * first intent through.
	 */
	private long lastNewIntentTime;

	String tag = this.getClass().getSimpleName();
	String searchQuery;
	double latitude;
	double longitude;

	private String numberOfResults = "";
	/**
	 * Replaced by loadPreferences before any request is built; there a value of "0" selects
	 * distance ranking instead of a radius.
	 */
	String radius = "1000";
	private String distanceUnit = "";
	private String searchType = "";
	private String resultsView = "default";

	/**
	 * When true, requests carry rankby=distance with no radius; when false, they carry
	 * rankby=prominence plus the radius.
	 */
	boolean rankByDistance = true;

	protected LocationManager locationManager;
	protected LocationUpdateRequester locationSource;

	private final String neverShowFeedbackKey = "neverShowFeedbackDialog";
	private final String feedbackDialogKey = "feedbackDialog";
	
	protected SharedPreferences locationPrefs;
	protected SharedPreferences.Editor locationPrefsEditor;
	
	protected Criteria criteria;

	private SearchView searchView;
	private SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;

	private PlacesTask placesTask;
	/**
	 * Base request URL; each new request copies it into requestUrl and appends its own parameters.
	 */
	private String placesUrl = "https://maps.googleapis.com/maps/api/place/search/json?sensor=true&key=YOUR_API_KEY";
	/**
	 * Token for the next page of results, taken from the last reply and mirrored into
	 * AppConstants.
	 */
	private String nextPageToken = null;
	ProgressDialog progressDialog;
	Handler handler;
	Locale locale;
	ConnectivityManager connectivityManager;
	AutoTask autoTask;
	RequestQueue requestQueue;
	String status = "";
	String placeType = "";
	/**
	 * Attribution HTML gathered while parsing replies; selectCategory and onResume clear it.
	 */
	ArrayList<String> attributions = new ArrayList<String>();
	/**
	 * Request under construction; search and selectCategory replace it with a fresh copy of
	 * placesUrl before appending, so parameters from an earlier request never carry over.
	 */
	StringBuilder requestUrl = new StringBuilder(placesUrl);
	
	private Location lastLocation = null;
	
	private boolean gpsEnabled = false;
	private boolean networkEnabled = false;
	
	/**
	 * Legacy-path location objects, all left null when Play Services is available; their methods
	 * run only when playServicesStatus is not SUCCESS.
	 */
	protected LocationFinder locationHelper;
	protected PendingIntent gpsPendingIntent;
	protected PendingIntent passivePendingIntent;

	/**
	 * Set to false when the menu opens the settings, add-place or help screen, which keeps onStop
	 * from dropping fused updates; onResume sets it back to true.
	 */
	boolean navigating = true;

	/**
	 * Volley callbacks for the places request, each holding this activity; sendPlacesRequest
	 * attaches them to every request.
	 */
	ResponseListener<JSONObject> placesListener = new PlacesResponseListener(this);
	ErrorListener placesErrorListener = new PlacesErrorListener(this);

	/**
	 * The GPS listener is handed to locationHelper in onCreate, and the network listener receives
	 * the initial-fix updates requested in startLocationUpdates.
	 */
	protected LocationListener gpsListener = new GpsLocationListener(this);

	protected LocationListener networkListener = new NetworkLocationListener(this);

	// receives location provider status changes (enabled or disabled)
	protected BroadcastReceiver providerReceiver = new ProviderChangedReceiver(this);
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The isTen resource flag picks landscape, otherwise portrait. API 18 and later use the
		// USER_ variants, which respect the user's rotation lock; older versions use the SENSOR_
		// ones.
		if (Build.VERSION.SDK_INT >= 18) {
			if (getResources().getBoolean(R.bool.isTen)) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
			} else {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
			}
		} else {
			if (getResources().getBoolean(R.bool.isTen)) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
			} else {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
			}
		}

		// Must come before setContentView, because window features can no longer be requested once
		// content is set.
		supportRequestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);

		setContentView(R.layout.old_home);

		setupActionBar();
		
		new StartupTask(this).execute("");

		loadPreferences();
		handler = new Handler();
		locale = getResources().getConfiguration().locale;
		lastNewIntentTime = 0;
		
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		
		// Request code 1 with FLAG_UPDATE_CURRENT means every onCreate reuses and updates the same
		// service PendingIntent rather than adding another one.
		locationServiceIntent = new Intent(this, LocationService.class);
		locationServicePendingIntent = PendingIntent.getService(this, 1,
				locationServiceIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		playServicesStatus = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
		// Exactly one location path is prepared. If Play Services is available, a client with the
		// location API is built here and connected in onStart; otherwise the legacy objects below
		// are created.
		if (playServicesStatus == ConnectionResult.SUCCESS) {
			apiClient = new GoogleApiClient.Builder(
					this)
					.addApi(LocationServices.API)
					.addConnectionCallbacks((ConnectionCallbacks) this)
					.addOnConnectionFailedListener((OnConnectionFailedListener) this).build();
		} else {
			// Records in the shared file that the legacy path is in use; the editor stays
			// assigned, so updateLocationTracking can later store the enabled flag there.
			locationPrefs = getSharedPreferences(AppConstants.SHARED_PREFERENCE_FILE, MODE_PRIVATE);
			locationPrefsEditor = locationPrefs.edit();
			locationPrefsEditor.putBoolean(AppConstants.KEY_LEGACY_LOCATION_USED, true);
			locationPrefsEditor.commit();
			
			criteria = new Criteria();
			criteria.setPowerRequirement(Criteria.POWER_LOW);
			
			// Both broadcast PendingIntents use request code 0 but target different receiver
			// classes, so the system keeps them as two separate intents.
			gpsPendingIntent = PendingIntent.getBroadcast(this, 0, new Intent(this,
					LocationChangedReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT);
			
			passivePendingIntent = PendingIntent.getBroadcast(this, 0, new Intent(this,
					PassiveLocationChangedReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT);
			
			locationHelper = LocationHelperFactory.createLocationFinder(this);
			
			locationHelper.setLocationListener(gpsListener);
			
			locationSource = LocationHelperFactory.createUpdateRequester(locationManager);
		}
		placesTask = new PlacesTask(this);
		autoTask = new AutoTask(this);

		// The flag survives recreation through the bundle; when it is true, the provider checks
		// below are skipped, so the dialogs are not shown again after a configuration change.
		if (savedInstanceState != null) {
			configChanged = savedInstanceState.getBoolean("configChanged",
					false);
			configChangedSaved = configChanged;
		}
		// At most one dialog appears: a disabled network provider shows the location-disabled
		// dialog, and only when that provider is on does a disabled GPS show the GPS dialog.
		if (!configChanged) {
			try {
				if (!locationManager
						.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
					showLocationDisabledDialog();
				} else if (!locationManager
						.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
					showGpsOffDialog();
				}
			} catch (java.lang.Exception ex) {
				ex.printStackTrace();
			}
		}
		
		// Shared request queue; requests added to it carry tag, so onStop and onBackPressed can
		// cancel them all with one call.
		requestQueue = VolleySingleton.getInstance(getApplicationContext()).getRequestQueue();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Writes configChangedSaved, which is set only from a restored bundle, so it is false on
		// the first launch and is carried forward unchanged afterwards.
		outState.putBoolean("configChanged", configChangedSaved);
	}

	@Override
	public void onNewIntent(Intent intent) {
		// Accepts an intent only if more than 5 ms have passed since the last accepted one, so a
		// search delivered twice in quick succession runs once; with intents at 1000 and 1003 ms,
		// only the first is handled.
		if (System.currentTimeMillis() - lastNewIntentTime > 5) {
			lastNewIntentTime = System.currentTimeMillis();
			setIntent(intent);
			handleIntent(intent);
		}
	}

	/**
	 * Reads searchView, which onCreateOptionsMenu assigns, so it must not run before the options
	 * menu has been created.
	 */
	private void handleIntent(Intent intent) {
		if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
			// An empty search box marks the intent as coming from voice recognition; its candidate
			// phrases arrive in EXTRA_RESULTS and are offered for confirmation.
			if (searchView.getQuery().toString().contentEquals("")) { // voice
																		// search
				showVoiceSearchDialog(intent
						.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS));
			} else { // regular search
				String query = intent.getStringExtra(SearchManager.QUERY);
				// Queries shorter than the minimumQueryLength integer resource get a toast; longer
				// ones are searched only when the active network is connected.
				if (query.length() >= getResources().getInteger(
						R.integer.minimumQueryLength)) {
					final NetworkInfo networkInfo = connectivityManager
							.getActiveNetworkInfo();
					if (networkInfo == null
							|| !(networkInfo.getState() == NetworkInfo.State.CONNECTED)) {
						Toast.makeText(this, getStringResource(R.string.noInternetConnection),
								Toast.LENGTH_SHORT).show();
					} else {
						search(query);
					}
				} else {
					Toast.makeText(this, getStringResource(R.string.searchQueryThreeChars),
							Toast.LENGTH_SHORT).show();
				}
			}
		} else if (Intent.ACTION_VIEW.equals(intent.getAction())) {
			// handle a click on a search suggestion
			String query = intent.getStringExtra(SearchManager.QUERY);
			// Passing true submits the suggestion as a new search, so it goes through the same
			// length and network checks as a typed query.
			searchView.setQuery(query, true);
		}
	}

	/**
	 * Lists the recognised phrases in a dialog; the item-click listener is attached after show()
	 * because it takes the AlertDialog instance that show() returns.
	 */
	private void showVoiceSearchDialog(ArrayList<String> suggestions) {
		final AlertDialog.Builder dialog = new AlertDialog.Builder(this);

		final LayoutInflater inflater = getLayoutInflater();
		final View dialogView = inflater.inflate(
				R.layout.voicesearch_confirmation_dialog, null);
		final ListView listView = (ListView) dialogView
				.findViewById(R.id.listView1);
		final ArrayAdapter<String> dialogAdapter = new ArrayAdapter<String>(
				this, R.layout.voicesearch_dialog_item, suggestions);
		listView.setAdapter(dialogAdapter);

		dialog.setTitle(
				getResources().getString(R.string.voiceSearchDialogTitle))
				.setView(dialogView)
				.setNegativeButton(getStringResource(R.string.cancel),
						new VoiceSearchCancelListener(this, suggestions));
		final AlertDialog alert = dialog.show();
		listView.setOnItemClickListener(new VoiceSearchItemClickListener(this, alert, suggestions));
	}

	/**
	 * Trims the query and records it as a recent suggestion under the provider that matches the
	 * package name; then builds a name or keyword request and starts PlacesTask.
	 */
	final void search(String query) {
		query = query.trim();
		searchQuery = query;
		// Keeps the trimmed text wrapped in double quotes, so coffee becomes "coffee".
		AppConstants.searchQuery = "\"" + query + "\"";

		requestUrl = new StringBuilder(placesUrl);

		SearchRecentSuggestions suggestions = null;

		if (getPackageName().equals("app.EvmeBex.WorldAroundMeLite")) {
			suggestions = new SearchRecentSuggestions(Home.this,
					WamLiteSuggestionsProvider.authority, 1);
		} else if (getPackageName().equals("app.EvmeBex.WorldAroundMe")) {
			suggestions = new SearchRecentSuggestions(Home.this,
					WamSuggestionsProvider.authority, 1);
		}
		suggestions.saveRecentQuery(query, null);

		try {
			// Encoding turns spaces into plus signs and escapes reserved characters, so fish &
			// chips becomes fish+%26+chips.
			query = URLEncoder.encode(query, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		AppConstants.categoryTitle = getStringResource(R.string.search);
		placeType = AppConstants.SEARCH_TYPES;
		// searchType "placename" searches by place name; any other value, including the default
		// "keyword", uses a keyword search.
		if (searchType.contentEquals("placename")) {
			requestUrl.append("&name=" + query);
		} else {
			requestUrl.append("&keyword=" + query);
		}
		// With prefRadius "5000", rankByDistance is false and "&rankby=prominence&radius=5000" is
		// appended; with "0", only "&rankby=distance" is added, since no radius is sent with
		// distance ranking.
		if (rankByDistance) {
			requestUrl.append("&rankby=distance");
		} else {
			requestUrl.append("&rankby=prominence" + "&radius=" + radius);
		}

		// Parsing with java.net.URI only checks the URL's syntax; if it fails, no task starts,
		// loading keeps its value and the user sees the illegal-character toast.
		try {
			new URI(requestUrl.toString());
			placesTask = new PlacesTask(this);
			placesTask.execute("");
			loading = true;
		} catch (URISyntaxException e) {
			e.printStackTrace();
			Toast.makeText(Home.this, getStringResource(R.string.illegalCharQuery),
					Toast.LENGTH_SHORT).show();
			trackEvent("Search Exception", e.getMessage(),
					query);
		}
		// Focus is cleared and the search is tracked even when the URL was rejected.
		searchView.clearFocus();
		trackEvent("Search", searchType,
				query);
	}

	/**
	 * Replaces the title with a custom view and resets the progress indicator and the loading flag
	 * to idle before any request has started.
	 */
	private void setupActionBar() {
		final ActionBar actionbar = getSupportActionBar();

		setSupportProgressBarIndeterminateVisibility(false);
		loading = false;

		actionbar.setDisplayHomeAsUpEnabled(false);
		actionbar.setDisplayShowCustomEnabled(true);
		actionbar.setDisplayShowTitleEnabled(false);
		actionbar.setCustomView(R.layout.actionbar_title_home);
		actionbar.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.actionbar_background));
		actionbar.setLogo(R.drawable.app_icon);

		disablePermanentMenuKey();
	}

	// makes the overflow menu show on devices with a hardware menu key
	private void disablePermanentMenuKey() {
		try {
			ViewConfiguration config = ViewConfiguration.get(this);
			// getDeclaredField throws when the private static field is absent; the exception is
			// caught and printed, and the default menu-key behaviour stays.
			Field menuKeyField = ViewConfiguration.class
					.getDeclaredField("sHasPermanentMenuKey");
			if (menuKeyField != null) {
				menuKeyField.setAccessible(true);
				menuKeyField.setBoolean(config, false);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Reads the default preferences into fields and registers this activity for later changes,
	 * which onSharedPreferenceChanged applies with the same rules.
	 */
	private void loadPreferences() {
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		prefsEditor = prefs.edit();

		// A radius of "0", which is also the default, selects distance ranking; any other value is
		// sent as the radius with prominence ranking.
		radius = prefs.getString("prefRadius", "0");
		if (radius.contentEquals("0")) {
			rankByDistance = true;
		} else {
			rankByDistance = false;
		}

		numberOfResults = prefs.getString("prefNumberOfResults", "20");
		resultsView = prefs.getString("prefPlaceResultsView", "default");
		distanceUnit = prefs.getString("prefDistanceUnit",
				getStringResource(R.string.kilometres));
		// Only an exact match with the localised miles label selects "mi"; every other stored
		// value, including the default kilometres label, gives "km".
		if (distanceUnit.contentEquals(getString(R.string.miles))) {
			AppConstants.distanceUnit = "mi";
		} else {
			AppConstants.distanceUnit = "km";
		}
		searchType = prefs.getString("prefSearchType", "keyword");
		prefs.registerOnSharedPreferenceChangeListener(Home.this);
	}

	/**
	 * On the fused path, connecting here leads to onConnected, which requests location updates;
	 * the result of the availability check is tracked on each start.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		trackEvent("Place Results View Selected", resultsView,
				"");
		if (playServicesStatus == ConnectionResult.SUCCESS) {
			apiClient.connect();
			trackEvent("Google Play Services", "Success",
					String.valueOf(playServicesStatus));
		} else {
			trackEvent("Google Play Services", "Fail",
					String.valueOf(playServicesStatus));
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// cancel returns true only for a task that had not yet finished, so the spinner is cleared
		// only when work was actually cut short.
		boolean cancelled = placesTask.cancel(true);
		// Drops every Volley request carrying tag, including one sent by sendPlacesRequest.
		requestQueue.cancelAll(tag);
		boolean cancelledAuto = autoTask.cancel(true);
		if (cancelledAuto) {
			setSupportProgressBarIndeterminateVisibility(false);
			loading = false;
		}
		if (loading && cancelled) {
			setSupportProgressBarIndeterminateVisibility(false);
		}
		// Fused updates are removed and the client disconnected only when navigating is true;
		// after settings, add-place or help was opened from the menu, updates keep running.
		if (apiClient != null && apiClient.isConnected() && navigating) {
			LocationServices.FusedLocationApi.removeLocationUpdates(apiClient, locationServicePendingIntent);
			apiClient.disconnect();
		}
	}

	@Override
	public void onCategorySelected(int rowId, String type) {
		selectCategory(rowId, type);
	}

	/**
	 * Does nothing while a request is loading. Fills latitude and longitude from the last location
	 * in AppConstants when one exists; parsePlacesResponse later measures distances from them.
	 */
	void selectCategory(int categoryId, String type) {
		if (!loading) {
			Location location = AppConstants.getLastLocation();
			if (location != null) {
				latitude = location.getLatitude();
				longitude = location.getLongitude();
			}
			requestUrl = new StringBuilder(placesUrl);
			attributions.clear();
			// Ids 0 to 8 pick a predefined type list and title, and -1 takes the caller's type
			// with an empty title; any other id keeps the previous placeType and title.
			switch (categoryId) {
			case 0:
				placeType = AppConstants.EAT_AND_DRINK_TYPES;
				AppConstants.categoryTitle = getResources().getString(R.string.eatAndDrink);
				break;
			case 1:
				placeType = AppConstants.MONEY_TYPES;
				AppConstants.categoryTitle = getResources().getString(R.string.money);
				break;
			case 2:
				placeType = AppConstants.ENJOY_TYPES;
				AppConstants.categoryTitle = getResources().getString(R.string.enjoy);
				break;
			case 3:
				placeType = AppConstants.FUEL_TYPES;
				AppConstants.categoryTitle = getResources().getString(R.string.fuel);
				break;
			case 4:
				placeType = AppConstants.MOVE_TYPES;
				AppConstants.categoryTitle = getResources().getString(R.string.move);
				break;
			case 5:
				placeType = AppConstants.HEALTH_TYPES;
				AppConstants.categoryTitle = getResources().getString(R.string.health);
				break;
			case 6:
				placeType = AppConstants.STAY_TYPES;
				AppConstants.categoryTitle = getResources().getString(R.string.stay);
				break;
			case 7:
				placeType = AppConstants.SHOP_TYPES;
				AppConstants.categoryTitle = getResources().getString(R.string.shop);
				break;
			case 8:
				placeType = AppConstants.PRAY_TYPES;
				AppConstants.categoryTitle = getResources().getString(R.string.pray);
				break;
			case -1:
				placeType = type;
				AppConstants.categoryTitle = "";
				break;
			}
			startPlacesRequest();
		}
	}

	/**
	 * Appends the encoded types and ranking to requestUrl, which selectCategory has just reset;
	 * with no connected network it only shows a toast, and loading stays false.
	 */
	private void startPlacesRequest() {
		String queryType = null;
		try {
			queryType = URLEncoder.encode(placeType, "UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		if (rankByDistance) {
			requestUrl.append("&types=" + queryType + "&rankby=distance");
		} else {
			requestUrl.append("&types=" + queryType + "&rankby=prominence"
					+ "&radius=" + radius);
		}

		// numberOfResults is converted with Long.valueOf for tracking, so it has to hold digits;
		// its default is "20".
		trackEvent("home list item click",
				"click", placeType, Long.valueOf(numberOfResults));
		final NetworkInfo networkInfo = connectivityManager
				.getActiveNetworkInfo();
		if (networkInfo == null
				|| !(networkInfo.getState() == NetworkInfo.State.CONNECTED)) {
			Toast.makeText(this, getStringResource(R.string.noInternetConnection),
					Toast.LENGTH_SHORT).show();
		} else {
			placesTask = new PlacesTask(this);
			placesTask.execute("");
			setSupportProgressBarIndeterminateVisibility(true);
			setSupportProgressBarIndeterminate(true);
			loading = true;
		}
	}

	/**
	 * Sends requestUrl as a GET, Volley method 0, with no body; replies go to placesListener or
	 * placesErrorListener, and the tag lets cancelAll(tag) drop the request.
	 */
	final void sendPlacesRequest() {
		JsonObjectRequest request = new JsonObjectRequest(0, requestUrl.toString(), null,
				placesListener, placesErrorListener);
		request.setTag(tag);
		requestQueue.add(request);
	}

	/**
	 * Turns a places JSON reply into rows under PLACES_URI. Returns false only when the results or
	 * attribution arrays, or a result's geometry, are missing; a status other than "OK" returns
	 * true without inserting anything.
	 */
	public boolean parsePlacesResponse(JSONObject response) {
		JSONArray jsonArray;
		JSONArray jsonArrayAttributions;
		String localisedTypes = null;
		String types = null;
		float[] resultsDistance = new float[3];
		String placeName = null, placeLatitude = null, placeLongitude = null, referenceId = null, rating = null, shortAddress = null;

		// optString gives an empty string when the reply has no next page, so
		// AppConstants.nextPageToken is empty after the last page.
		nextPageToken = response.optString("next_page_token");
		AppConstants.nextPageToken = nextPageToken;

		try {
			jsonArray = response.getJSONArray("results");
			jsonArrayAttributions = response.getJSONArray("html_attributions");
		} catch (JSONException e) {
			e.printStackTrace();
			AppInitializer.log(1,
					tag + " - place jsonArray", e.getMessage());
			return false;
		}

		// The first attribution is kept whole; each later one is cut to start at its first "<", so
		// "Listings by <a href=...>" becomes "<a href=...>". Tracking fires once per attribution
		// with the list built so far.
		for (int i = 0; i < jsonArrayAttributions.length(); i++) {
			if (i > 0) {
				int index = jsonArrayAttributions.optString(i).indexOf("<");
				String attributionLeft = jsonArrayAttributions.optString(i)
						.substring(index);
				attributions.add(attributionLeft);
			} else {
				attributions.add(jsonArrayAttributions.optString(i));
			}
			trackEvent("Places source attribution",
					"", attributions.toString());
		}

		status = response.optString("status");
		if (status.contentEquals("OK")) {
			ContentResolver cr = getContentResolver();
			// One slot per result; all rows are inserted together by a single bulkInsert after the
			// loop.
			ContentValues[] cvs = new ContentValues[jsonArray.length()];

			for (int i = 0; i < jsonArray.length(); i++) {
				try {
					placeName = jsonArray.getJSONObject(i).optString("name");
					placeLatitude = jsonArray.getJSONObject(i)
							.getJSONObject("geometry").getJSONObject("location")
							.optString("lat");
					placeLongitude = jsonArray.getJSONObject(i)
							.getJSONObject("geometry").getJSONObject("location")
							.optString("lng");
					referenceId = jsonArray.getJSONObject(i)
							.optString("place_id");
					rating = jsonArray.getJSONObject(i).optString("rating");
					shortAddress = jsonArray.getJSONObject(i)
							.optString("vicinity");
					JSONArray placeTypes = jsonArray.getJSONObject(i)
							.optJSONArray("types");
					// Types are stored both as the raw JSON array text and as localised uppercase
					// labels joined by the divider string; for ["cafe","food"], the two labels
					// appear with " divider " between them. A result without types gets the
					// establishment label.
					if (placeTypes != null) {
						types = placeTypes.toString();
						localisedTypes = "";
						for (int j = 0; j < placeTypes.length(); j++) {
							localisedTypes += PlaceLabels.getPlaceTypeName(this,
									placeTypes.optString(j)).toUpperCase();
							if ((j + 1) < placeTypes.length()) {
								localisedTypes += " "
										+ getString(R.string.divider) + " ";
							}
						}
					} else {
						types = null;
						localisedTypes = getString(R.string.c_establishment).toUpperCase();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					AppInitializer.log(1,
							tag + " - places loop", e.getMessage());
					return false;
				}

				// A result named exactly "." gets no row values. Every other result gets its
				// straight-line distance from the current latitude and longitude, which
				// distanceBetween writes in metres to resultsDistance[0]; it is rounded, so 152.6
				// becomes 153.
				if (!placeName.contentEquals(".")) {
					Location.distanceBetween(latitude, longitude, Double
							.parseDouble(placeLatitude), Double
							.parseDouble(placeLongitude), resultsDistance);
					cvs[i] = new ContentValues();
					cvs[i].put("name", placeName);
					cvs[i].put("latitude", placeLatitude);
					cvs[i].put("longitude", placeLongitude);
					cvs[i].put("ref_id", referenceId);
					cvs[i].put("rating", rating);
					cvs[i].put("short_address", shortAddress);
					cvs[i].put("types", types);
					cvs[i].put("localised_types", localisedTypes);
					cvs[i].put("displacement",
							Math.round(resultsDistance[0]));
				}
			}
			cr.bulkInsert(BaseActivity.PLACES_URI, cvs);
		}
		return true;
	}

	/**
	 * resultsView "camera", "list" or "map" picks Wams, PlacesList or MapsV2. "default" or any
	 * other value falls back to the view stored under prefsLastView, and to Wams when none is
	 * stored.
	 */
	final Intent createViewIntent() {
		Intent intent;
		if (resultsView.contentEquals("camera")) {
			intent = new Intent(getApplicationContext(), Wams.class);
		} else if (resultsView.contentEquals("list")) {
			intent = new Intent(getApplicationContext(), PlacesList.class);
		} else if (resultsView.contentEquals("map")) {
			intent = new Intent(getApplicationContext(), MapsV2.class);
		} else {
			String lastActivity = prefs.getString("prefsLastView",
					"prefsLastViewAR");
			if (lastActivity.contentEquals("prefsLastViewList")) {
				intent = new Intent(getApplicationContext(), PlacesList.class);
			} else if (lastActivity.contentEquals("prefsLastViewMap")) {
				intent = new Intent(getApplicationContext(), MapsV2.class);
			} else {
				intent = new Intent(getApplicationContext(), Wams.class);
			}
		}
		return intent;
	}

	/**
	 * Dismisses the progress dialog when it is showing and marks the activity idle, so
	 * selectCategory accepts taps again.
	 */
	final void hideProgress() {
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		setProgressBarIndeterminateVisibility(false);
		loading = false;
	}

	/**
	 * Creates the search view and assigns searchView, which handleIntent, search and the
	 * preference listener rely on; the hint follows the stored search type.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		final MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.old_main, menu);
		SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
		searchView = (SearchView) menu.findItem(R.id.menu_search)
				.getActionView();
		searchView.setSearchableInfo(searchManager
				.getSearchableInfo(getComponentName()));
		if (!prefs.getString("prefSearchType", "keyword").contentEquals(
				"keyword")) {
			searchView.setQueryHint(getString(R.string.searchHintPlaceName));
		} else {
			searchView.setQueryHint(getString(R.string.searchHint));
		}

		// Restyles the query and submit areas, found by their internal ids inside the support
		// SearchView, with the text-field background.
		searchView.findViewById(R.id.search_plate).setBackgroundResource(
				R.drawable.abc_textfield_search_default_mtrl_alpha);
		searchView.findViewById(R.id.submit_area).setBackgroundResource(
				R.drawable.abc_textfield_search_default_mtrl_alpha);

		AutoCompleteTextView text = (AutoCompleteTextView) searchView
				.findViewById(R.id.search_src_text);
		text.setHintTextColor(getResources().getColor(
				R.color.WhiteTrans));
		text.setTextColor(getResources().getColor(
				R.color.White));

		return true;
	}

	/**
	 * Settings, add-place and help set navigating to false so onStop keeps fused updates running;
	 * share and rate leave it true. The upgrade item is handled only under the lite package name,
	 * and every path returns true.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.menu_settings) {
			navigating = false;
			startActivity(new Intent(this, PrefsActivity.class));
			trackEvent("home menu item click",
					"click", "preferences");
		} else if (item.getItemId() == R.id.menu_addnewplace) {
			navigating = false;
			startActivity(new Intent(this, AddPlaceActivity.class));
			trackEvent("home menu item click",
					"click", "add new place");
		} else if (item.getItemId() == R.id.menu_help) {
			navigating = false;
			startActivity(new Intent(this, Help.class));
			trackEvent("home menu item click",
					"click", "help");
		} else if (item.getItemId() == R.id.menu_share) {
			Intent share = new Intent(Intent.ACTION_SEND);
			share.setType("text/plain");
			share.putExtra(Intent.EXTRA_SUBJECT,
					getResources().getString(R.string.shareAppSubject));
			share.putExtra(
					Intent.EXTRA_TEXT,
					getResources().getString(R.string.shareAppPartOne)
							+ " "
							+ getResources().getString(R.string.playStoreUrl)
							+ "\n"
							+ getResources().getString(R.string.shareAppPartTwo)
							+ " " + "http://app-homepage.example");
			startActivity(Intent.createChooser(share, getResources()
					.getString(R.string.shareVia)));
			trackEvent("home menu item click",
					"click", "share");
		} else if (item.getItemId() == R.id.menu_rate) {
			Intent goToMarket = new Intent(Intent.ACTION_VIEW);
			goToMarket.setData(Uri.parse(getResources().getString(
					R.string.playStoreMarketIntent)));
			// Checks that some activity handles the market URI before starting it, because
			// startActivity with no handler throws ActivityNotFoundException.
			if (isIntentAvailable(this, goToMarket)) {
				startActivity(goToMarket);
			} else {
				// fall back to the store web page
				startActivity(new Intent(Intent.ACTION_VIEW, Uri
						.parse(getResources().getString(R.string.playStoreUrl))));
			}
			trackEvent("home menu item click",
					"click", "rate");
		} else if (getPackageName().contentEquals(
				"app.EvmeBex.WorldAroundMeLite")) {
			if (item.getItemId() == R.id.menu_upgrade) {
				Intent goToMarket = new Intent(Intent.ACTION_VIEW);
				goToMarket
						.setData(Uri
								.parse("market://details?id=app.EvmeBex.WorldAroundMe&referrer=utm_source%3DWAMLiteUpgrade"));
				if (isIntentAvailable(this, goToMarket)) {
					startActivity(goToMarket);
				} else {
					Toast.makeText(this, getString(R.string.googlePlayNotFound),
							Toast.LENGTH_SHORT).show();
				}
				trackEvent("home menu item click",
						"click", "upgrade");
			}
		}
		return true;
	}

	/**
	 * Cancels tagged requests first. A back press during loading only hides the spinner and keeps
	 * the activity open. Otherwise, unless feedback was turned off, the counter under
	 * feedbackDialogKey decides: its default of 3 makes the first press show the dialog and reset
	 * it to 0, presses at 0, 1 and 2 count up and leave, and the next press shows the dialog again
	 * without closing.
	 */
	@Override
	public void onBackPressed() {
		requestQueue.cancelAll(tag);
		if (loading) {
			setSupportProgressBarIndeterminateVisibility(false);
			loading = false;
		} else {
			boolean neverShow = prefs.getBoolean(neverShowFeedbackKey, false);
			if (!loading) {
				if (!neverShow) {
					int recurringBack = prefs.getInt(feedbackDialogKey, 3);
					if (recurringBack >= 3) {
						showFeedbackDialog();
						prefsEditor.putInt(feedbackDialogKey, 0);
						prefsEditor.commit();
					} else {
						prefsEditor.putInt(feedbackDialogKey, recurringBack + 1);
						prefsEditor.commit();
						super.onBackPressed();
					}
				} else {
					super.onBackPressed();
				}
			}
		}
	}

	/**
	 * Only the legacy path stops its updates here; fused updates continue until onStop.
	 */
	@Override
	protected void onPause() {
		if (playServicesStatus != ConnectionResult.SUCCESS) {
			stopLocationUpdates();
		}
		super.onPause();
	}

	/**
	 * Activates app-event logging for the running package, resets navigating, restarts legacy
	 * tracking with criteria that match the enabled providers, and clears the previous results.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (getPackageName().contentEquals("app.EvmeBex.WorldAroundMe")) {
			AppEventsLogger.activateApp(getApplication(), "YOUR_FACEBOOK_APP_ID");
		} else if (getPackageName().contentEquals(
				"app.EvmeBex.WorldAroundMeLite")) {
			AppEventsLogger.activateApp(getApplication(), "YOUR_FACEBOOK_LITE_APP_ID");
		}
		navigating = true;
		if (playServicesStatus != ConnectionResult.SUCCESS) {
			try {
				if(locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
					gpsEnabled = true;
				} else {
					gpsEnabled = false;
				}
				if(locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
					networkEnabled = true;
				} else {
					networkEnabled = false;
				}
			} catch (java.lang.Exception ex) {
				ex.printStackTrace();
			}
			
			// An enabled GPS asks for fine accuracy, and network alone asks for low power; with
			// neither, criteria is null and startLocationUpdates returns at once.
			criteria = new Criteria();
			if(gpsEnabled) {
				criteria.setAccuracy(Criteria.ACCURACY_FINE);
			} else if(networkEnabled) {
				criteria.setPowerRequirement(Criteria.POWER_LOW);
			} else {
				criteria = null;
			}
			restartLocationTracking(true);
		}

		setSupportProgressBarIndeterminateVisibility(false);
		loading = false;
		// Deletes the stored result rows with the selection "1" and clears attributions, so each
		// return to this screen starts with no results.
		getContentResolver().delete(BaseActivity.PLACES_URI, "1", null);
		attributions.clear();
	}
	
	/**
	 * Runs LocationSetupTask, then stores and applies the enable flag.
	 */
	protected void restartLocationTracking(boolean enable) {
		new LocationSetupTask(this).execute();
		updateLocationTracking(enable);
	}

	protected void updateLocationTracking(boolean enable) {
		// The editor exists only on the legacy path set up in onCreate, so on the fused path the
		// flag is not saved.
		if(locationPrefsEditor != null) {
			locationPrefsEditor.putBoolean(AppConstants.KEY_LOCATION_UPDATES_ENABLED, enable);
			locationPrefsEditor.commit();
		}
		if (enable) {
			startLocationUpdates();
		} else {
			stopLocationUpdates();
		}
	}

	/**
	 * Proceeds only if at least one enabled provider meets criteria. It then registers active
	 * updates to LocationChangedReceiver, passive ones to PassiveLocationChangedReceiver, and the
	 * provider-change receiver that stopLocationUpdates unregisters.
	 */
	protected void startLocationUpdates() {
		List<String> providers = null;
		if(criteria != null) {
			providers = locationManager.getProviders(criteria, true);
		}
		if (providers == null || criteria == null || providers.isEmpty()) // no available providers that meet the criteria
		{
			return;
		}
		locationSource.requestLocationUpdates(AppConstants.ACTIVE_UPDATE_INTERVAL,
				AppConstants.ACTIVE_UPDATE_DISTANCE, criteria, gpsPendingIntent);

		locationSource.requestPassiveLocationUpdates(AppConstants.PASSIVE_UPDATE_INTERVAL,
				AppConstants.PASSIVE_UPDATE_DISTANCE, passivePendingIntent);
		IntentFilter p = new IntentFilter(AppConstants.PROVIDER_CHANGED_ACTION);
		registerReceiver(providerReceiver, p);

		// initial fix
		String provider = locationManager.getBestProvider(criteria, false);
		// Compares the best provider overall with the best enabled one; a direct request every 40
		// seconds or 50 metres, delivered on the main looper, is made only when they are the same
		// provider.
		String fineProvider = locationManager.getBestProvider(criteria, true);

		if(provider != null && provider.equals(fineProvider)){
			locationManager.requestLocationUpdates(provider, 40000L, 50.0F, networkListener, getMainLooper());
		}
	}

	/**
	 * Removes the active and listener updates every time. The helper is cancelled, and passive
	 * updates removed, only when the activity is finishing; removing passive updates also needs
	 * REMOVE_PASSIVE_ON_EXIT, so passive tracking can outlive a pause.
	 */
	protected void stopLocationUpdates() {
		try {
			unregisterReceiver(providerReceiver); // throws if the receiver is not registered
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		locationManager.removeUpdates(gpsPendingIntent);
		locationManager.removeUpdates(networkListener);
		if (isFinishing()) {
			locationHelper.cancel();
		}
		if (AppConstants.REMOVE_PASSIVE_ON_EXIT) {
			if (isFinishing()) {
				locationManager.removeUpdates(passivePendingIntent);
			}
		}
	}
	
	/**
	 * Shown from onCreate when the network provider is off; each display is tracked.
	 */
	private void showLocationDisabledDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getStringResource(R.string.locationDisabled))
				.setMessage(getStringResource(R.string.locationDisabledMessage))
				.setCancelable(true)
				.setPositiveButton(getStringResource(R.string.takeToSettings),
						new LocationSettingsClickListener(this))
				.setNegativeButton(getStringResource(R.string.cancel),
						new LocationDialogCancelListener(this));
		AlertDialog alert = builder.create();
		alert.show();
		trackEvent("Location Service Disabled",
				"", "");
	}

	/**
	 * Shown from onCreate when the network provider is on but GPS is off.
	 */
	private void showGpsOffDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getStringResource(R.string.gpsOff))
				.setMessage(getStringResource(R.string.gpsMessage))
				.setCancelable(true)
				.setPositiveButton(getStringResource(R.string.ok),
						new GpsSettingsClickListener(this))
				.setNegativeButton(getStringResource(R.string.cancel),
						new GpsDialogCancelListener(this));
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Offers three answers, each handled by its own listener holding this activity; onBackPressed
	 * shows it and resets the counter.
	 */
	private void showFeedbackDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getStringResource(R.string.feedback))
				.setMessage(getStringResource(R.string.feedbackMessage))
				.setCancelable(true)
				.setPositiveButton(getStringResource(R.string.sure),
						new FeedbackClickListener(this))
				.setNeutralButton(getStringResource(R.string.never),
						new FeedbackNeverClickListener(this))
				.setNegativeButton(getStringResource(R.string.later),
						new FeedbackLaterClickListener(this));
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Applies the loadPreferences rules to any change in the default preferences. Changes to the
	 * results view are tracked, and the search hint is updated only if the menu has already
	 * created searchView.
	 */
	@Override
	public void onSharedPreferenceChanged(SharedPreferences preferences,
			String key) {
		if (preferences.equals(prefs)) {
			radius = prefs.getString("prefRadius", "0");
			if (radius.contentEquals("0")) {
				rankByDistance = true;
			} else {
				rankByDistance = false;
			}

			numberOfResults = prefs.getString("prefNumberOfResults", "20");
			resultsView = prefs.getString("prefPlaceResultsView", "default");
			if (key.contentEquals("prefPlaceResultsView")) {
				trackEvent("Place Results View Changed",
						resultsView, "");
			}

			distanceUnit = prefs.getString("prefDistanceUnit",
					getStringResource(R.string.kilometres));
			if (distanceUnit.contains(getString(R.string.miles))) {
				AppConstants.distanceUnit = "mi";
			} else {
				AppConstants.distanceUnit = "km";
			}

			searchType = prefs.getString("prefSearchType", "keyword");
			if (!searchType.contentEquals("keyword")) {
				if (searchView != null) {
					searchView.setQueryHint(getString(R.string.searchHintPlaceName));
				}
			} else {
				if (searchView != null) {
					searchView.setQueryHint(getString(R.string.searchHint));
				}
			}
		}
	}

	private String getStringResource(int id) {
		return getResources().getString(id);
	}

	/**
	 * Also removes fused updates that onStop may have left running because navigating was false.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (apiClient != null && apiClient.isConnected()) {
			LocationServices.FusedLocationApi.removeLocationUpdates(apiClient, locationServicePendingIntent);
			apiClient.disconnect();
		}
	}

	/**
	 * Seeds latitude, longitude and AppConstants with the last known location, if there is one.
	 * Then requests updates delivered to LocationService every 30 seconds for moves of at least 10
	 * metres, at priority 100, the high-accuracy level.
	 */
	@Override
	public void onConnected(Bundle connectionHint) {
		if (apiClient != null && apiClient.isConnected()) {
			lastLocation = LocationServices.FusedLocationApi.getLastLocation(apiClient);
			if (lastLocation != null) {
				latitude = lastLocation.getLatitude();
				longitude = lastLocation.getLongitude();
				AppConstants.setLastLocation(lastLocation);
			}
			LocationRequest locationRequest = LocationRequest
					.create();
			locationRequest
					.setInterval(30000L);
			locationRequest
					.setSmallestDisplacement(10.0F);
			locationRequest
					.setPriority(100);
			LocationServices.FusedLocationApi.requestLocationUpdates(
					apiClient, locationRequest, locationServicePendingIntent);
		} else if (apiClient != null) {
			apiClient.isConnected();
		}
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		// Only tracks the failure; the legacy location objects are not created here, so the
		// coordinates keep whatever they last held.
		trackEvent("Play Services Error", "Connection Failed", "Home");
	}

	@Override
	public void onConnectionSuspended(int cause) {
	}

	/**
	 * Refreshes the coordinates and AppConstants from the fused client's last location, rather
	 * than from the location passed in.
	 */
	@Override
	public void onLocationChanged(Location location) {
		if (apiClient != null && apiClient.isConnected()) {
			lastLocation = LocationServices.FusedLocationApi.getLastLocation(apiClient);
			if (lastLocation != null) {
				latitude = lastLocation.getLatitude();
				longitude = lastLocation.getLongitude();
				AppConstants.setLastLocation(lastLocation);
			}
		}
	}

	/**
	 * True when at least one activity resolves the intent with MATCH_DEFAULT_ONLY, the flag that
	 * implicit startActivity calls match against.
	 */
	public static boolean isIntentAvailable(Context context, Intent intent) {
		final PackageManager packageManager = context.getPackageManager();
		List<ResolveInfo> list = packageManager.queryIntentActivities(intent,
				PackageManager.MATCH_DEFAULT_ONLY);
		return list.size() > 0;
	}
}
