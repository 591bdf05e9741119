package com.EvmeBex.WAMLibrary.ui.base;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import app.EvmeBex.WorldAroundMeLite.R;

import com.EvmeBex.WAMLibrary.BaseApplication;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;
import java.util.Map;

import unnamed.AdRequestFactory;
import unnamed.Analytics;
import unnamed.LocationProvider2;
import unnamed.Logger;

/**
 * Base for all screens. It handles the ad banner, analytics tracking, saving and restoring the
 * last location, and mapping place categories to search text.
 */
public abstract class BaseActivity extends AppCompatActivity {
    protected AdView adView;
    private Tracker tracker;
    private boolean promoUnlocked;
    private HashMap<String, String> placeSearchTerms;

    /**
     * Group keys map to their members' terms joined with "+". Both gas station keys map to the
     * same text.
     */
    private void initPlaceSearchTerms() {
        this.placeSearchTerms = new HashMap<>();
        this.placeSearchTerms.put(LocationProvider2.ALL_FOOD, "restaurants + bars + cafes + food");
        this.placeSearchTerms.put(LocationProvider2.RESTAURANTS, "restaurants + food");
        this.placeSearchTerms.put(LocationProvider2.BARS, "bars");
        this.placeSearchTerms.put(LocationProvider2.CAFES, "cafes");
        this.placeSearchTerms.put(LocationProvider2.ALL_BANKS, "banks+atm");
        this.placeSearchTerms.put(LocationProvider2.BANKS, "banks");
        this.placeSearchTerms.put(LocationProvider2.ATM, "atm");
        this.placeSearchTerms.put(LocationProvider2.ALL_ENTERTAINMENT, "museums+movie theaters+parks+art galleries");
        this.placeSearchTerms.put(LocationProvider2.PARKS, "parks");
        this.placeSearchTerms.put(LocationProvider2.MOVIE_THEATERS, "movie theaters");
        this.placeSearchTerms.put(LocationProvider2.MUSEUMS, "museums");
        this.placeSearchTerms.put(LocationProvider2.ART_GALLERIES, "art galleries");
        this.placeSearchTerms.put(LocationProvider2.ALL_GAS_STATIONS, "gas station");
        this.placeSearchTerms.put(LocationProvider2.GAS_STATIONS, "gas station");
        this.placeSearchTerms.put(LocationProvider2.ALL_TRANSPORT, "subway+metro+bus stops+taxi stands+train stations+airports");
        this.placeSearchTerms.put(LocationProvider2.SUBWAY, "subway");
        this.placeSearchTerms.put(LocationProvider2.BUS_STOPS, "bus stops");
        this.placeSearchTerms.put(LocationProvider2.TAXI, "taxi");
        this.placeSearchTerms.put(LocationProvider2.TRAINS, "trains");
        this.placeSearchTerms.put(LocationProvider2.AIRPORT, "airport");
        this.placeSearchTerms.put(LocationProvider2.ALL_HEALTH, "doctors + dentists + hospitals + pharmacies + gym + spa");
        this.placeSearchTerms.put(LocationProvider2.DOCTORS, "doctors");
        this.placeSearchTerms.put(LocationProvider2.DENTISTS, "dentists");
        this.placeSearchTerms.put(LocationProvider2.HOSPITALS, "hospitals");
        this.placeSearchTerms.put(LocationProvider2.PHARMACIES, "pharmacies");
        this.placeSearchTerms.put(LocationProvider2.GYM, "gym");
        this.placeSearchTerms.put(LocationProvider2.SPA, "spa");
        this.placeSearchTerms.put(LocationProvider2.ALL_HOTELS, "hotels + hostels + lodging");
        this.placeSearchTerms.put(LocationProvider2.HOTELS, "hotels");
        this.placeSearchTerms.put(LocationProvider2.ALL_SHOPPING, "shopping malls + grocery + supermarket + clothing + retail + books + shoes");
        this.placeSearchTerms.put(LocationProvider2.SHOPPING_MALLS, "shopping malls");
        this.placeSearchTerms.put(LocationProvider2.GROCERY, "grocery + supermarket");
        this.placeSearchTerms.put(LocationProvider2.CLOTHING, "clothing");
        this.placeSearchTerms.put(LocationProvider2.BOOKS, "buy books");
        this.placeSearchTerms.put(LocationProvider2.SHOES, "buy shoes");
        this.placeSearchTerms.put(LocationProvider2.ALL_RELIGIOUS, "pray + church + mosque + synagogue + temple");
        this.placeSearchTerms.put(LocationProvider2.CHURCH, "church");
        this.placeSearchTerms.put(LocationProvider2.MOSQUE, "mosque");
        this.placeSearchTerms.put(LocationProvider2.SYNAGOGUE, "synagogue");
        this.placeSearchTerms.put(LocationProvider2.TEMPLE, "temple");
    }

