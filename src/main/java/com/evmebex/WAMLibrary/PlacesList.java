/*
 * Shows the list screen of nearby places for one place type, adds a search ad in the lite package,
 * and routes list taps and spinner picks to other screens. onCreate reads the type and attribution
 * extras, then resolves typeLabel, then builds the action bar spinner, then builds the ad. This
 * order matters because the spinner adapter and the ad query both read typeLabel, and the ad width
 * reads screenWidthDp. A tapped item opens PlaceDetails while a network is connected. Lifecycle
 * callbacks forward pause, resume and destroy to the ad view, and onResume records the list as the
 * last view.
 */
package com.EvmeBex.WAMLibrary;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.SpinnerAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBar.OnNavigationListener;

import app.EvmeBex.WorldAroundMeLite.R;
import com.EvmeBex.WAMLibrary.Maps.MapsV2;
import com.evmebex.pridezo.ui.base.BaseActivity;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.search.SearchAdRequest;
import com.google.android.gms.ads.search.SearchAdView;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import unnamed.AppConstants;
import unnamed.DropDownAdapter;
import unnamed.PlaceLabels;

@SuppressWarnings("deprecation")
public class PlacesList extends BaseActivity implements PlaceItemListener,
		OnNavigationListener {

	/**
	 * Place type key from the "type" extra. It is compared against the AppConstants type keys and
	 * the literal "search", and is forwarded to every screen this one opens.
	 */
	private String type = null;
	/**
	 * Refreshed on each item tap from connectivityManager, which onCreate obtains.
	 */
	private NetworkInfo networkInfo;
	private ConnectivityManager connectivityManager;
	/**
	 * Stays null unless the package is the lite app, so each lifecycle method checks it before
	 * forwarding.
	 */
	private SearchAdView searchAdView;
	/**
	 * Screen width in dp from the configuration. It is set in onCreate before addSearchAd, which
	 * sizes the ad from it.
	 */
	private int screenWidthDp;
	/**
	 * Localized label for type, filled by resolveTypeLabel. It stays null when no branch matches,
	 * and the ad query then falls back to other names.
	 */
	String typeLabel = null;
	/**
	 * Replaced in setupActionBar by the placeResults string array. Spinner positions 0, 1 and 2
	 * are handled as Wams, this list and MapsV2.
	 */
	String[] placeResults = new String[3];
	/**
	 * Replaced by the intent extra in onCreate and passed unchanged to Wams and MapsV2.
	 */
	private ArrayList<String> htmlAttributions = new ArrayList<String>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.listview);

		type = getIntent().getStringExtra("type");
		htmlAttributions = getIntent().getStringArrayListExtra(
				"htmlAttributions");

		connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

		// Must run before setupActionBar, because DropDownAdapter receives typeLabel.
		resolveTypeLabel();
		setupActionBar();

		Configuration config = getResources().getConfiguration();
		screenWidthDp = config.screenWidthDp;

		addSearchAd();
	}

	/**
	 * Only in the package app.EvmeBex.WorldAroundMeLite, this replaces the frame's content with a
	 * search ad of width screenWidthDp minus 16 and height 60, for example 344 by 60 on a 360 dp
	 * screen. The query is typeLabel for searches, otherwise the PlaceLabels name for the type,
	 * otherwise the raw type, and then the city is appended. A label "Cafe" with locality "Lyon"
	 * gives "Cafe in Lyon".
	 */
	private void addSearchAd() {
		if (getPackageName().contentEquals("app.EvmeBex.WorldAroundMeLite")) {
			FrameLayout adFrame = (FrameLayout) findViewById(R.id.listAdFrame);
			if (adFrame != null) {
				adFrame.removeAllViews();

				TextView textView = (TextView) findViewById(R.id.upgradeList);
				// The upgrade text gets an UpgradeClickListener and is also handed, with the
				// frame, to SearchAdListener.
				textView.setOnClickListener(new UpgradeClickListener(this));

				searchAdView = new SearchAdView(this);
				searchAdView.setAdSize(new AdSize(screenWidthDp - 16, 60));
				searchAdView.setAdUnitId("ms-app-pub-0000000000000000");

				// getCityName returns null on any geocoder failure, and the query then has no city
				// suffix.
				String cityName = getCityName(AppConstants.getCurrentLocation());
				String query = null;

				if (type.contentEquals("search")) {
					query = typeLabel;
				} else {
					query = PlaceLabels.getPlaceTypeName(this, type);
				}

				// Covers a null label from either source, so the query is never null before the
				// suffix is added.
				if (query == null) {
					query = type;
				}

				if (cityName != null) {
					query = query + " in " + cityName;
				}

				SearchAdRequest searchAdRequest = new SearchAdRequest.Builder()
						.setQuery(query)
						.setLocation(AppConstants.getCurrentLocation())
						.setBackgroundColor(
								getResources().getColor(
										R.color.SearchAdBackgroundColor))
						.setHeaderTextColor(
								getResources().getColor(
										R.color.ListItemNameAddress))
						.setDescriptionTextColor(
								getResources().getColor(
										R.color.ListItemNameAddress))
						.setAnchorTextColor(
								getResources().getColor(
										R.color.ActionBarFlat)).build();

				adFrame.addView(searchAdView);
				searchAdView.loadAd(searchAdRequest);

				searchAdView.setAdListener(new SearchAdListener(this, textView,
						adFrame));
			}
		}
	}

	@Override
	protected void onPause() {
		if (searchAdView != null) {
			searchAdView.pause();
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		if (searchAdView != null) {
			searchAdView.destroy();
		}
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (searchAdView != null) {
			searchAdView.resume();
		}

		// Records the list as the last view the user saw. commit writes synchronously before
		// returning.
		SharedPreferences shp = PreferenceManager
				.getDefaultSharedPreferences(this);
		SharedPreferences.Editor edit = shp.edit();

		edit.putString("prefsLastView", "prefsLastViewList");
		edit.commit();
	}

	/**
	 * Sets up an up-enabled action bar in list navigation mode whose spinner holds placeResults,
	 * with position 1 preselected as this list screen, and then forces the overflow button.
	 */
	private void setupActionBar() {
		ActionBar actionBar = getSupportActionBar();

		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.actionbar_background));
		actionBar.setIcon(R.drawable.app_icon);

		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
		placeResults = getResources().getStringArray(R.array.placeResults);

		SpinnerAdapter mSpinnerAdapter = new DropDownAdapter(this,
				R.layout.actionbar_spinner_title_view, placeResults, 1, typeLabel);
		actionBar.setListNavigationCallbacks(mSpinnerAdapter, this);

		// Position 1 is this list, and onNavigationItemSelected starts no activity for it.
		actionBar.setSelectedNavigationItem(1);

		forceOverflowButton();
	}

	/**
	 * Uses reflection to set ViewConfiguration's private sHasPermanentMenuKey flag to false, so
	 * the action bar shows its overflow button even on devices with a hardware menu key. Any
	 * failure, such as the field being absent, is printed and ignored, which leaves the default
	 * behavior.
	 */
	private void forceOverflowButton() {
		try {
			ViewConfiguration config = ViewConfiguration.get(this);
			Field menuKeyField = ViewConfiguration.class
					.getDeclaredField("sHasPermanentMenuKey");
			if (menuKeyField != null) {
				menuKeyField.setAccessible(true);
				menuKeyField.setBoolean(config, false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Opens PlaceDetails for the tapped place only while the active network reports CONNECTED;
	 * otherwise it shows a short no-connection toast. The bundle carries the name, reference,
	 * type, coordinates as strings, and iterator under the key place_distance; open is not
	 * forwarded.
	 */
	@Override
	public void onPlaceSelected(String name, String reference, int iterator,
			String lat, String lng, Boolean open) {
		networkInfo = connectivityManager.getActiveNetworkInfo();

		if (networkInfo != null
				&& networkInfo.getState() == NetworkInfo.State.CONNECTED) {
			Bundle bundle = new Bundle();
			bundle.putString("place_name", name);
			bundle.putString("reference", reference);
			bundle.putInt("place_distance", iterator);
			bundle.putString("type", type);
			bundle.putString("latitude", lat);
			bundle.putString("longitude", lng);

			Intent intent = new Intent(this, PlaceDetails.class);
			intent.putExtra("bundle", bundle);
			startActivity(intent);

			trackEvent("list item click", type, name);
		} else {
			Toast.makeText(this,
					getResources().getString(R.string.noInternetConnection),
					Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	public void onBackPressed() {
		// Plays a fade instead of the default transition when leaving the list.
		super.onBackPressed();
		overridePendingTransition(android.R.anim.fade_in,
				android.R.anim.fade_out);
	}

	/**
	 * Maps the type key to its localized string through an if-else chain grouped by theme, and the
	 * first match wins. "search" takes the stored AppConstants.searchQuery, and an unknown key
	 * leaves typeLabel unchanged.
	 */
	private void resolveTypeLabel() {
		// THEME 1: EAT AND DRINK
		if (type.contentEquals(AppConstants.TYPE_EAT_AND_DRINK)) {
			typeLabel = getResources().getString(R.string.eatAndDrink);
		} else if (type.contentEquals(AppConstants.TYPE_RESTAURANT)) {
			typeLabel = getResources().getString(R.string.restaurant);
		} else if (type.contentEquals(AppConstants.TYPE_BAR)) {
			typeLabel = getResources().getString(R.string.bar);
		} else if (type.contentEquals(AppConstants.TYPE_CAFE)) {
			typeLabel = getResources().getString(R.string.cafe);

		}

		// THEME 2: MONEY
		else if (type.contentEquals(AppConstants.TYPE_MONEY)) {
			typeLabel = getResources().getString(R.string.money);
		} else if (type.contentEquals(AppConstants.TYPE_BANK)) {
			typeLabel = getResources().getString(R.string.bank);
		} else if (type.contentEquals(AppConstants.TYPE_ATM)) {
			typeLabel = getResources().getString(R.string.atm);
		}

		// THEME 3: ENJOY
		else if (type.contentEquals(AppConstants.TYPE_ENJOY)) {
			typeLabel = getResources().getString(R.string.enjoy);
		} else if (type.contentEquals(AppConstants.TYPE_MOVIE_THEATER)) {
			typeLabel = getResources().getString(R.string.movie_theater);
		} else if (type.contentEquals(AppConstants.TYPE_MUSEUM)) {
			typeLabel = getResources().getString(R.string.museum);
		} else if (type.contentEquals(AppConstants.TYPE_ART_GALLERY)) {
			typeLabel = getResources().getString(R.string.artGalleries);
		} else if (type.contentEquals(AppConstants.TYPE_PARK)) {
			typeLabel = getResources().getString(R.string.park);
		}

		// THEME 4: MOVE
		else if (type.contentEquals(AppConstants.TYPE_FUEL)) {
			typeLabel = getResources().getString(R.string.fuel);
		} else if (type.contentEquals(AppConstants.TYPE_GAS)) {
			typeLabel = getResources().getString(R.string.gas);
		} else if (type.contentEquals(AppConstants.TYPE_MOVE)) {
			typeLabel = getResources().getString(R.string.move);
		} else if (type.contentEquals(AppConstants.TYPE_SUBWAY)) {
			typeLabel = getResources().getString(R.string.subway);
		} else if (type.contentEquals(AppConstants.TYPE_BUS_STOP)) {
			typeLabel = getResources().getString(R.string.busStops);
		} else if (type.contentEquals(AppConstants.TYPE_TAXI_STAND)) {
			typeLabel = getResources().getString(R.string.taxiStands);
		} else if (type.contentEquals(AppConstants.TYPE_TRAIN_STATION)) {
			typeLabel = getResources().getString(R.string.trainStations);
		} else if (type.contentEquals(AppConstants.TYPE_AIRPORT)) {
			typeLabel = getResources().getString(R.string.airports);
		}

		// THEME 5: HEALTH
		else if (type.contentEquals(AppConstants.TYPE_HEALTH)) {
			typeLabel = getResources().getString(R.string.health);
		} else if (type.contentEquals(AppConstants.TYPE_DOCTOR)) {
			typeLabel = getResources().getString(R.string.doctor);
		} else if (type.contentEquals(AppConstants.TYPE_DENTIST)) {
			typeLabel = getResources().getString(R.string.dentists);
		} else if (type.contentEquals(AppConstants.TYPE_HOSPITAL)) {
			typeLabel = getResources().getString(R.string.hospitals);
		} else if (type.contentEquals(AppConstants.TYPE_PHARMACY)) {
			typeLabel = getResources().getString(R.string.pharmacy);
		} else if (type.contentEquals(AppConstants.TYPE_GYM)) {
			typeLabel = getResources().getString(R.string.gym);
		} else if (type.contentEquals(AppConstants.TYPE_SPA)) {
			typeLabel = getResources().getString(R.string.spa);
		}

		// THEME 6: STAY
		else if (type.contentEquals(AppConstants.TYPE_STAY)) {
			typeLabel = getResources().getString(R.string.stay);
		} else if (type.contentEquals(AppConstants.TYPE_LODGING)) {
			typeLabel = getResources().getString(R.string.lodging);
		}

		// THEME 7: SHOP
		else if (type.contentEquals(AppConstants.TYPE_SHOP)) {
			typeLabel = getResources().getString(R.string.shop);
		} else if (type.contentEquals(AppConstants.TYPE_SHOPPING_MALL)) {
			typeLabel = getResources().getString(R.string.shoppingMalls);
		} else if (type.contentEquals(AppConstants.TYPE_GROCERY)) {
			typeLabel = getResources().getString(R.string.grocery);
		} else if (type.contentEquals(AppConstants.TYPE_CLOTHING_STORE)) {
			typeLabel = getResources().getString(R.string.clothing_store);
		} else if (type.contentEquals(AppConstants.TYPE_BOOK_STORE)) {
			typeLabel = getResources().getString(R.string.books);
		} else if (type.contentEquals(AppConstants.TYPE_SHOE_STORE)) {
			typeLabel = getResources().getString(R.string.shoes);
		}

		// THEME 8: PRAY
		else if (type.contentEquals(AppConstants.TYPE_PRAY)) {
			typeLabel = getResources().getString(R.string.pray);
		} else if (type.contentEquals(AppConstants.TYPE_CHURCH)) {
			typeLabel = getResources().getString(R.string.church);
		} else if (type.contentEquals(AppConstants.TYPE_MOSQUE)) {
			typeLabel = getResources().getString(R.string.mosque);
		} else if (type.contentEquals(AppConstants.TYPE_SYNAGOGUE)) {
			typeLabel = getResources().getString(R.string.synagogue);
		} else if (type.contentEquals(AppConstants.TYPE_TEMPLE)) {
			typeLabel = getResources().getString(R.string.temple);
		}

		// THEME 9: SEARCH
		else if (type.contentEquals("search")) {
			typeLabel = AppConstants.searchQuery;
		}

	}

	/**
	 * Reverse geocodes the location in the default locale, asking for one result, and returns that
	 * result's locality. It returns null when there are no results, when the locality is absent,
	 * or when an IOException or a NullPointerException is thrown, for example for a null location.
	 */
	private String getCityName(Location location) {
		Geocoder gcd = new Geocoder(this, Locale.getDefault());
		List<Address> addresses;
		String cityName = null;
		try {
			addresses = gcd.getFromLocation(location.getLatitude(),
					location.getLongitude(), 1);
			if (addresses != null && addresses.size() > 0) {
				cityName = addresses.get(0).getLocality();
			}
		} catch (IOException | NullPointerException e) {
		}

		return cityName;
	}

	/**
	 * Re-selects position 1 first so the spinner keeps showing this list. Position 0 opens Wams
	 * with fromlistmap set, and position 2 opens MapsV2. Both get the type, the attributions and
	 * FLAG_ACTIVITY_CLEAR_TOP, which returns to an existing instance lower in the stack by
	 * clearing the activities above it. Every position, including 1, applies the fade and reports
	 * the event as handled.
	 */
	@Override
	public boolean onNavigationItemSelected(int itemPosition, long itemId) {
		getSupportActionBar().setSelectedNavigationItem(1);
		if (itemPosition == 0) {
			Intent intent = new Intent(this, Wams.class);
			intent.putStringArrayListExtra("htmlAttributions", htmlAttributions);
			intent.putExtra("type", type);
			intent.putExtra("fromlistmap", true);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);

			trackEvent("List Navigation Spinner", "ar", type);
		} else if (itemPosition == 2) {
			Intent intent = new Intent(this, MapsV2.class);
			intent.putStringArrayListExtra("htmlAttributions", htmlAttributions);
			intent.putExtra("type", type);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);

			trackEvent("List Navigation Spinner", "map", type);
		}

		overridePendingTransition(android.R.anim.fade_in,
				android.R.anim.fade_out);
		return true;
	}
}
