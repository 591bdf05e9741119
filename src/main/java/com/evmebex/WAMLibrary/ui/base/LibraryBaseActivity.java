/*
 * Shared base for the app's activities. On creation it sets the recents-screen title, icon and
 * colour, and restores the location search state kept in LastLocationProvider's static fields from
 * the saved bundle. It then fetches the analytics Tracker from BaseApplication and builds a
 * category label map. onSaveInstanceState writes the same four static values under the keys that
 * restoreLocation reads, so the two must stay in step. Subclasses report through sendEvent,
 * sendTiming and sendTrackingData; onStart and onStop tell GoogleAnalytics when the activity
 * starts and stops. The Lite upgrade banner goes through openUpgradePage, which checks
 * canHandleIntent before launching.
 */
package com.EvmeBex.WAMLibrary.ui.base;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import app.EvmeBex.WorldAroundMeLite.R;

import com.EvmeBex.WAMLibrary.BaseApplication;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AppLogger;
import unnamed.FirebaseTracker;
import unnamed.LastLocationProvider;

public abstract class LibraryBaseActivity extends AppCompatActivity {

    /**
     * Set in onCreate from BaseApplication. sendEventWithValue and sendTiming fetch it again if it
     * is still null, so neither assumes onCreate has already run.
     */
    private Tracker tracker;

    /**
     * Fills categoryLabels with one label per category constant from LastLocationProvider. Grouped
     * entries join several labels with plus signs. Each onCreate builds a new map, replacing the
     * previous one.
     */
    private void initCategoryLabels() {

        categoryLabels = new HashMap<>();
        categoryLabels.put(LastLocationProvider.d, "restaurants + bars + cafes + food");
        categoryLabels.put(LastLocationProvider.a, "restaurants + food");
        categoryLabels.put(LastLocationProvider.b, "bars");
        categoryLabels.put(LastLocationProvider.c, "cafes");
        categoryLabels.put(LastLocationProvider.g, "banks+atm");
        categoryLabels.put(LastLocationProvider.e, "banks");
        categoryLabels.put(LastLocationProvider.f, "atm");
        categoryLabels.put(LastLocationProvider.l, "museums+movie theaters+parks+art galleries");
        categoryLabels.put(LastLocationProvider.k, "parks");
        categoryLabels.put(LastLocationProvider.h, "movie theaters");
        categoryLabels.put(LastLocationProvider.i, "museums");
        categoryLabels.put(LastLocationProvider.j, "art galleries");
        categoryLabels.put(LastLocationProvider.n, "gas station"); //same label as LastLocationProvider.m
        categoryLabels.put(LastLocationProvider.m, "gas station");
        categoryLabels.put(LastLocationProvider.u, "subway+metro+bus stops+taxi stands+train stations+airports");
        categoryLabels.put(LastLocationProvider.o, "subway");
        categoryLabels.put(LastLocationProvider.p, "bus stops");
        categoryLabels.put(LastLocationProvider.q, "taxi");
        categoryLabels.put(LastLocationProvider.s, "trains");
        categoryLabels.put(LastLocationProvider.t, "airport");
        categoryLabels.put(LastLocationProvider.B, "doctors + dentists + hospitals + pharmacies + gym + spa");
        categoryLabels.put(LastLocationProvider.v, "doctors");
        categoryLabels.put(LastLocationProvider.w, "dentists");
        categoryLabels.put(LastLocationProvider.x, "hospitals");
        categoryLabels.put(LastLocationProvider.y, "pharmacies");
        categoryLabels.put(LastLocationProvider.z, "gym");
        categoryLabels.put(LastLocationProvider.A, "spa");
        categoryLabels.put(LastLocationProvider.D, "hotels + hostels + lodging");
        categoryLabels.put(LastLocationProvider.C, "hotels");
        categoryLabels.put(LastLocationProvider.J, "shopping malls + grocery + supermarket + clothing + retail + books + shoes");
        categoryLabels.put(LastLocationProvider.E, "shopping malls");
        categoryLabels.put(LastLocationProvider.F,"grocery + supermarket");
        categoryLabels.put(LastLocationProvider.G,"clothing");
        categoryLabels.put(LastLocationProvider.H,"buy books");
        categoryLabels.put(LastLocationProvider.I,"buy shoes");
        categoryLabels.put(LastLocationProvider.P, "pray + church + mosque + synagogue + temple"); //religious sites
        categoryLabels.put(LastLocationProvider.K, "church"); //church
        categoryLabels.put(LastLocationProvider.M, "mosque"); //mosque
        categoryLabels.put(LastLocationProvider.N, "synagogue");
        categoryLabels.put(LastLocationProvider.L, "temple");
    }

    /**
     * Refills the static state only when getLastLocation is null, so a location already held by
     * the process is never overwritten by an older bundle. A null search title or places URL
     * becomes an empty string. countryCode is copied as it is and may stay null.
     */
    private void restoreLocation(Bundle savedInstanceState){
        //restore from savedInstanceState
        //the activity was restarted (from sleep or killed by the system)
        if (LastLocationProvider.getLastLocation() == null){
            AppLogger.log("location null");
            if (savedInstanceState != null){
                AppLogger.log("savedInstanceState not null");
                // A bundle saved without a location has none of these keys. getParcelable then
                // returns null and the location stays null.
                LastLocationProvider.setLocation((Location) savedInstanceState.getParcelable("location"));
                LastLocationProvider.searchTitle = savedInstanceState.getString("searchquery");
                LastLocationProvider.placesUrl = savedInstanceState.getString("placesurl");
                LastLocationProvider.countryCode = savedInstanceState.getString("countrycode");
                if (LastLocationProvider.searchTitle == null){
                    LastLocationProvider.searchTitle = "";
                }
                if (LastLocationProvider.placesUrl == null){
                    LastLocationProvider.placesUrl = "";
                }
            }
        }
    }

