/*
 * Shows a list of nearby places, keeps each row's distance and compass bearing current, and
 * fetches further pages of results over the network. onCreateView fills parallel lists with names,
 * coordinates, types, ratings, addresses and distances, taken either from the places content
 * provider or from a saved Bundle. It normalises those values and wraps each place in a PlaceItem
 * for the adapter. Accelerometer and magnetometer readings, registered in onResume and dropped in
 * onPause, are combined with the current location to fill bearings, and the list is refreshed from
 * them at most once per half second. Once the Play services client connects in onStart, fused
 * location updates recompute every distance and rebuild the rows. loadNextPage queues a Volley
 * request tagged with this class's simple name, and onStop cancels those requests and disconnects
 * the client.
 */
package com.EvmeBex.WAMLibrary;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.hardware.GeomagneticField;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.ListFragment;

import app.EvmeBex.WorldAroundMeLite.R;

import com.EvmeBex.WAMLibrary.Application.WamLibraryApplication;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.evmebex.pridezo.ui.base.BaseActivity;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Vector;

import org.json.JSONObject;

import unnamed.AppConstants;
import unnamed.DistanceUtils;
import unnamed.ErrorListener;
import unnamed.ResponseListener;

public class PlacesListFragment extends ListFragment implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, SensorEventListener, LocationListener {
    /**
     * Set to the class's simple name and attached to every Volley request, so that onStop can
     * cancel all of this fragment's pending requests with one cancelAll call.
     */
    private final String tag = getClass().getSimpleName();
    /**
     * This is the first of several parallel lists: index i in each list refers to the same place.
     * onListItemClick, onLocationChanged and the PlaceItem rows all read them by a shared index,
     * so any add or remove must touch every list at once.
     */
    ArrayList<String> placeNames = new ArrayList<String>();
    ArrayList<String> latitudes = new ArrayList<String>();
    ArrayList<String> longitudes = new ArrayList<String>();
    ArrayList<String> placeTypes = new ArrayList<String>();
    ArrayList<String> localisedPlaceTypes = new ArrayList<String>();
    ArrayList<String> referenceIds = new ArrayList<String>();
    ArrayList<String> ratings = new ArrayList<String>();
    ArrayList<String> shortAddresses = new ArrayList<String>();
    /**
     * HTML attribution fragments that are joined into the footer text. They come from the
     * launching intent on first creation and from the saved Bundle after that.
     */
    private ArrayList<String> htmlAttributions = new ArrayList<String>();
    /**
     * Whole-number distances, one per place. onLocationChanged replaces them with metres rounded
     * from Location.distanceBetween, for example 1234.6 m stored as 1235.
     */
    ArrayList<Integer> distances = new ArrayList<Integer>();
    /**
     * Appended as the pagetoken parameter by loadNextPage and carried across recreation through
     * onSaveInstanceState.
     */
    String nextPageToken;
    boolean loading = false;
    /**
     * Becomes true only when at least one attribution exists and the attribution footer has been
     * added to the list.
     */
    boolean hasAttributions;
    PlacesAdapter adapter;
    /**
     * Target points for the bearing calculation, built from latitudes and longitudes in the same
     * order, so locations.get(i) matches bearings[i].
     */
    ArrayList<Location> locations = new ArrayList<Location>();
    Activity activity;
    NumberFormat numberFormat;
    /**
     * onSensorChanged writes one entry per element of locations, so this array has room for 60
     * places.
     */
    float[] bearings = new float[60];
    /**
     * Inflated once in onCreateView. It is added to and then removed from the list around
     * setAdapter.
     */
    View loadingFooter;
    private View rootView;
    private View attributionFooter;
    private TextView attributionView;
    ListView listView;
    /**
     * The rows handed to the adapter when it is built. Later changes go through adapter.clear and
     * adapter.add.
     */
    private Vector<PlaceItem> placeItems;
    private PlaceItem currentItem;
    private LayoutInflater layoutInflater;
    /**
     * Null when the host activity does not implement PlaceItemListener, because onAttach swallows
     * the cast failure.
     */
    private PlaceItemListener listener;
    private GoogleApiClient apiClient;
    private SensorManager sensorManager;
    private Sensor accelerometer;
    private Sensor magnetometer;
    private WindowManager windowManager;
    /**
     * Cached display rotation, used to offset bearings. It is refreshed in onConfigurationChanged.
     */
    private int displayRotation;
    /**
     * Latest three-axis accelerometer reading. Each event overwrites all three values.
     */
    private float[] gravity;
    /**
     * Latest three-axis magnetometer reading, kept alongside gravity so that either sensor's event
     * can rebuild the rotation matrix.
     */
    private float[] geomagnetic;
    /**
     * 3x3 matrices stored as nine floats each, which is the shape SensorManager.getRotationMatrix
     * fills.
     */
    private float[] rotationMatrix;
    private float[] inclinationMatrix;
    /**
     * Azimuth, pitch and roll in radians, as written by SensorManager.getOrientation. Only index 0
     * is read.
     */
    private float[] orientation;
    /**
     * Supplies the magnetic declination that turns magnetic azimuth into true-north azimuth. It is
     * built once, from the first known location.
     */
    private GeomagneticField geomagneticField;
    private Location currentLocation;
    /**
     * Times in milliseconds used to throttle adapter refreshes that come from sensor events.
     */
    private long lastSensorUpdate;
    private long lastNotifyTime;
    /**
     * Either "mi" or "km". formatDistance checks this value to choose imperial or metric text.
     */
    private String distanceUnit;
    private RequestQueue requestQueue;
    /**
     * Each JsonObjectRequest from loadNextPage reports back through these two listeners, which are
     * built with a reference to this fragment.
     */
    ErrorListener errorListener = new PlacesErrorListener(this);
    ResponseListener<JSONObject> responseListener = new PlacesResponseListener(this);
    int extraFlag;
    /**
     * Result of the Play services availability check. apiClient is built and connected only when
     * this equals ConnectionResult.SUCCESS.
     */
    private int playServicesStatus;

