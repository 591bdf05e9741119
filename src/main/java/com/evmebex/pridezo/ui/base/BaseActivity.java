/*
 * Base for the app's screens: it saves and restores the last known location and search title
 * across process recreation, picks the places content URI from the package name, runs the ad
 * banner of the Lite package and sends analytics. The many tracking methods all end in
 * sendTrackingEvent, either directly with a parameter map or through sendEvent, which builds the
 * map from an action, a label and an optional value. The ad view exists only after setupAdBanner
 * ran in the Lite package, and the lifecycle overrides pause, resume and destroy it when present.
 * Subclasses must call super.onCreate before setupAdBanner, because the promo flag is read there.
 */
package com.evmebex.pridezo.ui.base;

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

import com.EvmeBex.WAMLibrary.providers.PlacesProvider;
import com.EvmeBex.WAMLibrary.providers.PlacesProviderLite;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.HashMap;
import java.util.Map;

import unnamed.AppLogger;
import unnamed.FirebaseTracker;
import unnamed.IntentLauncher;
import unnamed.LastLocationProvider;
import unnamed.ProVersion;

public abstract class BaseActivity extends AppCompatActivity {
    protected AdView adView;
    /**
     * Read from the default shared preferences in onCreate. When true, setupAdBanner hides both
     * the upgrade banner and the ad.
     */
    private boolean promoUnlocked;

    /**
     * The places cache of the oldest screens: the full edition's provider or the Lite one, set by
     * the last onCreate.
     */
    public static Uri PLACES_URI;

    private void restoreLocation(Bundle savedInstanceState) {
        // Runs only when the static location is empty, as after the process was killed, so a live
        // location is never overwritten by the saved one.
        if (LastLocationProvider.getLastLocation() == null) {
            AppLogger.log("location null");
            if (savedInstanceState != null) {
                AppLogger.log("savedInstanceState not null");
                // The keys match onSaveInstanceState. If nothing was saved, getParcelable returns
                // null and the location stays empty.
                LastLocationProvider.setLocation((Location) savedInstanceState.getParcelable("location"));
                LastLocationProvider.searchTitle = savedInstanceState.getString("searchquery");
                // The search title is kept non-null, so readers can use it without a null check.
                if (LastLocationProvider.searchTitle == null) {
                    LastLocationProvider.searchTitle = "";
                }
            }
        }

    }

    protected boolean isLiteVersion() {
        return this.getPackageName().contentEquals("app.EvmeBex.WorldAroundMeLite");
    }

    protected boolean isFullVersion() {
        return this.getPackageName().contentEquals("app.EvmeBex.WorldAroundMe");
    }

    /**
     * Unlike isLiteVersion, this asks ProVersion whether ads are shown instead of comparing the
     * package name.
     */
    protected boolean isFreeVersion() {
        return ProVersion.showsAds(this);
    }

    protected boolean isPaidVersion() {
        return !isFreeVersion();
    }

    protected boolean isFreeUser() {
        return isFreeVersion();
    }

    protected boolean isPaidUser() {
        return isPaidVersion();
    }

    /**
     * The index is not used; only the dimension string becomes the screen name.
     */
    public void trackScreenView(int index, String dimension) {
        logScreenView(dimension);
    }

    protected void logScreenView(String screenName) {
        Bundle params = new Bundle();
        params.putString("screen_name", screenName);
        // Every screen-name method in this class ends here, as a screen_view event with a
        // screen_name parameter.
        FirebaseTracker.INSTANCE.logEvent(this, "screen_view", params);
    }

    protected void trackScreen(String screenName) {
        logScreenView(screenName);
    }

    protected void setScreenName(String screenName) {
        logScreenView(screenName);
    }

    protected Bitmap loadBitmap(int resId) {
        return BitmapFactory.decodeResource(this.getResources(), resId);
    }

    protected Bitmap bitmapFromDrawable(int resId) {
        return loadBitmap(resId);
    }

    protected Bitmap getBitmapFromDrawable(int resId) {
        return loadBitmap(resId);
    }

    protected Bitmap getMarkerImage(int resId) {
        return loadBitmap(resId);
    }

    protected void showMessage(String message) {
        showToast(message);
    }

    protected void showError(String message) {
        showToast(message);
    }

    protected void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    protected void logEvent2(String event) {
        this.sendTrackingEvent(event, null);
    }

    protected void logEvent(String event) {
        this.sendTrackingEvent(event, null);
    }

    /**
     * Three strings select this overload, which sends a category event with action and label
     * through trackEvent rather than a plain named event.
     */
    protected void logEvent(String category, String action, String label) {
        this.trackEvent(category, action, label);
    }

    protected void logEvent(String event, Map<String, String> parameters) {
        this.sendTrackingEvent(event, parameters);
    }

    protected void logEventWithParams(String event, Map<String, String> parameters) {
        this.sendTrackingEvent(event, parameters);
    }

    protected void logAnalyticsEvent(String event, Map<String, String> parameters) {
        this.sendTrackingEvent(event, parameters);
    }

    protected void logAnalyticsEvent(String category, String action, String label) {
        this.trackEvent(category, action, label);
    }

    /**
     * Same as sendTrackingEvent; a call with three strings picks the category overload further
     * down instead.
     */
    protected void trackEvent(String event, Map<String, String> parameters) {
        this.sendTrackingEvent(event, parameters);
    }