    /**
     * Maps category constants to labels; null until initCategoryLabels runs in onCreate.
     */
    private HashMap<String, String> categoryLabels;

    /**
     * True only when the package name exactly equals the Lite id; any other package counts as the
     * full app.
     */
    protected boolean isLiteApp(){
        return getPackageName().contentEquals("app.EvmeBex.WorldAroundMeLite");
    }

    //convenience method for showing a toast
    protected void showToast(String toastString){
        Toast.makeText(this, toastString, Toast.LENGTH_SHORT).show();
    }

    //called when the activity is first created
    @Override
    protected void onCreate(Bundle savedInstanceState){

        super.onCreate(savedInstanceState);

        //change the recents label and icon
        if (Build.VERSION.SDK_INT >= 21) {
            // TaskDescription with a bitmap needs API 21, hence the guard; older devices keep the
            // default recents entry.
            Bitmap icon = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
            ActivityManager.TaskDescription taskDesc = new ActivityManager.TaskDescription(getString(R.string.app_name),icon,
                    ContextCompat.getColor(this, R.color.titleBar));
            setTaskDescription(taskDesc);
        }

        // Runs after super.onCreate, so subclass code that follows its own super.onCreate call
        // sees the restored location and strings.
        restoreLocation(savedInstanceState);

        //Get the tracker
        BaseApplication application = (BaseApplication)getApplication();
        // The cast requires the Application to be a BaseApplication; any other class throws
        // ClassCastException here.
        tracker = application.getTracker();
        initCategoryLabels();
    }

    /**
     * True when at least one activity accepts the intent under MATCH_DEFAULT_ONLY. openUpgradePage
     * checks this before startActivity, since starting an intent that nothing resolves would throw
     * ActivityNotFoundException.
     */
    protected boolean canHandleIntent(Context context, Intent intent){
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> activities =
                packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return activities.size() > 0;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up behaves like back. Every item returns true as consumed, whether handled or not, so
        // the superclass handler is never called.
        if (item.getItemId() == android.R.id.home) {
            this.onBackPressed();
        }
        return true;
    }

    //called when the user has tried to exit the activity so the state can be saved
    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState){
        super.onSaveInstanceState(savedInstanceState);
        AppLogger.logDebug("onSaveInstanceState");
        Location currentLocation = LastLocationProvider.getLastLocation();
        // Saves nothing without a location. restoreLocation would then set the location to null
        // and the two strings to empty.
        if (currentLocation != null){
            savedInstanceState.putParcelable("location", currentLocation);
            savedInstanceState.putString("searchquery", LastLocationProvider.searchTitle);
            savedInstanceState.putString("placesurl", LastLocationProvider.placesUrl);
            savedInstanceState.putString("countrycode", LastLocationProvider.countryCode);
            AppLogger.log("Location saved");
        }
    }//end onSaveInstanceState method

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with reportActivityStop in onStop, so each visible period of the activity is
        // reported.
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }

    /**
     * Sends the event name and string parameters to FirebaseTracker, using the application context
     * rather than the activity.
     */
    protected void sendTrackingData(String event, Map<String, String> params) {
        FirebaseTracker.INSTANCE.logEventWithParams(getApplicationContext(), event, params);
    }

    /**
     * Each call becomes one event hit carrying category, action and label, and no value.
     */
    protected void sendEvent(String category, String action, String label){  //send event
        //-100 means the event is sent without a value
        sendEventWithValue(category, action, label, -100L, true);
    }

    /**
     * The value alone decides the hit's shape. For example, 5 sends setValue(5), while -100 leaves
     * the value field out, so -100 is reserved as the no-value sentinel.
     */
    private void sendEventWithValue(String category, String action, String label, long value, boolean isEvent){  //send event
        //Check if the new Tracker is null
        if (tracker == null){
            //Get the tracker
            BaseApplication application = (BaseApplication)getApplication();
            tracker = application.getTracker();
        }
        if (value == -100L){
            //Build and send the event
            tracker.send(new HitBuilders.EventBuilder()
                    .setCategory(category)
                    .setAction(action)
                    .setLabel(label)
                    .build());
        } else {
            tracker.send(new HitBuilders.EventBuilder()
                    .setCategory(category)
                    .setAction(action)
                    .setLabel(label)
                    .setValue(value)
                    .build());
        }
    }


    /**
     * Sends one timing hit in which length becomes the timing value. It fetches the tracker lazily
     * in the same way as sendEventWithValue.
     */
    protected void sendTiming(String category, String timingVariable, String timingLabel, long length){
        //Check if the new Tracker is null
        if (tracker == null){
            //Get the tracker
            BaseApplication application = (BaseApplication)getApplication();
            tracker = application.getTracker();
        }
        tracker.send(new HitBuilders.TimingBuilder()
                .setCategory(category)
                .setVariable(timingVariable)
                .setLabel(timingLabel)
                .setValue(length)
                .build());
    }

    /**
     * Opens the store page named in the market URI, or shows a toast when no app can take it.
     * Either way one "Banner Upgrade" event records the outcome, with label naming the screen the
     * banner was on.
     */
    protected void openUpgradePage(Context context, String label){
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://details?id=app.EvmeBex.WorldAroundMe&referrer=utm_source%3DWAMLiteUpgrade"));
        if (canHandleIntent(context, intent)){
            startActivity(intent);
            sendEvent("Banner Upgrade", "Click", label);
        } else {
            Toast.makeText(context, getString(R.string.googlePlayNotFound),Toast.LENGTH_SHORT).show();
            sendEvent("Banner Upgrade", "Google Play not installed", label);
        }
    }

}//end Activity superclass