    @Override
    public void onAttach(Activity activity) {
        // super.onAttach runs first so that getActivity returns the host activity for the cast
        // below.
        super.onAttach(activity);
        try {
            // If the host does not implement PlaceItemListener, the ClassCastException is caught
            // and listener stays null.
            listener = (PlaceItemListener) getActivity();
        } catch (ClassCastException e) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        activity = getActivity();
        Intent in = activity.getIntent();
        // When Play services are unavailable, apiClient is never built, so onStart and onStop must
        // check status or null before using it.
        playServicesStatus = GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity);
        if (playServicesStatus == ConnectionResult.SUCCESS) {
            apiClient = new GoogleApiClient.Builder(activity).addApi(LocationServices.API)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .build();
        }
        rootView = inflater.inflate(
                R.layout.placeslist_fragment, container, false);
        listView = (ListView) rootView.findViewById(android.R.id.list);
        // Queries every row of the places provider, with no projection or selection, and appends
        // the columns to the parallel lists in cursor order.
        Cursor c = activity.getContentResolver().query(
                BaseActivity.PLACES_URI, null,
                null, null, null);
        while (c.moveToNext()) {
            String name = c.getString(c.getColumnIndex("name"));
            String latitude = c.getString(c.getColumnIndex("latitude"));
            String longitude = c.getString(c.getColumnIndex("longitude"));
            String refId = c.getString(c.getColumnIndex("ref_id"));
            String rating = c.getString(c.getColumnIndex("rating"));
            String shortAddress = c.getString(c.getColumnIndex("short_address"));
            String type = c.getString(c.getColumnIndex("types"));
            String localisedType = c.getString(c.getColumnIndex("localised_types"));
            // The displacement column is read as an int and becomes the initial distance shown for
            // the place.
            int distance = c.getInt(c.getColumnIndex("displacement"));
            placeNames.add(name);
            latitudes.add(latitude);
            longitudes.add(longitude);
            referenceIds.add(refId);
            ratings.add(rating);
            shortAddresses.add(shortAddress);
            placeTypes.add(type);
            localisedPlaceTypes.add(localisedType);
            distances.add(distance);
        }
        c.close();
        // On recreation, the saved lists replace the ones just read from the cursor. The saved
        // lists already hold formatted values, because saving happens after the formatting loops
        // below.
        if (savedInstanceState != null) {
            placeNames = savedInstanceState.getStringArrayList("place_name");
            placeTypes = savedInstanceState.getStringArrayList("place_type");
            localisedPlaceTypes = savedInstanceState.getStringArrayList("place_localised_type");
            latitudes = savedInstanceState.getStringArrayList("latitude");
            longitudes = savedInstanceState.getStringArrayList("longitude");
            distances = savedInstanceState.getIntegerArrayList("distance");
            referenceIds = savedInstanceState.getStringArrayList("reference_ids");
            ratings = savedInstanceState.getStringArrayList("ratings");
            shortAddresses = savedInstanceState.getStringArrayList("shortAddressList");
            htmlAttributions = savedInstanceState.getStringArrayList("htmlAttributions");
            nextPageToken = savedInstanceState.getString("nextpagetoken");
        } else {
            // On first creation, attributions come from the intent extra and the page token comes
            // from AppConstants.
            htmlAttributions = in.getStringArrayListExtra("htmlAttributions");
            nextPageToken = AppConstants.nextPageToken;
        }
        sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        // getDisplayRotation ignores its argument and reads windowManager, so windowManager must
        // be assigned on the line above before this call.
        displayRotation = getDisplayRotation(activity);
        // These buffers must exist before onResume registers the sensors, because onSensorChanged
        // writes into them directly.
        gravity = new float[3];
        geomagnetic = new float[3];
        rotationMatrix = new float[9];
        inclinationMatrix = new float[9];
        orientation = new float[3];
        if (AppConstants.getLastLocation() != null) {
            // Copies the shared last location so that later changes to the shared object do not
            // alter this one.
            currentLocation = new Location(AppConstants.getLastLocation());
            // The geomagnetic field is built here from the location known at creation time.
            // If no location was known then, onSensorChanged builds it once a location arrives.
            geomagneticField = new GeomagneticField(Double.valueOf(currentLocation.getLatitude()).floatValue(),
                    Double.valueOf(currentLocation.getLongitude()).floatValue(),
                    Double.valueOf(currentLocation.getAltitude()).floatValue(),
                    System.currentTimeMillis());
        }
        // Builds one Location per place with an empty provider name. Double.valueOf throws if a
        // coordinate string is not numeric.
        for (int i = 0; i < latitudes.size(); i++) {
            Location location = new Location("");
            location.setLatitude(Double.valueOf(latitudes.get(i)));
            location.setLongitude(Double.valueOf(longitudes.get(i)));
            locations.add(location);
        }
        // Starts the throttle clock, so the first sensor-driven refresh waits at least 500 ms
        // after creation.
        lastNotifyTime = System.currentTimeMillis();
        // Get a handle to the default preferences object
        SharedPreferences sharedPref = PreferenceManager
                .getDefaultSharedPreferences(getActivity());
        // Get the user's preference for the preferred distance unit
        String pref = sharedPref.getString("prefDistanceUnit", getString(R.string.kilometres));
        // The stored preference is compared with the localised miles string using contains. Any
        // other value, including the default kilometres string, selects km.
        if (pref.contains(getString(R.string.miles))) {
            distanceUnit = "mi";
        } else {
            distanceUnit = "km";
        }
        // Retrieve l10n number formatting util for current locale
        numberFormat = NumberFormat.getNumberInstance(Locale.getDefault());
        // Set decimal places to be displayed for distances
        numberFormat.setMinimumFractionDigits(1);
        // Fixes output at exactly one fractional digit. NumberFormat rounds half-even by default,
        // so 1.25 becomes 1.2 and 3 becomes 3.0 in an English locale.
        numberFormat.setMaximumFractionDigits(1);
        // Normalises each rating in place: an empty rating becomes "  -  " and a single character
        // gets ".0" appended, so "4" becomes "4.0" while "4.5" stays as it is. The add-then-remove
        // pair replaces element i without changing the list size. getColorForRating relies on the
        // "-" marker for missing ratings.
        for (int i = 0; i < ratings.size(); i++) {
            // Fill '-' in place of missing rating value
            String rating = ratings.get(i);
            if (rating.contentEquals("")) {
                rating = "  -  ";
            }
            if (rating.length() == 1) {
                rating = rating + ".0";
            }
            ratings.add(i, rating );
            ratings.remove(i + 1);
        }
        // Replaces each address in place with the DistanceUtils.formatAddress result, using the
        // same add-then-remove pattern to keep indices aligned.
        for (int i = 0; i < shortAddresses.size(); i++) {
            String address;
            address  = DistanceUtils.formatAddress(shortAddresses.get(i));
            shortAddresses.add(i, address);
            shortAddresses.remove(i + 1);
        }
        // Replaces each raw types string in place with the DistanceUtils.formatTypes result.
        for (int i = 0; i < placeTypes.size(); i++) {
            String type;
            type = DistanceUtils.formatTypes(placeTypes.get(i));
            placeTypes.add(i, type);
            placeTypes.remove(i + 1);
        }

