/*
 * Starts the app by running the base setup, then the initializer, then Parse with the Place
 * subclass and an automatic user. Also hands out one lazily built analytics tracker, cached by
 * tracker type.
 */
package com.EvmeBex.WAMLibrary.Application;

import android.content.Context;

import com.EvmeBex.WAMLibrary.BaseApplication;
import com.EvmeBex.WAMLibrary.Place;
import app.EvmeBex.WorldAroundMeLite.R;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.parse.Parse;
import com.parse.ParseObject;
import com.parse.ParseUser;

import java.util.HashMap;

import unnamed.AppInitializer;

public class WamLibraryApplication extends BaseApplication{

    /**
     * Filled only by getAppTracker, whose lock keeps concurrent first calls from making two
     * trackers.
     */
    HashMap<TrackerType,Tracker> trackers=new HashMap<>();

    @Override
    public void onCreate() {
        super.onCreate();
        AppInitializer.initialize(this);
        initParse(this);
    }

    /**
     * Parse keeps the places the user sends (AddPlaceActivity) and lists them (PlacesAddedList, which
     * may open first and reads the user's count of places sent).
     */
    public static void initParse(Context context) {
        // Registering before initialize lets Parse return Place objects from its queries.
        ParseObject.registerSubclass(Place.class);
        Parse.initialize(new Parse.Configuration.Builder(context).applicationId("YOUR_PARSE_APPLICATION_ID")
                .clientKey("YOUR_PARSE_CLIENT_KEY").server(Place.server()).build());
        ParseUser.enableAutomaticUser();
        // Only a missing counter is set to zero, so a count already stored for this user is kept
        // across launches.
        if (ParseUser.getCurrentUser().getNumber("numPlacesAdded") == null) {
            ParseUser.getCurrentUser().put("numPlacesAdded", 0);
        }
    }

    public synchronized Tracker getAppTracker(){
        // The first call builds the tracker from the global_tracker config, and later calls get
        // the same instance.
        if(!trackers.containsKey(TrackerType.APP_TRACKER)){
            Tracker tracker= GoogleAnalytics.getInstance(this).newTracker(R.xml.global_tracker);
            tracker.enableAdvertisingIdCollection(true);
            trackers.put(TrackerType.APP_TRACKER,tracker);
        }

        return trackers.get(TrackerType.APP_TRACKER);
    }
}
