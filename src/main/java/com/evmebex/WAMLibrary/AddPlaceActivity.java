/*
 * Collects a new place from form fields and a point on a map, then saves it through Parse.
 * onCreate sets up Parse, loads the category arrays, binds the views, restores any saved point,
 * place names and category flag, and then asks for the map asynchronously. onLocationSelected
 * moves the marker and geocodes the point on a worker thread, writing country, city and
 * subLocality back on the UI thread. onClick reads these shared fields and checks every input, and
 * only when all checks pass does it start a background save with PlaceSaveCallback.
 */
package com.EvmeBex.WAMLibrary;

import android.app.AlertDialog;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;

import app.EvmeBex.WorldAroundMeLite.R;
import com.evmebex.pridezo.ui.base.BaseActivity;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.parse.Parse;
import com.parse.ParseACL;
import com.parse.ParseAnalytics;
import com.parse.ParseGeoPoint;
import com.parse.ParseObject;
import com.parse.ParseUser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import unnamed.LastLocationProvider;

public class AddPlaceActivity extends BaseActivity implements
    View.OnClickListener, LocationCallback {

    /**
     * Only sizes the two placeholder arrays below; onCreate replaces both with the resource
     * arrays, so their real length comes from the resources.
     */
    private static final int MAX_CATEGORIES = 97;

    Spinner typeSpinner;
    /**
     * Only written out in onSaveInstanceState here; on restore, any saved value above 0 sets
     * categorySelected.
     */
    int selectedCategoryIndex = -1;

    EditText nameEditText;
    EditText addressEditText;
    EditText phoneEditText;
    EditText websiteEditText;

    String[] categoryNamesCapitalised = new String[MAX_CATEGORIES];
    String[] categoryNames = new String[MAX_CATEGORIES];

    LayoutInflater inflater;
    SpinnerAdapter categoryAdapter = new CategorySpinnerAdapter(this);
    Button reviewButton;
    ProgressBar submitProgress;
    String selectedType;
    /**
     * Must be true, together with a non-empty selectedType, for onClick to accept the category.
     */
    boolean categorySelected;

    private Geocoder geocoder;
    /**
     * Shared by the map, the geocoder callback and onClick; a point counts as chosen only when
     * both coordinates are nonzero, so latitude 0.0 with any longitude counts as unset.
     */
    private ParseGeoPoint location;
    private Locale locale;
    private ConnectivityManager connectivityManager;
    private Animation shakeAnimation;
    private GoogleMap map;

    /**
     * Filled asynchronously by the geocoder and copied onto the place only when not null.
     */
    private String country;
    private String city;
    private String subLocality;

    private AdapterView.OnItemSelectedListener spinnerItemSelectedListener = new ItemSelectedListener(this);
    private View.OnTouchListener spinnerTouchListener = new TouchListener(this);

    public static final String PAID_FLAVOR = "paid";
    public static final String FREE_FLAVOR = "free";

    @Override
    public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);

	// The subclass is registered before Parse is initialized.
	ParseObject.registerSubclass(Place.class);
	Parse.initialize(new Parse.Configuration.Builder(getApplicationContext()).applicationId("YOUR_PARSE_APPLICATION_ID")
		.clientKey("YOUR_PARSE_CLIENT_KEY").server(Place.server()).build());
	// With automatic users on, ParseUser.getCurrentUser() in onClick has a user to store as the
	// place's owner.
	ParseUser.enableAutomaticUser();
	// Every new object gets this ACL by default, with access added for the current user.
	ParseACL.setDefaultACL(new ParseACL(), true);

	setContentView(R.layout.addplace);
	initTypeLabels();

	shakeAnimation = AnimationUtils.loadAnimation(AddPlaceActivity.this, R.anim.shake);
	inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
	location = new ParseGeoPoint();
	// Address names are looked up in English, while the device locale read on the next line is
	// what gets stored with the place.
	geocoder = new Geocoder(this, Locale.ENGLISH);
	locale = getResources().getConfiguration().locale;
	categoryNamesCapitalised = getResources().getStringArray(R.array.typesCapitalised);
	categoryNames = getResources().getStringArray(R.array.types);

	ParseAnalytics.trackAppOpenedInBackground(getIntent());
	findViews();

	/* If we have a bundle with saved info (from screen orientation change for example), restore it. */
	if (savedInstanceState != null) {
	    // Bundle.getDouble returns 0.0 for missing keys, so a rotation before any point was chosen
	    // restores the unset state.
	    Double latitude = savedInstanceState.getDouble("locationGeoPointLatitude");
	    Double longitude = savedInstanceState.getDouble("locationGeoPointLongitude");
	    country = savedInstanceState.getString("country");
	    city = savedInstanceState.getString("city");
	    subLocality = savedInstanceState.getString("subLocality");
	    location.setLatitude(latitude);
	    location.setLongitude(longitude);

	    // Example: a saved index of -1 or 0 leaves categorySelected false, while 3 sets it and
	    // refreshes the adapter.
	    if (savedInstanceState.getInt("spinnerCategoryItemSelected") > 0) {
		categorySelected = true;
		((BaseAdapter) categoryAdapter).notifyDataSetChanged();
	    }
	}

	// Runs after the restore above, so a restored point is drawn as a marker rather than the
	// camera falling back to the last known location.
	setupMap();
	reviewButton.setOnClickListener(this);
    }

    /**
     * Sets up the action bar with a custom title view; setActionBarTitle depends on that custom
     * view existing.
     */
    private void initTypeLabels() {
	final ActionBar actionBar = getSupportActionBar();
	actionBar.setDisplayHomeAsUpEnabled(true);
	actionBar.setDisplayShowCustomEnabled(true);
	actionBar.setDisplayShowTitleEnabled(false);
	actionBar.setCustomView(R.layout.actionbar_title_text);
	setActionBarTitle(getString(R.string.addPlace));
	actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.actionbar_background));
	actionBar.setIcon(R.drawable.app_icon);
    }

    private void setActionBarTitle(String title) {
	final ActionBar actionBar = getSupportActionBar();
	TextView titleTextView = (TextView) actionBar.getCustomView().findViewById(R.id.actionbar_title);
	titleTextView.setText(title);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
	/* The Home/Up button goes back. */
	switch (item.getItemId()) {
	case android.R.id.home:
	    onBackPressed();
	    break;
	default:
	    break;
	}
	// Returns true for every item, so the menu event counts as handled even when the default
	// branch does nothing.
	return true;
    }

    /**
     * Runs twice: the first call only requests the map and returns, and the callback stores it and
     * calls back in to draw.
     */
    private void setupMap() {
	if (map == null) {
	    SupportMapFragment mapFragment;
	    mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.mapSetLocation);
	    // The map comes when it is ready, and this runs again then.
	    ((SupportMapFragment) mapFragment).getMapAsync(ready -> {
		map = ready;
		map.setOnMapClickListener(new MapReadyCallback(this));
		setupMap();
	    });
	    return;
	}
	map.setMyLocationEnabled(true);

	double latitude = 0.0;
	double longitude = 0.0;

	// If no last location is known, the camera falls back to 0,0.
	Location lastKnownLocation = LastLocationProvider.getLastLocation();
	if (lastKnownLocation != null) {
	    latitude = lastKnownLocation.getLatitude();
	    longitude = lastKnownLocation.getLongitude();
	}

	// A chosen point wins over the device's last location: its marker replaces anything already on
	// the map.
	if (location.getLatitude() != 0 && location.getLongitude() != 0) {

	    MarkerOptions markerOptions = new MarkerOptions();
	    markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.map_search));
	    LatLng currentLatLng = new LatLng(location.getLatitude(), location.getLongitude());
	    markerOptions.position(currentLatLng);
	    map.clear();
	    map.addMarker(markerOptions);

	    map.moveCamera(CameraUpdateFactory.newLatLngZoom(currentLatLng, 16));

	} else {
	    map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 16));

	}
    }

    @Override
    public void onPause() {
	super.onPause();
	// The map may still be null if the asynchronous request has not returned.
	if (map != null) {
	    map.setMyLocationEnabled(false);
	}
    }

    private void findViews() {
	nameEditText = (EditText) findViewById(R.id.etName);
	addressEditText = (EditText) findViewById(R.id.etAddress);
	phoneEditText = (EditText) findViewById(R.id.etPhone);
	websiteEditText = (EditText) findViewById(R.id.etWebsite);
	reviewButton = (Button) findViewById(R.id.bReview);
	submitProgress = (ProgressBar) findViewById(R.id.progressSubmit);
	typeSpinner = (Spinner) findViewById(R.id.spinnerType);

	// Formats the phone number as it is typed, in the device's country format.
	phoneEditText.addTextChangedListener(new PhoneNumberFormattingTextWatcher());
	typeSpinner.setAdapter(categoryAdapter);
	typeSpinner.setOnItemSelectedListener(spinnerItemSelectedListener);
	typeSpinner.setOnTouchListener(spinnerTouchListener);
    }

    @Override
    protected void onSaveInstanceState(Bundle state) {
	/* Save the current state information. */
	super.onSaveInstanceState(state);
	// These keys must match the ones read back in onCreate.
	state.putInt("spinnerCategoryItemSelected", selectedCategoryIndex);
	state.putDouble("locationGeoPointLatitude", location.getLatitude());
	state.putDouble("locationGeoPointLongitude", location.getLongitude());
	state.putString("country", country);
	state.putString("city", city);
	state.putString("subLocality", subLocality);
    }

    @Override
    protected void onResume() {

	super.onResume();

	if (map != null) {
	    map.setMyLocationEnabled(true);
	}
    }

    @Override
    public void onClick(View v) {

	// No active network, or one that is not connected, skips all validation and shows only a
	// toast.
	NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

	/* Check if we have internet connection. */
	if (networkInfo != null && networkInfo.getState() == NetworkInfo.State.CONNECTED) {

	    // Every check below runs even after one fails, so all invalid fields shake at once.
	    boolean placeCanBeCreated = true;

	    String name = nameEditText.getText().toString();
	    String address = addressEditText.getText().toString();
	    String phone = phoneEditText.getText().toString();
	    String website = websiteEditText.getText().toString();

	    Place place = new Place();

	    if (name != null && !name.isEmpty()) {
		place.setName(name);

	    } else {
		nameEditText.startAnimation(shakeAnimation);
		placeCanBeCreated = false;
	    }

	    // The address is only checked here and is set on the place just before saving.
	    if (address == null || address.isEmpty()) {
		addressEditText.startAnimation(shakeAnimation);
		placeCanBeCreated = false;
	    }

	    // Example: a tap at 0.0 latitude fails this check and shows the map hint toast.
	    if (location != null && location.getLatitude() != 0 && location.getLongitude() != 0) {
		place.setLocation(location);

	    } else {
		Toast.makeText(AddPlaceActivity.this, getString(R.string.addPlaceMapTitle), Toast.LENGTH_SHORT).show();
		placeCanBeCreated = false;
	    }

	    if (subLocality != null) {
		place.setSubLocality(subLocality);
	    }

	    if (city != null) {
		place.setCity(city);
	    }

	    if (country != null) {
		place.setCountry(country);
	    }

	    // Both the selected type string and the flag must be set; a restored flag with no
	    // selectedType still fails.
	    if (selectedType != null && !selectedType.isEmpty() && categorySelected == true) {
		place.setType(selectedType);

	    } else {
		typeSpinner.startAnimation(shakeAnimation);
		placeCanBeCreated = false;
	    }

	    // Phone is optional and is set even when empty.
	    place.setPhone(phone);

	    // An empty website is allowed; a non-empty one must match Patterns.WEB_URL, or the save is
	    // blocked.
	    if (!website.isEmpty()) {
		if (Patterns.WEB_URL.matcher(website).matches()) {
		    place.setWebsite(website);

		} else {
		    websiteEditText.startAnimation(shakeAnimation);
		    Toast.makeText(AddPlaceActivity.this, getString(R.string.addPlaceErrorInvalidUrl), Toast.LENGTH_SHORT).show();
		    placeCanBeCreated = false;
		}

	    } else {
		// Clears any error marker left on the website field.
		websiteEditText.setError(null);
	    }

	    if (locale != null) {
		place.setLocale(locale.toString());
	    }

	    /* If all required fields are set, create the place and save it. */
	    if (placeCanBeCreated) {
		// Nothing is written to the place's address until all checks have passed.
		place.setAddress(address);
		// the places are listed by their user (PlacesAddedList)
		place.put("user", ParseUser.getCurrentUser());

		/* Set the app flavor. */
		if (this.getPackageName().contentEquals("app.EvmeBex.WorldAroundMe")) {
		    place.setFlavor(PAID_FLAVOR);

		} else if (this.getPackageName().contentEquals("app.EvmeBex.WorldAroundMeLite")) {
		    place.setFlavor(FREE_FLAVOR);
		}

		// The button is hidden while the save runs, which blocks a second submit.
		submitProgress.setVisibility(View.VISIBLE);
		reviewButton.setVisibility(View.INVISIBLE);

		place.saveInBackground(new PlaceSaveCallback(this));
	    }

	} else {
	    Toast.makeText(AddPlaceActivity.this, getString(R.string.noInternetConnection), Toast.LENGTH_SHORT).show();
	}
    }

    /**
     * Shows a dialog to the user informing him that the submission was successful.
     */
    final void showSavedDialog() {
	AlertDialog.Builder builder = new AlertDialog.Builder(AddPlaceActivity.this);
	builder.setTitle(getString(R.string.addPlaceDataSavedDialogTitle))
	    .setMessage(getString(R.string.addPlaceDataSaved))
	    .setCancelable(true)
	    .setPositiveButton(getString(R.string.ok), new DialogOkListener(this));

	AlertDialog alert = builder.create();
	alert.show();
    }

    /**
     * Stores the chosen point first, then redraws the map if it exists, then fills country, city
     * and subLocality from the first geocoder match, looked up off the UI thread.
     */
    @Override
    public void onLocationSelected(Double latitude, Double longitude) {

	/* Set the received location as a geopoint. */
	location.setLatitude(latitude);
	location.setLongitude(longitude);

	if (map != null) {
	    map.clear();
	    MarkerOptions markerOptions = new MarkerOptions();
	    markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.map_search));
	    markerOptions.position(new LatLng(latitude, longitude));

	    map.addMarker(markerOptions);
	    map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 16));
	}

	// The earlier point's names go; the new point's come when its lookup finds an address.
	country = null;
	city = null;
	subLocality = null;

	new Thread(new Runnable() {
	    @Override
	    public void run() {
		// The empty list stands in if the lookup throws before assigning.
		List<Address> listAddress = new ArrayList<Address>();

		try {
		    // Geocoder does its lookup synchronously on the calling thread, here off the UI
		    // thread, and the result is capped at one address.
		    listAddress = geocoder.getFromLocation(latitude, longitude, 1);

		    // Only the first match is used; with no match, the three name fields stay null from
		    // the reset above.
		    if (listAddress != null && !listAddress.isEmpty()) {
			final Address address = listAddress.get(0);
			final String countryName = address.getCountryName();
			final String cityName = address.getLocality();
			final String subLocalityName = address.getSubLocality();

			runOnUiThread(new Runnable() {
			    @Override
			    public void run() {
				// A later point's lookup may have started meanwhile; its names are kept.
				if (location.getLatitude() != latitude || location.getLongitude() != longitude) {
				    return;
				}
				country = countryName;
				city = cityName;
				subLocality = subLocalityName;
			    }
			});
		    }

		} catch (IOException e) {
		    // A failed lookup is only logged, and the place names stay null.
		    e.printStackTrace();
		}
	    }
	}).start();
    }
}