        layoutInflater = (LayoutInflater) getActivity().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        placeItems = new Vector<PlaceItem>();
        // Builds one row per place, passing its index so the row can refer back to the parallel
        // lists. Each distance is formatted in the unit chosen above.
        for (int i = 0; i < placeNames.size(); i++) {
            String distance = formatDistance(distances.get(i));
            currentItem = new PlaceItem(this, i, placeNames.get(i), distance,
                    shortAddresses.get(i), ratings.get(i));
            placeItems.add(currentItem);
        }

        // Both footers are inflated against the container for layout parameters but are not
        // attached to it, because false is passed.
        loadingFooter = layoutInflater.inflate(R.layout.loading_footer, container, false);
        attributionFooter = layoutInflater.inflate(R.layout.placeslist_attribution_footer, container, false);
        attributionView = (TextView) attributionFooter.findViewById(R.id.footerAttribution);
        // LinkMovementMethod makes links inside the HTML attributions tappable.
        attributionView.setMovementMethod(LinkMovementMethod.getInstance());
        // Joins the attributions with ", " between entries and none after the last, so three
        // entries read as "A, B, C".
        for (int i = 0; i < htmlAttributions.size(); i++) {
            attributionView.append(Html.fromHtml(htmlAttributions.get(i)));
            if (htmlAttributions.size() > i + 1) {
                attributionView.append(", ");
            }
        }
        adapter = new PlacesAdapter(this, getActivity(), R.layout.placeslist_item, R.id.placesListItemName,
                placeItems);
        // The attribution footer is added only when there is something to show, and it sits above
        // the loading footer.
        if (htmlAttributions.size() > 0) {
            listView.addFooterView(attributionFooter, null, true);
            hasAttributions = true;
        }
        // On older platform versions, ListView accepts footers only if one was added before
        // setAdapter, because setAdapter wraps the adapter for footer support. Adding the loading
        // footer here and removing it right after keeps that wrapping without showing the footer.
        listView.addFooterView(loadingFooter, null, true);
        listView.setAdapter(adapter);
        listView.removeFooterView(loadingFooter);
        listView.setTextFilterEnabled(true);
        // Requests go to the queue obtained from VolleySingleton for the application context, not
        // the activity.
        requestQueue = VolleySingleton.getInstance(getActivity().getApplicationContext()).getRequestQueue();
        listView.setOnScrollListener(new PlacesScrollListener(this));
        return rootView;
    }

    /**
     * Builds a GET request by appending "&pagetoken=" and the token to AppConstants.placesUrl, so
     * that URL must already hold a query string. A null token is concatenated as the text null.
     */
    final void loadNextPage(){
        JsonObjectRequest jor = new JsonObjectRequest(
                Request.Method.GET,
                AppConstants.placesUrl + "&pagetoken="
                        + nextPageToken, null,
                responseListener, errorListener);
        // The tag lets onStop cancel this request if it is still pending.
        jor.setTag(tag);
        requestQueue.add(jor);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The keys written here must match the ones read back in onCreateView, or restored lists
        // come back as null.
        super.onSaveInstanceState(outState);
        outState.putStringArrayList("place_name", placeNames);
        outState.putStringArrayList("place_type", placeTypes);
        outState.putStringArrayList("place_localised_type", localisedPlaceTypes);
        outState.putStringArrayList("latitude", latitudes);
        outState.putStringArrayList("longitude", longitudes);
        outState.putIntegerArrayList("distance", distances);
        outState.putStringArrayList("reference_ids", referenceIds);
        outState.putStringArrayList("ratings", ratings);
        outState.putStringArrayList("shortAddressList", shortAddresses);
        outState.putStringArrayList("htmlAttributions", htmlAttributions);
        outState.putString("nextpagetoken", nextPageToken);
    }

    @Override
    public void onListItemClick(ListView l, View view, int position, long id) {
        super.onListItemClick(l, view, position, id);
        // Positions at or past the end of placeNames belong to footer rows and are ignored.
        if (position >= placeNames.size()) return;
        l.getItemAtPosition(position);
        // Passes the selected place's values from every parallel list at the same index. This
        // needs listener to be non-null, which depends on the host activity's type.
        listener.onPlaceSelected(placeNames.get(position), referenceIds.get(position), distances.get(position),
                latitudes.get(position), longitudes.get(position), true);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-reads the rotation so that bearing offsets follow the new orientation. This callback
        // arrives only when the activity handles configuration changes itself.
        displayRotation = getDisplayRotation(activity);
    }

    @Override
    public void onResume() {
        // Both sensors are registered at game rate. Each event updates one buffer and recomputes
        // every bearing.
        sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
        sensorManager.registerListener(this, magnetometer, SensorManager.SENSOR_DELAY_GAME);
        super.onResume();
    }

    @Override
    public void onPause() {
        // Unregistering here stops sensor delivery while the fragment is not resumed, which
        // matches the registration in onResume.
        sensorManager.unregisterListener(this, accelerometer);
        sensorManager.unregisterListener(this, magnetometer);
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Connects only when Play services were found, because apiClient is null otherwise.
        if (playServicesStatus == ConnectionResult.SUCCESS) {
            apiClient.connect();
        }
    }

    @Override
    public void onStop() {
        // If the client is connected
        if (apiClient != null && apiClient.isConnected()) {
            apiClient.disconnect();
        }

        super.onStop();
        // Cancels pending page requests so that no response is delivered after the fragment stops.
        requestQueue.cancelAll(tag);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        boolean success;
        // Each event overwrites only its own sensor's buffer, so the matrix below combines the
        // newest reading of one sensor with the last reading of the other.
        switch (event.sensor.getType()) {
            case Sensor.TYPE_ACCELEROMETER:
                for (int i = 0; i < 3; i++) {
                    gravity[i] = event.values[i];
                }
                break;
            case Sensor.TYPE_MAGNETIC_FIELD:
                for (int i = 0; i < 3; i++) {
                    geomagnetic[i] = event.values[i];
                }
                break;
            default:
                break;
        }
        // getRotationMatrix returns false when the gravity vector is too small, for example while
        // gravity is still all zeros before the first accelerometer event.
        success = SensorManager.getRotationMatrix(rotationMatrix, inclinationMatrix, gravity, geomagnetic);
        if (AppConstants.getLastLocation() != null) {
            // The shared last location, which onLocationChanged also updates, takes precedence
            // over the copy made at creation.
            currentLocation = AppConstants.getLastLocation();
        }
        // Builds the declination source lazily when no location was known in onCreateView.
        if (geomagneticField == null && currentLocation != null) {
            geomagneticField = new GeomagneticField((float) currentLocation.getLatitude(),
                    (float) currentLocation.getLongitude(), (float) currentLocation.getAltitude(),
                    System.currentTimeMillis());
        }
        if (currentLocation != null && geomagneticField != null && success) {
            SensorManager.getOrientation(rotationMatrix, orientation);
            // orientation[0] is in radians from -π to π, so azimuth can be negative. Example:
            // orientation[0] = π/2 with a declination of 2 gives 92 degrees.
            double azimuth = Math.toDegrees(orientation[0]) + geomagneticField.getDeclination();
            // For each place, the bearing from the user is normalised from -180..180 to 0..360, so
            // -30 becomes 330. The device azimuth is then subtracted, so with an azimuth of 92
            // that place points 238 degrees clockwise from the top of the device.
            for (int i = 0; i < locations.size(); i++) {
                float bearing = currentLocation.bearingTo(locations.get(i));
                if (bearing < 0) {
                    bearing += 360;
                }
                // A negative difference is wrapped once, for example 10 minus 92 is -82, which
                // becomes 278.
                float direction = (float) (bearing - azimuth);
                if (direction < 0) {
                    direction += 360;
                }
                // Screen rotation shifts the reference direction. A 238 degree direction is stored
                // as 148 at ROTATION_90, 328 at ROTATION_270 and 58 at ROTATION_180.
                if (displayRotation == Surface.ROTATION_90) {
                    bearings[i] = direction - 90;
                } else if (displayRotation == Surface.ROTATION_270) {
                    bearings[i] = direction + 90;
                } else if (displayRotation == Surface.ROTATION_180) {
                    bearings[i] = direction - 180;
                } else {
                    bearings[i] = direction;
                }
            }
            // Refreshes the list only when more than 500 ms have passed since the last refresh.
            // Events arriving 300 ms and 600 ms after a refresh trigger only the second one.
            lastSensorUpdate = System.currentTimeMillis();
            if (lastSensorUpdate - lastNotifyTime > 500) {
                adapter.notifyDataSetChanged();
                lastNotifyTime = lastSensorUpdate;
            }
        }
    }

    /**
     * The context argument is not used. The rotation comes from windowManager's default display.
     */
    public int getDisplayRotation(Context context) {
        return windowManager.getDefaultDisplay().getRotation();
    }

    /**
     * Ratings containing "-" stay grey. Other ratings are parsed and matched against descending
     * thresholds: "4.2" falls into FourPointFive, "4.5" into FivePointZero, and "0.0" stays grey
     * because no branch matches. Double.parseDouble throws NumberFormatException on any other
     * non-numeric text.
     */
    public int getColorForRating (String rating) {
        int color;
        if (rating.contains("-")) {
            color = getResources().getColor(R.color.GreyTextDescription);
        } else {
            double ratingValue = Double.parseDouble(rating);
            color = getResources().getColor(R.color.GreyTextDescription);
            if (ratingValue > 4.4) {
                color = getResources().getColor(R.color.FivePointZero);
            } else if (ratingValue > 3.9) {
                color = getResources().getColor(R.color.FourPointFive);
            } else if (ratingValue > 3.4) {
                color = getResources().getColor(R.color.FourPointZero);
            } else if (ratingValue > 2.9) {
                color = getResources().getColor(R.color.ThreePointFive);
            } else if (ratingValue > 2.4) {
                color = getResources().getColor(R.color.ThreePointZero);
            } else if (ratingValue > 1.9) {
                color = getResources().getColor(R.color.TwoPointFive);
            } else if (ratingValue > 1.4) {
                color = getResources().getColor(R.color.TwoPointZero);
            } else if (ratingValue > 0) {
                color = getResources().getColor(R.color.OnePointFive);
            }
        }
        return color;
    }

    /**
     * Picks the imperial or metric helper from distanceUnit and passes it the localised unit
     * labels.
     */
    String formatDistance(int distance) {
        String formatted;
        if (distanceUnit.contentEquals("mi")) {
            formatted = DistanceUtils.formatImperial(distance, getString(R.string.mi), getString(R.string.yd));
        } else {
            formatted = DistanceUtils.formatMetric(distance, getString(R.string.km), getString(R.string.m));
        }
        return formatted;
    }

    /**
     * Maps a type identifier to a localised label by exact, case-sensitive match. A null or
     * unrecognised type returns an empty string. Because every match is exact, the order of the
     * branches does not affect the result.
     */
    public String getTypeLabel(String type) {
        String label = "";
        if (type != null) {
            if (type.contentEquals("accounting")) {
                label = getString(R.string.c_accounting);
            } else if (type.contentEquals("airport")) {
                label = getString(R.string.c_airport);
            } else if (type.contentEquals("amusement_park")) {
                label = getString(R.string.c_amusement_park);
            } else if (type.contentEquals("aquarium")) {
                label = getString(R.string.c_aquarium);
            } else if (type.contentEquals("art_gallery")) {
                label = getString(R.string.c_art_gallery);
            } else if (type.contentEquals("atm")) {
                label = getString(R.string.c_atm);
            } else if (type.contentEquals("bakery")) {
                label = getString(R.string.c_bakery);
            } else if (type.contentEquals("bank")) {
                label = getString(R.string.c_bank);
            } else if (type.contentEquals("bar")) {
                label = getString(R.string.c_bar);
            } else if (type.contentEquals("beauty_salon")) {
                label = getString(R.string.c_beauty_salon);
            } else if (type.contentEquals("bicycle_store")) {
                label = getString(R.string.c_bicycle_store);
            } else if (type.contentEquals("book_store")) {
                label = getString(R.string.c_book_store);
            } else if (type.contentEquals("bowling_alley")) {
                label = getString(R.string.c_bowling_alley);
            } else if (type.contentEquals("bus_station")) {
                label = getString(R.string.c_bus_station);
            } else if (type.contentEquals("cafe")) {
                label = getString(R.string.c_cafe);
            } else if (type.contentEquals("campground")) {
                label = getString(R.string.c_campground);
            } else if (type.contentEquals("car_dealer")) {
                label = getString(R.string.c_car_dealer);
            } else if (type.contentEquals("car_rental")) {
                label = getString(R.string.c_car_rental);
            } else if (type.contentEquals("car_repair")) {
                label = getString(R.string.c_car_repair);
            } else if (type.contentEquals("car_wash")) {
                label = getString(R.string.c_car_wash);
            } else if (type.contentEquals("casino")) {
                label = getString(R.string.c_casino);
            } else if (type.contentEquals("cemetery")) {
                label = getString(R.string.c_cemetery);
            } else if (type.contentEquals("church")) {
                label = getString(R.string.c_church);
            } else if (type.contentEquals("city_hall")) {
                label = getString(R.string.c_city_hall);
            } else if (type.contentEquals("clothing_store")) {
                label = getString(R.string.c_clothing_store);
            } else if (type.contentEquals("convenience_store")) {
                label = getString(R.string.c_convenience_store);
            } else if (type.contentEquals("courthouse")) {
                label = getString(R.string.c_courthouse);
            } else if (type.contentEquals("dentist")) {
                label = getString(R.string.c_dentist);
            } else if (type.contentEquals("department_store")) {
                label = getString(R.string.c_department_store);
            } else if (type.contentEquals("doctor")) {
                label = getString(R.string.c_doctor);
            } else if (type.contentEquals("electrician")) {
                label = getString(R.string.c_electrician);
            } else if (type.contentEquals("electronics_store")) {
                label = getString(R.string.c_electronics_store);
            } else if (type.contentEquals("embassy")) {
                label = getString(R.string.c_embassy);
            } else if (type.contentEquals("establishment")) {
                label = getString(R.string.c_establishment);
            } else if (type.contentEquals("finance")) {
                label = getString(R.string.c_finance);
            } else if (type.contentEquals("fire_station")) {
                label = getString(R.string.c_fire_station);
            } else if (type.contentEquals("florist")) {
                label = getString(R.string.c_florist);
            } else if (type.contentEquals("food")) {
                label = getString(R.string.c_food);
            } else if (type.contentEquals("funeral_home")) {
                label = getString(R.string.c_funeral_home);
            } else if (type.contentEquals("furniture_store")) {
                label = getString(R.string.c_furniture_store);
            } else if (type.contentEquals("gas_station")) {
                label = getString(R.string.c_gas_station);
            } else if (type.contentEquals("general_contractor")) {
                label = getString(R.string.c_general_contractor);
            } else if (type.contentEquals("grocery_or_supermarket")) {
                label = getString(R.string.c_grocery_or_supermarket);
            } else if (type.contentEquals("gym")) {
                label = getString(R.string.c_gym);
            } else if (type.contentEquals("hair_care")) {
                label = getString(R.string.c_hair_care);
            } else if (type.contentEquals("hardware_store")) {
                label = getString(R.string.c_hardware_store);
            } else if (type.contentEquals("health")) {
                label = getString(R.string.c_health);
            } else if (type.contentEquals("hindu_temple")) {
                label = getString(R.string.c_hindu_temple);
            } else if (type.contentEquals("home_goods_store")) {
                label = getString(R.string.c_home_goods_store);
            } else if (type.contentEquals("hospital")) {
                label = getString(R.string.c_hospital);
            } else if (type.contentEquals("insurance_agency")) {
                label = getString(R.string.c_insurance_agency);
            } else if (type.contentEquals("jewelry_store")) {
                label = getString(R.string.c_jewelry_store);
            } else if (type.contentEquals("laundry")) {
                label = getString(R.string.c_laundry);
            } else if (type.contentEquals("lawyer")) {
                label = getString(R.string.c_lawyer);
            } else if (type.contentEquals("library")) {
                label = getString(R.string.c_library);
            } else if (type.contentEquals("liquor_store")) {
                label = getString(R.string.c_liquor_store);
            } else if (type.contentEquals("local_government_office")) {
                label = getString(R.string.c_local_government_office);
            } else if (type.contentEquals("locksmith")) {
                label = getString(R.string.c_locksmith);
            } else if (type.contentEquals("lodging")) {
                label = getString(R.string.c_lodging);
            } else if (type.contentEquals("meal_delivery")) {
                label = getString(R.string.c_meal_delivery);
            } else if (type.contentEquals("meal_takeaway")) {
                label = getString(R.string.c_meal_takeaway);
            } else if (type.contentEquals("mosque")) {
                label = getString(R.string.c_mosque);
            } else if (type.contentEquals("movie_rental")) {
                label = getString(R.string.c_movie_rental);
            } else if (type.contentEquals("movie_theater")) {
                label = getString(R.string.c_movie_theater);
            } else if (type.contentEquals("moving_company")) {
                label = getString(R.string.c_moving_company);
            } else if (type.contentEquals("museum")) {
                label = getString(R.string.c_museum);
            } else if (type.contentEquals("night_club")) {
                label = getString(R.string.c_night_club);
            } else if (type.contentEquals("painter")) {
                label = getString(R.string.c_painter);
            } else if (type.contentEquals("park")) {
                label = getString(R.string.c_park);
            } else if (type.contentEquals("parking")) {
                label = getString(R.string.c_parking);
            } else if (type.contentEquals("pet_store")) {
                label = getString(R.string.c_pet_store);
            } else if (type.contentEquals("pharmacy")) {
                label = getString(R.string.c_pharmacy);
            } else if (type.contentEquals("physiotherapist")) {
                label = getString(R.string.c_physiotherapist);
            } else if (type.contentEquals("place_of_worship")) {
                label = getString(R.string.c_place_of_worship);
            } else if (type.contentEquals("plumber")) {
                label = getString(R.string.c_plumber);
            } else if (type.contentEquals("police")) {
                label = getString(R.string.c_police);
            } else if (type.contentEquals("post_office")) {
                label = getString(R.string.c_post_office);
            } else if (type.contentEquals("real_estate_agency")) {
                label = getString(R.string.c_real_estate_agency);
            } else if (type.contentEquals("restaurant")) {
                label = getString(R.string.c_restaurant);
            } else if (type.contentEquals("roofing_contractor")) {
                label = getString(R.string.c_roofing_contractor);
            } else if (type.contentEquals("rv_park")) {
                label = getString(R.string.c_rv_park);
            } else if (type.contentEquals("school")) {
                label = getString(R.string.c_school);
            } else if (type.contentEquals("shoe_store")) {
                label = getString(R.string.c_shoe_store);
            } else if (type.contentEquals("shopping_mall")) {
                label = getString(R.string.c_shopping_mall);
            } else if (type.contentEquals("spa")) {
                label = getString(R.string.c_spa);
            } else if (type.contentEquals("stadium")) {
                label = getString(R.string.c_stadium);
            } else if (type.contentEquals("storage")) {
                label = getString(R.string.c_storage);
            } else if (type.contentEquals("store")) {
                label = getString(R.string.c_store);
            } else if (type.contentEquals("subway_station")) {
                label = getString(R.string.c_subway_station);
            } else if (type.contentEquals("synagogue")) {
                label = getString(R.string.c_synagogue);
            } else if (type.contentEquals("taxi_stand")) {
                label = getString(R.string.c_taxi_stand);
            } else if (type.contentEquals("train_station")) {
                label = getString(R.string.c_train_station);
            } else if (type.contentEquals("travel_agency")) {
                label = getString(R.string.c_travel_agency);
            } else if (type.contentEquals("university")) {
                label = getString(R.string.c_university);
            } else if (type.contentEquals("veterinary_care")) {
                label = getString(R.string.c_veterinary_care);
            } else if (type.contentEquals("zoo")) {
                label = getString(R.string.c_zoo);
            } else if (type.contentEquals("administrative_area_level_1")) {
                label = getString(R.string.c_administrative_area_level_1);
            } else if (type.contentEquals("administrative_area_level_2")) {
                label = getString(R.string.c_administrative_area_level_2);
            } else if (type.contentEquals("administrative_area_level_3")) {
                label = getString(R.string.c_administrative_area_level_3);
            } else if (type.contentEquals("administrative_area_level_4")) {
                label = getString(R.string.c_administrative_area_level_4);
            } else if (type.contentEquals("administrative_area_level_5")) {
                label = getString(R.string.c_administrative_area_level_5);
            } else if (type.contentEquals("colloquial_area")) {
                label = getString(R.string.c_colloquial_area);
            } else if (type.contentEquals("country")) {
                label = getString(R.string.c_country);
            } else if (type.contentEquals("floor")) {
                label = getString(R.string.c_floor);
            } else if (type.contentEquals("geocode")) {
                label = getString(R.string.c_geocode);
            } else if (type.contentEquals("intersection")) {
                label = getString(R.string.c_intersection);
            } else if (type.contentEquals("locality")) {
                label = getString(R.string.c_locality);
            } else if (type.contentEquals("natural_feature")) {
                label = getString(R.string.c_natural_feature);
            } else if (type.contentEquals("neighborhood")) {
                label = getString(R.string.c_neighborhood);
            } else if (type.contentEquals("political")) {
                label = getString(R.string.c_political);
            } else if (type.contentEquals("point_of_interest")) {
                label = getString(R.string.c_point_of_interest);
            } else if (type.contentEquals("post_box")) {
                label = getString(R.string.c_post_box);
            } else if (type.contentEquals("postal_code")) {
                label = getString(R.string.c_postal_code);
            } else if (type.contentEquals("postal_code_prefix")) {
                label = getString(R.string.c_postal_code_prefix);
            } else if (type.contentEquals("postal_code_suffix")) {
                label = getString(R.string.c_postal_code_suffix);
            } else if (type.contentEquals("postal_town")) {
                label = getString(R.string.c_postal_town);
            } else if (type.contentEquals("premise")) {
                label = getString(R.string.c_premise);
            } else if (type.contentEquals("room")) {
                label = getString(R.string.c_room);
            } else if (type.contentEquals("route")) {
                label = getString(R.string.c_route);
            } else if (type.contentEquals("street_address")) {
                label = getString(R.string.c_street_address);
            } else if (type.contentEquals("street_number")) {
                label = getString(R.string.c_street_number);
            } else if (type.contentEquals("sublocality")) {
                label = getString(R.string.c_sublocality);
            } else if (type.contentEquals("sublocality_level_4")) {
                label = getString(R.string.c_sublocality_level_4);
            } else if (type.contentEquals("sublocality_level_5")) {
                label = getString(R.string.c_sublocality_level_5);
            } else if (type.contentEquals("sublocality_level_3")) {
                label = getString(R.string.c_sublocality_level_3);
            } else if (type.contentEquals("sublocality_level_2")) {
                label = getString(R.string.c_sublocality_level_2);
            } else if (type.contentEquals("sublocality_level_1")) {
                label = getString(R.string.c_sublocality_level_1);
            } else if (type.contentEquals("subpremise")) {
                label = getString(R.string.c_subpremise);
            } else if (type.contentEquals("transit_station")) {
                label = getString(R.string.c_transit_station);
            }
        }
        return label;
    }

    /**
     * Sends an event through the application's tracker. The cast requires the host application to
     * be a WamLibraryApplication.
     */
    public void sendAnalyticsEvent(String category, String action, String label) {
        ((WamLibraryApplication) getActivity().getApplication()).getAppTracker()
                .send(new HitBuilders.EventBuilder()
                        .setCategory(category)
                        .setAction(action)
                        .setLabel(label)
                        .build());
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // A connection failure is only reported to analytics. No retry or resolution is attempted,
        // so no location updates arrive in that case.
        sendAnalyticsEvent("Play Services Error", "Connection Failed", "List");
    }

    @Override
    public void onConnected(Bundle bundle) {
        if (apiClient != null && apiClient.isConnected()) {
            // Requests updates every 30000 ms, and only after the device has moved at least 10
            // metres. The priority value 100 is passed as is, and updates are delivered to
            // onLocationChanged.
            LocationRequest request = LocationRequest.create();
            request.setInterval(30000L);
            request.setSmallestDisplacement(10.0F);
            request.setPriority(100);
            LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, request, this);
        } else if (apiClient != null) {
            apiClient.isConnected();
        }
    }

    @Override
    public void onConnectionSuspended(int cause) {
    }

    @Override
    public void onLocationChanged(Location location) {
        // The activity check skips updates that arrive after the fragment has been detached, since
        // formatDistance needs resources.
        if (location != null && getActivity() != null) {
            // Publishes the location so that onSensorChanged uses it for the bearings.
            AppConstants.setLastLocation(location);
            // The adapter rows and distances are cleared and rebuilt in place order, which keeps
            // index i aligned across every list. The ratings and addresses reused here are already
            // formatted.
            adapter.clear();
            distances.clear();
            // Location.distanceBetween writes the distance in metres to results[0]. Its two
            // further slots receive the initial and final bearings.
            float[] results = new float[3];
            for (int i = 0; i < placeNames.size(); i++) {
                Location.distanceBetween(location.getLatitude(), location.getLongitude(),
                        Double.parseDouble(latitudes.get(i)), Double.parseDouble(longitudes.get(i)), results);
                // The metre value is rounded once for display and once for storage, so 1234.6 m is
                // stored as 1235 and shown through formatDistance.
                String distance = formatDistance(Math.round(results[0]));
                distances.add(Math.round(results[0]));
                adapter.add(new PlaceItem(this, i, placeNames.get(i), distance,
                        shortAddresses.get(i), ratings.get(i)));
            }
            // One refresh after all rows are added redraws the whole list with the new distances.
            adapter.notifyDataSetChanged();
        }
    }
}