    /**
     * Only restores when the static last location is gone. Missing query and URL become empty
     * strings; the country code may stay null.
     */
    private void restoreLocation(Bundle savedInstanceState) {
        if (LocationProvider2.getLastLocation() == null) {
            Logger.log("location null");
            if (savedInstanceState != null) {
                Logger.log("savedInstanceState not null");
                LocationProvider2.setLastLocation((Location) savedInstanceState.getParcelable("location"));
                LocationProvider2.searchQuery = savedInstanceState.getString("searchquery");
                LocationProvider2.placesUrl = savedInstanceState.getString("placesurl");
                LocationProvider2.countryCode = savedInstanceState.getString("countrycode");
                if (LocationProvider2.searchQuery == null) {
                    LocationProvider2.searchQuery = "";
                }

                if (LocationProvider2.placesUrl == null) {
                    LocationProvider2.placesUrl = "";
                }
            }
        }

    }

    /**
     * These are exact package name matches, so any other package is neither lite nor full.
     */
    protected boolean isLiteVersion() {
        return this.getPackageName().contentEquals("app.EvmeBex.WorldAroundMeLite");
    }

    protected boolean isFullVersion() {
        return this.getPackageName().contentEquals("app.EvmeBex.WorldAroundMe");
    }

    /**
     * The tracker is fetched lazily in case this runs before onCreate has set it.
     */
    public void trackScreenView(int index, String dimension) {
        if (this.tracker == null) {
            this.tracker = ((BaseApplication) this.getApplication()).getTracker();
        }

        HitBuilders.AppViewBuilder builder = (HitBuilders.AppViewBuilder) (new HitBuilders.AppViewBuilder()).setCustomDimension(index, dimension);
        this.tracker.send(builder.build());
    }

    protected Bitmap loadBitmap(int resId) {
        return BitmapFactory.decodeResource(this.getResources(), resId);
    }

    protected void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    protected void logEvent2(String event) {
        this.sendTrackingEvent(event, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= 21) {
            Bitmap icon = BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher);
            ActivityManager.TaskDescription taskDescription = new ActivityManager.TaskDescription(this.getString(R.string.app_name), icon, ContextCompat.getColor(this, R.color.titleBar));
            this.setTaskDescription(taskDescription);
        }

