/*
 * Serves as a shared activity base that, on creation, fetches the app's analytics tracker, picks a
 * content URI from the running package name and fills a table of query strings keyed by
 * AppConstants values. Subclasses then call trackEvent to send analytics events, getTypeQuery to
 * turn a type key into its query text, and getLocalizedType to turn a place or address type string
 * into a string resource. onStart and onStop report each visible period to Google Analytics.
 * showUpgradeBanner opens a store listing only after isIntentResolvable confirms some app can
 * handle it.
 */
package com.EvmeBex.WAMLibrary;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.widget.Toast;

import app.EvmeBex.WorldAroundMeLite.R;
import com.EvmeBex.WAMLibrary.Application.WamLibraryApplication;
import com.EvmeBex.WAMLibrary.providers.PlacesProvider;
import com.EvmeBex.WAMLibrary.providers.PlacesProviderLite;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

public class BaseActivity extends SherlockFragmentActivity {
	/**
	 * Set in onCreate; either trackEvent overload fetches it again if it is still null, so a send
	 * never starts from a null tracker field.
	 */
	private Tracker tracker;
	/**
	 * Keyed by AppConstants values and built in onCreate, so until then getTypeQuery finds no map
	 * and returns null.
	 */
	private HashMap<String, String> typeLabels;

	/**
	 * Static, so every activity in the process shares the last value written by any onCreate; if
	 * the package name matches neither checked name, it keeps what it held before, which is null
	 * until first set.
	 */
	protected static Uri contentUri;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast requires the application class to be WamLibraryApplication; with any other
		// class onCreate throws ClassCastException here.
		tracker = ( (WamLibraryApplication) getApplication() ).getAppTracker();
		String packageName = getPackageName();
		// contentEquals compares the whole character sequence, so only an exact package name
		// selects a provider: the first name picks PlacesProvider's URI, the second
		// PlacesProviderLite's.
		if (packageName.contentEquals("app.EvmeBex.WorldAroundMe")) {
			contentUri = PlacesProvider.CONTENT_URI;
		} else if (packageName.contentEquals("app.EvmeBex.WorldAroundMeLite")) {
			contentUri = PlacesProviderLite.CONTENT_URI;
		}
		// Runs on every creation, so each instance builds its own map rather than sharing one.
		initTypeLabels();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only the home button is acted on, yet every item returns true, so any selection counts
		// as consumed and is not passed on for further handling.
		switch (item.getItemId()) {
		case android.R.id.home:
			// Goes to the parent activity declared for this one within the same task and finishes
			// this activity.
			NavUtils.navigateUpFromSameTask(this);
			break;
		default:
			break;
		}
		return true;
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Paired with reportActivityStart in onStart, so each start and stop of the activity
		// reaches Google Analytics.
		GoogleAnalytics.getInstance(this).reportActivityStop(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		GoogleAnalytics.getInstance(this).reportActivityStart(this);
	}