    protected void trackUpgradeSelected(String label) {
        this.trackEvent("Upgrade", "Click", label);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Task descriptions with a label, an icon and a colour exist from API 21. They set the
        // entry this activity shows in the recent-apps list.
        if (Build.VERSION.SDK_INT >= 21) {
            Bitmap icon = BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher);
            ActivityManager.TaskDescription taskDescription = new ActivityManager.TaskDescription(this.getString(R.string.app_name), icon, ContextCompat.getColor(this, R.color.titleBar));
            this.setTaskDescription(taskDescription);
        }

        // This must run before subclasses use LastLocationProvider's static values after the process
        // is recreated.
        this.restoreLocation(savedInstanceState);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        this.promoUnlocked = preferences.getBoolean("prefPromoCode", false);
        String packageName = getPackageName();
        // A package matching neither name leaves PLACES_URI at whatever an earlier onCreate set,
        // or null.
        if (packageName.contentEquals("app.EvmeBex.WorldAroundMe")) {
            PLACES_URI = PlacesProvider.CONTENT_URI;
        } else if (packageName.contentEquals("app.EvmeBex.WorldAroundMeLite")) {
            PLACES_URI = PlacesProviderLite.CONTENT_URI;
        }
    }

    @Override
    protected void onDestroy() {
        AppLogger.log("onDestroy");
        // adView is null unless setupAdBanner found it in the Lite package.
        if (this.adView != null) {
            this.adView.destroy();
        }

        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            this.onBackPressed();
        }

        // True is returned for every item, so this class reports each menu selection as handled,
        // not only the home button.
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
        AppLogger.log("onSaveInstanceState");
        Location location = LastLocationProvider.getLastLocation();
        if (location != null) {
            // Saved only when a location exists, and the search title is saved with it;
            // restoreLocation reads both keys back.
            outState.putParcelable("location", location);
            outState.putString("searchquery", LastLocationProvider.searchTitle);
            AppLogger.log("Location saved");
        }

    }

    protected void setupAdBanner(final String googlePlay) {
        // Only the Lite package shows the banner. The layout must already contain both views, so
        // setContentView has to come first.
        if (this.isLiteVersion()) {
            final TextView mUpgradeBanner = (TextView) this.findViewById(R.id.layout_upgrade_banner);
            this.adView = (AdView) this.findViewById(R.id.adview);
            if (this.promoUnlocked) {
                // 8 is View.GONE, so the banner and the ad take no space.
                mUpgradeBanner.setVisibility(8);
                this.adView.setVisibility(8);
            } else {
                mUpgradeBanner.setOnClickListener(view -> {
                    this.openUpgradePage(this.getApplicationContext(), googlePlay);
                });
                AdRequest adRequest = new AdRequest.Builder().build();
                this.adView.loadAd(adRequest);
                this.adView.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        // 4 is View.INVISIBLE: once an ad loads, the upgrade text is hidden but
                        // keeps its place in the layout.
                        mUpgradeBanner.setVisibility(4);
                    }
                });
            }
        }

    }

    /**
     * The category becomes the event name, and the variable, the label and the value as text go
     * into the parameters.
     */
    protected void trackTiming(String category, String variable, String label, long value) {
        Map<String, String> parameters = new HashMap<>();
        parameters.put("variable", variable);
        parameters.put("label", label);
        parameters.put("value", String.valueOf(value));
        this.sendTrackingEvent(category, parameters);
    }

    protected void sendTrackingEvent(String event, Map<String, String> parameters) {
        FirebaseTracker.INSTANCE.logEventWithParams(this.getApplicationContext(), event, parameters);
    }

    protected void trackEventWithValue(String category, String action, String label, long value) {
        this.sendEvent(category, action, label, value, true);
    }

    public void trackEvent(String category, String action, String label, long value) {
        this.trackEventWithValue(category, action, label, value);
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

    /**
     * Builds the parameters for a category event. For example, trackEvent("Upgrade", "Click",
     * "menu") sends event Upgrade with action Click, label menu and no value, while
     * trackEventWithValue with value 5 also adds value "5". A real value of -100 is dropped the
     * same way as a missing value.
     */
    private void sendEvent(String category, String action, String label, long value, boolean flag) {
        Map<String, String> parameters = new HashMap<>();
        parameters.put("action", action);
        parameters.put("label", label);
        if (value != -100L) {
            parameters.put("value", String.valueOf(value));
        }
        this.sendTrackingEvent(category, parameters);
    }

    protected boolean isLiteApp() {
        return isLiteVersion();
    }

    protected void sendEvent(String category, String action, String label) {
        this.trackEvent(category, action, label);
    }

    protected void sendTiming(String category, String variable, String label, long value) {
        this.trackTiming(category, variable, label, value);
    }

    protected void sendTrackingData(String event, Map<String, String> parameters) {
        this.sendTrackingEvent(event, parameters);
    }

    /**
     * Opens the Pro store listing first, then records a Banner Upgrade click with the given label.
     */
    protected void openUpgradePage(Context context, String label) {
        ProVersion.openProStoreListing(context);
        this.trackEvent("Banner Upgrade", "Click", label);
    }

    /**
     * Opens the upgrade page with the app name as its label; it does not display a banner.
     */
    public void showUpgradeBanner(Context context, String appName) {
        this.openUpgradePage(context, appName);
    }

    protected boolean isIntentResolvable(Context context, Intent intent) {
        return IntentLauncher.canResolve(context, intent);
    }
}