        // This must run before subclasses use LocationProvider2's static values after the process
        // is recreated.
        this.restoreLocation(savedInstanceState);
        this.tracker = ((BaseApplication) this.getApplication()).getTracker();
        this.initPlaceSearchTerms();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // A promo unlock hides the banner and ad in setupAdBanner.
        this.promoUnlocked = preferences.getBoolean("prefPromoCode", false);
    }

    @Override
    protected void onDestroy() {
        Logger.logLifecycle("onDestroy");
        // adView is only assigned by setupAdBanner in the lite version, so it can be null here and
        // in onPause and onResume.
        if (this.adView != null) {
            this.adView.destroy();
        }

        super.onDestroy();
    }

    /**
     * Returns true for every item, so no other item is passed on from here.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            this.onBackPressed();
        }

        return true;
    }

    @Override
    protected void onPause() {
        if (this.adView != null) {
            this.adView.pause();
        }

        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (this.adView != null) {
            this.adView.resume();
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Logger.logLifecycle("onSaveInstanceState");
        Location location = LocationProvider2.getLastLocation();
        // Nothing is saved without a location, which matches restoreLocation, which only runs when
        // a location is missing.
        if (location != null) {
            outState.putParcelable("location", location);
            outState.putString("searchquery", LocationProvider2.searchQuery);
            outState.putString("placesurl", LocationProvider2.placesUrl);
            outState.putString("countrycode", LocationProvider2.countryCode);
            Logger.log("Location saved");
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }

    /**
     * Only acts in the lite version, and it needs both the upgrade banner and adview in the
     * current layout.
     */
    protected void setupAdBanner(final String googlePlay) {
        if (this.isLiteVersion()) {
            final TextView mUpgradeBanner = (TextView) this.findViewById(R.id.layout_upgrade_banner);
            this.adView = (AdView) this.findViewById(R.id.adview);
            if (this.promoUnlocked) {
                mUpgradeBanner.setVisibility(8);
                this.adView.setVisibility(8);
            } else {
                mUpgradeBanner.setOnClickListener(view -> {
                    this.openUpgradePage(this.getApplicationContext(), googlePlay);
                });
                AdRequest adRequest = AdRequestFactory.create();
                this.adView.loadAd(adRequest);
                this.adView.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        // Once an ad loads, the upgrade banner is hidden but keeps its space.
                        mUpgradeBanner.setVisibility(4);
                    }
                });
            }
        }

    }

    protected void trackTiming(String category, String variable, String label, long value) {
        if (this.tracker == null) {
            this.tracker = ((BaseApplication) this.getApplication()).getTracker();
        }

        HitBuilders.TimingBuilder builder = (new HitBuilders.TimingBuilder()).setCategory(category).setVariable(variable).setLabel(label).setValue(value);
        this.tracker.send(builder.build());
    }

    protected void sendTrackingEvent(String event, Map<String, String> parameters) {
        Analytics.instance.send(this.getApplicationContext(), event, parameters);
    }

    /**
     * A value of exactly -100 collides with the no-value marker and is sent without a value.
     */
    protected void trackEventWithValue(String category, String action, String label, long value) {
        this.sendEvent(category, action, label, value, true);
    }

    protected void trackEvent(String category, String action, String label) {
        // -100 marks an event without a value
        long noValue = -100L;
        this.sendEvent(category, action, label, noValue, true);
    }

    protected void trackEventFlagged(String category, String action, String label, boolean flag) {
        long noValue = -100L;
        this.sendEvent(category, action, label, noValue, flag);
    }

    private void sendEvent(String category, String action, String label, long value, boolean flag) {
        if (this.tracker == null) {
            this.tracker = ((BaseApplication) this.getApplication()).getTracker();
        }

        HitBuilders.EventBuilder builder;
        // The value is attached only when it differs from the -100 marker. For example, value 5 is
        // sent, while -100 is dropped.
        if (value == -100L) {
            builder = new HitBuilders.EventBuilder();
            builder.setCategory(category).setAction(action).setLabel(label);
            this.tracker.send(builder.build());
        } else {
            builder = new HitBuilders.EventBuilder();
            builder.setCategory(category).setAction(action).setLabel(label).setValue(value);
            this.tracker.send(builder.build());
        }

    }

    protected void openUpgradePage(Context context, String label) {
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setData(Uri.parse("market://details?id=app.EvmeBex.WorldAroundMe&referrer=utm_source%3DWAMLiteUpgrade"));
        // Checked first, because starting an intent with no matching activity would throw.
        if (this.isIntentResolvable(context, intent)) {
            this.startActivity(intent);
            this.trackEvent("Banner Upgrade", "Click", label);
        } else {
            Toast.makeText(context, this.getString(R.string.googlePlayNotFound), Toast.LENGTH_SHORT).show();
            this.trackEvent("Banner Upgrade", "Google Play not installed", label);
        }

    }

    /**
     * True when at least one activity matches the intent.
     */
    protected boolean isIntentResolvable(Context context, Intent intent) {
        return context.getPackageManager().queryIntentActivities(intent, 65536).size() > 0;
    }
}