	/**
	 * Sends one event with a numeric value; for example trackEvent("Banner Upgrade", "Click",
	 * name, 1) sends that category, action and label with value 1, while the three-argument
	 * overload sends the same fields without a value.
	 */
	public void trackEvent(String category, String action, String label, long value) {
		if (tracker == null) {
			tracker = ( (WamLibraryApplication) getApplication() ).getAppTracker();
		}

		tracker.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label).setValue(value).build());
	}

	/**
	 * Same lazy tracker lookup as the public overload; protected, so only subclasses and the
	 * package can send events without a value.
	 */
	protected void trackEvent(String category, String action, String label) {
		if (tracker == null) {
			tracker = ( (WamLibraryApplication) getApplication() ).getAppTracker();
		}

		tracker.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label).build());
	}

	/**
	 * Checks that the store intent resolves before starting it, because startActivity throws
	 * ActivityNotFoundException when no activity matches. Each branch logs a "Banner Upgrade"
	 * event labelled with appName, and the action tells whether the store opened. The context
	 * argument is used both for the resolve check and for the toast.
	 */
	public void showUpgradeBanner(Context context, String appName) {
		Intent googlePlayIntent = new Intent(Intent.ACTION_VIEW);
		// The market: scheme is handled by the Google Play app; the "=" inside the referrer value
		// is percent-encoded so it stays part of that one query parameter.
		googlePlayIntent.setData(Uri.parse("market://details?id=app.EvmeBex.WorldAroundMe&referrer=utm_source%3DWAMLiteUpgrade"));

		if (isIntentResolvable(context, googlePlayIntent)) {
			startActivity(googlePlayIntent);
			trackEvent("Banner Upgrade", "Click", appName);
		} else {
			// Reached when no activity can take the intent; the user sees the googlePlayNotFound
			// message instead of a crash.
			Toast.makeText(context, getString(R.string.googlePlayNotFound), Toast.LENGTH_SHORT).show();
			trackEvent("Banner Upgrade", "Google Play not installed", appName);
		}
	}

	/**
	 * Values joined with "+" name several categories in one query string. Since this is a HashMap,
	 * if two constants held equal strings, the later put would replace the earlier label.
	 */
	private void initTypeLabels() {
		typeLabels = new HashMap<String, String>();
		typeLabels.put(AppConstants.f, "restaurants+bars+cafes");
		typeLabels.put(AppConstants.c, "restaurants");
		typeLabels.put(AppConstants.d, "bars");
		typeLabels.put(AppConstants.e, "cafes");
		typeLabels.put(AppConstants.i, "banks+atm");
		typeLabels.put(AppConstants.g, "banks");
		typeLabels.put(AppConstants.h, "atm");
		typeLabels.put(AppConstants.n, "museums+movie theaters+parks+art galleries");
		typeLabels.put(AppConstants.m, "parks");
		typeLabels.put(AppConstants.j, "movie theaters");
		typeLabels.put(AppConstants.k, "museums");
		typeLabels.put(AppConstants.l, "art galleries");
		typeLabels.put(AppConstants.p, "gas station");
		// Two keys share one label, so looking up either returns "gas station".
		typeLabels.put(AppConstants.o, "gas station");
		typeLabels.put(AppConstants.v, "subway+metro+bus stops+taxi stands+train stations+airports");
		typeLabels.put(AppConstants.q, "subway");
		typeLabels.put(AppConstants.r, "bus stops");
		typeLabels.put(AppConstants.s, "taxi");
		typeLabels.put(AppConstants.t, "trains");
		typeLabels.put(AppConstants.u, "airport");
		typeLabels.put(AppConstants.C, "doctors + dentists + hospitals + pharmacies + gym + spa");
		typeLabels.put(AppConstants.w, "doctors");
		typeLabels.put(AppConstants.x, "dentists");
		typeLabels.put(AppConstants.y, "hospitals");
		typeLabels.put(AppConstants.z, "pharmacies");
		typeLabels.put(AppConstants.A, "gym");
		typeLabels.put(AppConstants.B, "spa");
		typeLabels.put(AppConstants.E, "hotels + hostels + lodging");
		typeLabels.put(AppConstants.D, "hotels");
		typeLabels.put(AppConstants.K, "shopping malls + grocery + supermarket + clothing + retail + books + shoes");
		typeLabels.put(AppConstants.F, "shopping malls");
		typeLabels.put(AppConstants.G, "grocery + supermarket");
		typeLabels.put(AppConstants.H, "clothing");
		typeLabels.put(AppConstants.I, "buy books");
		typeLabels.put(AppConstants.J, "buy shoes");
		typeLabels.put(AppConstants.Q, "pray + church + mosque + synagogue + temple");
		typeLabels.put(AppConstants.L, "church");
		typeLabels.put(AppConstants.N, "mosque");
		typeLabels.put(AppConstants.O, "synagogue");
		typeLabels.put(AppConstants.M, "temple");
	}

	/**
	 * Returns null both before onCreate has built the map and for any key not in it, so callers
	 * must handle null; for example getTypeQuery(AppConstants.c) returns "restaurants".
	 */
	public String getTypeQuery(String type) {
		return typeLabels != null ? typeLabels.get(type) : null;
	}

	/**
	 * Maps a place or address type string to a localized label. Matching is exact and
	 * case-sensitive, so "sublocality" does not match "sublocality_level_1". Branch order has no
	 * effect. Adding a type needs both a branch here and a string resource.
	 */
	protected String getLocalizedType(String type) {
		// A null type skips every branch and falls through to the empty string, the same result as
		// an unmatched type, so callers cannot tell the two apart.
		if (type != null) {
			if (type.contentEquals("accounting")) {
				return getString(R.string.c_accounting);
			} else if (type.contentEquals("airport")) {
				return getString(R.string.c_airport);
			} else if (type.contentEquals("amusement_park")) {
				return getString(R.string.c_amusement_park);
			} else if (type.contentEquals("aquarium")) {
				return getString(R.string.c_aquarium);
			} else if (type.contentEquals("art_gallery")) {
				return getString(R.string.c_art_gallery);
			} else if (type.contentEquals("atm")) {
				return getString(R.string.c_atm);
			} else if (type.contentEquals("bakery")) {
				return getString(R.string.c_bakery);
			} else if (type.contentEquals("bank")) {
				return getString(R.string.c_bank);
			} else if (type.contentEquals("bar")) {
				return getString(R.string.c_bar);
			} else if (type.contentEquals("beauty_salon")) {
				return getString(R.string.c_beauty_salon);
			} else if (type.contentEquals("bicycle_store")) {
				return getString(R.string.c_bicycle_store);
			} else if (type.contentEquals("book_store")) {
				return getString(R.string.c_book_store);
			} else if (type.contentEquals("bowling_alley")) {
				return getString(R.string.c_bowling_alley);
			} else if (type.contentEquals("bus_station")) {
				return getString(R.string.c_bus_station);
			} else if (type.contentEquals("cafe")) {
				return getString(R.string.c_cafe);
			} else if (type.contentEquals("campground")) {
				return getString(R.string.c_campground);
			} else if (type.contentEquals("car_dealer")) {
				return getString(R.string.c_car_dealer);
			} else if (type.contentEquals("car_rental")) {
				return getString(R.string.c_car_rental);
			} else if (type.contentEquals("car_repair")) {
				return getString(R.string.c_car_repair);
			} else if (type.contentEquals("car_wash")) {
				return getString(R.string.c_car_wash);
			} else if (type.contentEquals("casino")) {
				return getString(R.string.c_casino);
			} else if (type.contentEquals("cemetery")) {
				return getString(R.string.c_cemetery);
			} else if (type.contentEquals("church")) {
				return getString(R.string.c_church);
			} else if (type.contentEquals("city_hall")) {
				return getString(R.string.c_city_hall);
			} else if (type.contentEquals("clothing_store")) {
				return getString(R.string.c_clothing_store);
			} else if (type.contentEquals("convenience_store")) {
				return getString(R.string.c_convenience_store);
			} else if (type.contentEquals("courthouse")) {
				return getString(R.string.c_courthouse);
			} else if (type.contentEquals("dentist")) {
				return getString(R.string.c_dentist);
			} else if (type.contentEquals("department_store")) {
				return getString(R.string.c_department_store);
			} else if (type.contentEquals("doctor")) {
				return getString(R.string.c_doctor);
			} else if (type.contentEquals("electrician")) {
				return getString(R.string.c_electrician);
			} else if (type.contentEquals("electronics_store")) {
				return getString(R.string.c_electronics_store);
			} else if (type.contentEquals("embassy")) {
				return getString(R.string.c_embassy);
			} else if (type.contentEquals("establishment")) {
				return getString(R.string.c_establishment);
			} else if (type.contentEquals("finance")) {
				return getString(R.string.c_finance);
			} else if (type.contentEquals("fire_station")) {
				return getString(R.string.c_fire_station);
			} else if (type.contentEquals("florist")) {
				return getString(R.string.c_florist);
			} else if (type.contentEquals("food")) {
				return getString(R.string.c_food);
			} else if (type.contentEquals("funeral_home")) {
				return getString(R.string.c_funeral_home);
			} else if (type.contentEquals("furniture_store")) {
				return getString(R.string.c_furniture_store);
			} else if (type.contentEquals("gas_station")) {
				return getString(R.string.c_gas_station);
			} else if (type.contentEquals("general_contractor")) {
				return getString(R.string.c_general_contractor);
			} else if (type.contentEquals("grocery_or_supermarket")) {
				return getString(R.string.c_grocery_or_supermarket);
			} else if (type.contentEquals("gym")) {
				return getString(R.string.c_gym);
			} else if (type.contentEquals("hair_care")) {
				return getString(R.string.c_hair_care);
			} else if (type.contentEquals("hardware_store")) {
				return getString(R.string.c_hardware_store);
			} else if (type.contentEquals("health")) {
				return getString(R.string.c_health);
			} else if (type.contentEquals("hindu_temple")) {
				return getString(R.string.c_hindu_temple);
			} else if (type.contentEquals("home_goods_store")) {
				return getString(R.string.c_home_goods_store);
			} else if (type.contentEquals("hospital")) {
				return getString(R.string.c_hospital);
			} else if (type.contentEquals("insurance_agency")) {
				return getString(R.string.c_insurance_agency);
			} else if (type.contentEquals("jewelry_store")) {
				return getString(R.string.c_jewelry_store);
			} else if (type.contentEquals("laundry")) {
				return getString(R.string.c_laundry);
			} else if (type.contentEquals("lawyer")) {
				return getString(R.string.c_lawyer);
			} else if (type.contentEquals("library")) {
				return getString(R.string.c_library);
			} else if (type.contentEquals("liquor_store")) {
				return getString(R.string.c_liquor_store);
			} else if (type.contentEquals("local_government_office")) {
				return getString(R.string.c_local_government_office);
			} else if (type.contentEquals("locksmith")) {
				return getString(R.string.c_locksmith);
			} else if (type.contentEquals("lodging")) {
				return getString(R.string.c_lodging);
			} else if (type.contentEquals("meal_delivery")) {
				return getString(R.string.c_meal_delivery);
			} else if (type.contentEquals("meal_takeaway")) {
				return getString(R.string.c_meal_takeaway);
			} else if (type.contentEquals("mosque")) {
				return getString(R.string.c_mosque);
			} else if (type.contentEquals("movie_rental")) {
				return getString(R.string.c_movie_rental);
			} else if (type.contentEquals("movie_theater")) {
				return getString(R.string.c_movie_theater);
			} else if (type.contentEquals("moving_company")) {
				return getString(R.string.c_moving_company);
			} else if (type.contentEquals("museum")) {
				return getString(R.string.c_museum);
			} else if (type.contentEquals("night_club")) {
				return getString(R.string.c_night_club);
			} else if (type.contentEquals("painter")) {
				return getString(R.string.c_painter);
			} else if (type.contentEquals("park")) {
				return getString(R.string.c_park);
			} else if (type.contentEquals("parking")) {
				return getString(R.string.c_parking);
			} else if (type.contentEquals("pet_store")) {
				return getString(R.string.c_pet_store);
			} else if (type.contentEquals("pharmacy")) {
				return getString(R.string.c_pharmacy);
			} else if (type.contentEquals("physiotherapist")) {
				return getString(R.string.c_physiotherapist);
			} else if (type.contentEquals("place_of_worship")) {
				return getString(R.string.c_place_of_worship);
			} else if (type.contentEquals("plumber")) {
				return getString(R.string.c_plumber);
			} else if (type.contentEquals("police")) {
				return getString(R.string.c_police);
			} else if (type.contentEquals("post_office")) {
				return getString(R.string.c_post_office);
			} else if (type.contentEquals("real_estate_agency")) {
				return getString(R.string.c_real_estate_agency);
			} else if (type.contentEquals("restaurant")) {
				return getString(R.string.c_restaurant);
			} else if (type.contentEquals("roofing_contractor")) {
				return getString(R.string.c_roofing_contractor);
			} else if (type.contentEquals("rv_park")) {
				return getString(R.string.c_rv_park);
			} else if (type.contentEquals("school")) {
				return getString(R.string.c_school);
			} else if (type.contentEquals("shoe_store")) {
				return getString(R.string.c_shoe_store);
			} else if (type.contentEquals("shopping_mall")) {
				return getString(R.string.c_shopping_mall);
			} else if (type.contentEquals("spa")) {
				return getString(R.string.c_spa);
			} else if (type.contentEquals("stadium")) {
				return getString(R.string.c_stadium);
			} else if (type.contentEquals("storage")) {
				return getString(R.string.c_storage);
			} else if (type.contentEquals("store")) {
				return getString(R.string.c_store);
			} else if (type.contentEquals("subway_station")) {
				return getString(R.string.c_subway_station);
			} else if (type.contentEquals("synagogue")) {
				return getString(R.string.c_synagogue);
			} else if (type.contentEquals("taxi_stand")) {
				return getString(R.string.c_taxi_stand);
			} else if (type.contentEquals("train_station")) {
				return getString(R.string.c_train_station);
			} else if (type.contentEquals("travel_agency")) {
				return getString(R.string.c_travel_agency);
			} else if (type.contentEquals("university")) {
				return getString(R.string.c_university);
			} else if (type.contentEquals("veterinary_care")) {
				return getString(R.string.c_veterinary_care);
			} else if (type.contentEquals("zoo")) {
				return getString(R.string.c_zoo);
			} else if (type.contentEquals("administrative_area_level_1")) {
				return getString(R.string.c_administrative_area_level_1);
			} else if (type.contentEquals("administrative_area_level_2")) {
				return getString(R.string.c_administrative_area_level_2);
			} else if (type.contentEquals("administrative_area_level_3")) {
				return getString(R.string.c_administrative_area_level_3);
			} else if (type.contentEquals("administrative_area_level_4")) {
				return getString(R.string.c_administrative_area_level_4);
			} else if (type.contentEquals("administrative_area_level_5")) {
				return getString(R.string.c_administrative_area_level_5);
			} else if (type.contentEquals("colloquial_area")) {
				return getString(R.string.c_colloquial_area);
			} else if (type.contentEquals("country")) {
				return getString(R.string.c_country);
			} else if (type.contentEquals("floor")) {
				return getString(R.string.c_floor);
			} else if (type.contentEquals("geocode")) {
				return getString(R.string.c_geocode);
			} else if (type.contentEquals("intersection")) {
				return getString(R.string.c_intersection);
			} else if (type.contentEquals("locality")) {
				return getString(R.string.c_locality);
			} else if (type.contentEquals("natural_feature")) {
				return getString(R.string.c_natural_feature);
			} else if (type.contentEquals("neighborhood")) {
				return getString(R.string.c_neighborhood);
			} else if (type.contentEquals("political")) {
				return getString(R.string.c_political);
			} else if (type.contentEquals("point_of_interest")) {
				return getString(R.string.c_point_of_interest);
			} else if (type.contentEquals("post_box")) {
				return getString(R.string.c_post_box);
			} else if (type.contentEquals("postal_code")) {
				return getString(R.string.c_postal_code);
			} else if (type.contentEquals("postal_code_prefix")) {
				return getString(R.string.c_postal_code_prefix);
			} else if (type.contentEquals("postal_code_suffix")) {
				return getString(R.string.c_postal_code_suffix);
			} else if (type.contentEquals("postal_town")) {
				return getString(R.string.c_postal_town);
			} else if (type.contentEquals("premise")) {
				return getString(R.string.c_premise);
			} else if (type.contentEquals("room")) {
				return getString(R.string.c_room);
			} else if (type.contentEquals("route")) {
				return getString(R.string.c_route);
			} else if (type.contentEquals("street_address")) {
				return getString(R.string.c_street_address);
			} else if (type.contentEquals("street_number")) {
				return getString(R.string.c_street_number);
			} else if (type.contentEquals("sublocality")) {
				return getString(R.string.c_sublocality);
			} else if (type.contentEquals("sublocality_level_4")) {
				return getString(R.string.c_sublocality_level_4);
			} else if (type.contentEquals("sublocality_level_5")) {
				return getString(R.string.c_sublocality_level_5);
			} else if (type.contentEquals("sublocality_level_3")) {
				return getString(R.string.c_sublocality_level_3);
			} else if (type.contentEquals("sublocality_level_2")) {
				return getString(R.string.c_sublocality_level_2);
			} else if (type.contentEquals("sublocality_level_1")) {
				return getString(R.string.c_sublocality_level_1);
			} else if (type.contentEquals("subpremise")) {
				return getString(R.string.c_subpremise);
			} else if (type.contentEquals("transit_station")) {
				return getString(R.string.c_transit_station);
			}
		}
		// Reached for null and for any string no branch matched; for example "Airport" returns "".
		return "";
	}

	/**
	 * MATCH_DEFAULT_ONLY limits the query to activities that accept CATEGORY_DEFAULT, the set
	 * startActivity considers for an implicit intent, so a non-empty result means the launch has a
	 * target.
	 */
	private static boolean isIntentResolvable(Context c, Intent intent) {
		return c.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0;
	}
}
