package com.EvmeBex.WAMLibrary.ui.feature.explore;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.SearchRecentSuggestions;
import android.provider.Settings;
import android.speech.RecognizerIntent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.EvmeBex.WorldAroundMeLite.R;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.EvmeBex.WAMLibrary.PrideZo;
import com.EvmeBex.WAMLibrary.data.common.NoInternetException;
import com.EvmeBex.WAMLibrary.data.common.ZeroResultsException;
import com.EvmeBex.WAMLibrary.data.provider.WamLiteSuggestionsProvider;
import com.EvmeBex.WAMLibrary.data.provider.WamSuggestionsProvider;
import com.EvmeBex.WAMLibrary.data.remote.model.common.User;
import com.EvmeBex.WAMLibrary.feature.help.HelpActivity;
import com.EvmeBex.WAMLibrary.feature.heritage.presentation.HeritageARActivity;
import com.EvmeBex.WAMLibrary.feature.heritage.presentation.HeritageListActivity;
import com.EvmeBex.WAMLibrary.feature.heritage.presentation.HeritageMapActivity;
import com.EvmeBex.WAMLibrary.feature.personalplaces.presentation.PersonalPlacesListActivity;
import com.EvmeBex.WAMLibrary.feature.preferences.PrefsActivity;
import com.EvmeBex.WAMLibrary.ui.base.BaseActivity;
import com.EvmeBex.WAMLibrary.ui.feature.signin.LoginFragment;
import com.EvmeBex.WAMLibrary.ui.widget.BaseDialogs;
import com.android.volley.RequestQueue;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.Scopes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.auth.UserProfileChangeRequest;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ServerValue;
import com.google.firebase.database.ValueEventListener;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.inject.Inject;

import me.zhanghai.android.materialprogressbar.IndeterminateProgressDrawable;

import unnamed.AREventListener;
import unnamed.Analytics;
import unnamed.AppComponent;
import unnamed.ComponentBuilder;
import unnamed.ComputationSchedulers;
import unnamed.DeviceUtils;
import unnamed.DisposableBag;
import unnamed.DisposableHandle;
import unnamed.Geocoding;
import unnamed.HeritagePlace;
import unnamed.HeritageRepository;
import unnamed.IntentUtils;
import unnamed.IoScheduler;
import unnamed.LocationClientOptions;
import unnamed.LocationPriority;
import unnamed.LocationProvider;
import unnamed.LocationTracker;
import unnamed.LocationUpdateRequest;
import unnamed.Logger;
import unnamed.MainThreadScheduler;
import unnamed.NetworkUtils;
import unnamed.OptionalResult;
import unnamed.PermissionDialogs;
import unnamed.PlacesCache;
import unnamed.ResultObserver;
import unnamed.UrlBuilder;
import unnamed.VolleyProvider;

/**
 * Most of the implemented interfaces are fed by objects wired up in onCreate: the sign-in
 * GoogleApiClient reports to onConnected, onConnectionSuspended and onConnectionFailed of this
 * class, while the location GoogleApiClient uses the separate connectionCallbacks and
 * connectionFailedListener fields below. LocationListener receives fused updates in
 * onLocationChanged, ResultCallback receives location settings checks in onResult, and the
 * HomeView and fragment listener methods are called by the presenter and the hosted fragments.
 */
public class HomeActivity extends BaseActivity implements
        HomeView, 
        SharedPreferences.OnSharedPreferenceChangeListener,
        LocationListener,
        HeritageCallbacks,
        LoginFragment.LoginListener,
        GoogleApiClient.OnConnectionFailedListener,
        ResultCallback<LocationSettingsResult>,
        AREventListener,
        GoogleApiClient.ConnectionCallbacks {

    /**
     * Doubles as the Volley request tag: requestPlaces passes it to presenter.loadPlaces, and
     * onBackPressed, onStop and the places dialog's cancel listener all call
     * requestQueue.cancelAll with it, so changing it breaks cancellation.
     */
    private String logTag = HomeActivity.class.getSimpleName();

    // Progress dialogs and views
    private ProgressDialog locationProgressDialog;
    private ProgressDialog placesProgressDialog;
    /**
     * True between showProgress and hideProgress; searchCategory ignores taps while it is set, and
     * onBackPressed and onStop use it to decide whether a back press only stops the search.
     */
    private boolean loading;

    // Activity state
    private boolean configChanging;
    /**
     * configChanged becomes true once the user answers the GPS-off dialog and is saved under
     * "configChanged"; on recreation it is read back into configChanging, which keeps onCreate
     * from showing the location dialogs again.
     */
    private boolean configChanged;
    /**
     * Time of the last handled onNewIntent; starting at 0 means the first intent always passes the
     * 5 ms check.
     */
    private long lastNewIntentTime;
    /**
     * Recomputed from searchRadius in loadPreferences and onSharedPreferenceChanged: a radius of
     * "0" means rank by distance, any other value ranks by prominence within that radius.
     */
    private boolean useDistanceRanking = true;

    // Location
    private double latitude;
    /**
     * Copies of the latest fix, used by the bounding-box check in isInNorthPennines and by
     * reverseGeocode; they stay 0.0 until a location arrives.
     */
    private double longitude;
    /**
     * Result code from GoogleApiAvailability in onCreate; only ConnectionResult.SUCCESS makes
     * isPlayServicesAvailable true, which selects the fused location path and is the only case in
     * which signInClient and locationClient are built.
     */
    private int playServicesStatus;

    // Navigation
    private NavigationView navigationView;
    /**
     * The drawer item currently shown as checked; set to null when the drawer header is tapped so
     * that no item stays highlighted while the login or profile screen is shown.
     */
    private MenuItem selectedMenuItem;
    private DrawerLayout drawerLayout;

    // Navigation header views
    private TextView drawerUsernameView;
    private TextView drawerEmailView;
    private ImageView drawerUserPicView;

    // Fragments
    private Fragment[] fragments;
    /**
     * Parallel arrays that must stay in step: index 0 is always the explore fragment, and index 1
     * holds either the login or the profile fragment with its matching tag, swapped in onCreate,
     * onLoginSuccess and setLoggedOutState, because showFragment looks fragments up by these tags.
     */
    private String[] fragmentTags;
    private ProfileFragment profileFragment = null;
    private LoginFragment loginFragment = null;
    private ExploreFragment exploreFragment = null;

    // Search parameters
    private String searchQuery;
    /**
     * For category searches this is the category value sent as the "type" parameter; for keyword
     * searches performSearch sets it to LocationProvider.searchTypeLabel, and code below treats
     * the value "search" as a keyword search.
     */
    private String placeType = "";
    /**
     * The "1000" default is replaced in onCreate by loadPreferences, whose own default is "0".
     */
    private String searchRadius = "1000";
    private String numberOfResults = "";
    private String distanceUnit = "";
    private String searchType = "";
    private String placeResultsView = "default";
    /**
     * Query parameters for the next places request; performSearch and searchCategory clear it
     * first, so keys from an earlier search never carry over.
     */
    private Map<String, String> queryParams = new HashMap<>();

    // Network request tracking
    private long lastRequestTime;
    private Snackbar permissionSnackbar;
    /**
     * Fine location is the single permission checked everywhere; requestLocationPermission asks
     * for it with request code 201.
     */
    private String locationPermission = Manifest.permission.ACCESS_FINE_LOCATION;

    // Dependencies
    protected LocationManager locationManager;
    /**
     * Injected fields stay null until getHomeComponent().inject(this) runs in onCreate, and the
     * presenter is attached right after that.
     */
    @Inject ViewPresenter<HomeView> presenter;
    @Inject HeritageRepository placesRepository;
    private RequestQueue requestQueue;
    @Inject PlacesCache placesCache;

    // UI Components
    @BindView(R.id.progress_bar) RelativeLayout progressBar;
    @BindView(R.id.progressbarHome) ProgressBar progressBarHome;
    @BindView(R.id.relativeLayoutHome) RelativeLayout mRelativeLayoutRootView;

    private SharedPreferences preferences;
    /**
     * Built lazily by getHomeComponent and kept, so the component is created at most once per
     * activity instance.
     */
    private AppComponent homeComponent;
    private Geocoder geocoder;
    private DatabaseReference usersReference;
    private FirebaseAuth firebaseAuth;
    private FirebaseAuth.AuthStateListener authStateListener;
    /**
     * locationRequest is made in createLocationRequest and settingsRequest is built from it in
     * initPlaceSearchTerms, so createLocationRequest has to run first, as onCreate does.
     */
    private LocationRequest locationRequest;
    private LocationSettingsRequest settingsRequest;
    /**
     * Holds the subscriptions from reverseGeocode and loadHeritagePlaces; onDestroy clears it so
     * their callbacks do not reach a destroyed activity.
     */
    private DisposableBag disposables = new DisposableBag();

    /**
     * Both clients are only built when Play Services is available and stay null otherwise;
     * locationClient is connected in onStart and disconnected in stopLocationUpdates, while
     * signInClient is auto-managed by the activity.
     */
    protected GoogleApiClient signInClient;
    protected GoogleApiClient locationClient;

    /**
     * A new task is created for every search because an AsyncTask can run only once; onCreate
     * assigns one up front, so onStop never cancels a null task.
     */
    private LocationWaitTask locationWaitTask;

    // Handles onConnectionFailed call backs from the Location Play Services Client
    GoogleApiClient.OnConnectionFailedListener connectionFailedListener = connectionResult -> {
        Logger.warn("Location onConnectionFailed");
        trackEvent("Play Services Error", "Connection Failed", "Home");
    };

    // Handles onConnected and onConnectionSuspended call backs from the Location Play Services Client
    GoogleApiClient.ConnectionCallbacks connectionCallbacks = new GoogleApiClient.ConnectionCallbacks() {
        @Override
        public void onConnected(Bundle bundle) {
            Logger.debug("Location onConnected");
            if (locationClient != null && locationClient.isConnected()) {
                checkLocationPermission();
            }
        }

        @Override
        public void onConnectionSuspended(int i) {
            Logger.warn("Location onConnectionSuspended: %d", i);
        }
    };

    /**
     * Rating prompt reached from onBackPressed. "Sure" and "never" both set
     * neverShowFeedbackDialog so the prompt is not offered again; "later" cancels and calls
     * onBackPressed, and because onBackPressed has just reset the counter to 0, that second call
     * raises it to 1 and leaves the screen.
     */
    private void showFeedbackDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.feedback));
        builder.setMessage(getString(R.string.feedbackMessage));
        builder.setCancelable(true);

        builder.setPositiveButton(getString(R.string.sure), (dialog, id) -> {
            Intent rateAppIntent = new Intent(Intent.ACTION_VIEW);
            // The referrer suffix is appended to the store link so the visit is attributed to the
            // rating prompt; the web link below gets the same suffix.
            rateAppIntent.setData(Uri.parse(getResources().getString(R.string.playStoreMarketIntent) +
                    "&referrer=utm_source%3Dapp%26utm_medium%3Drate"));

            // When no installed app can handle the store link, the store web page is opened in its
            // place.
            if (IntentUtils.isIntentResolvable(this, rateAppIntent)){
                startActivity(rateAppIntent);
            }
            else {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.playStoreUrl) +
                        "&referrer=utm_source%3Dapp%26utm_medium%3Drate")));
            }

            preferences.edit().putBoolean("neverShowFeedbackDialog", true).apply();
            trackEvent("FeedbackAlert", "rate", "sure");

            HashMap<String, String> params = new HashMap<>();
            params.put("action", "sure");
            sendTrackingEvent("rating_prompt_displayed", params);
        });

        builder.setNeutralButton(getString(R.string.never), (dialog, id) -> {
            preferences.edit().putBoolean("neverShowFeedbackDialog", true).apply();
            trackEvent("FeedbackAlert", "rate", "never");

            HashMap<String, String> params = new HashMap<>();
            params.put("action", "never");
            sendTrackingEvent("rating_prompt_displayed", params);
        });
        builder.setNegativeButton(getString(R.string.later), (dialog, id) -> {
            dialog.cancel();
            trackEvent("FeedbackAlert", "rate", "later");
            HashMap<String, String> params = new HashMap<>();
            params.put("action", "later");
            sendTrackingEvent("rating_prompt_displayed", params);
            // Without this call, choosing "later" would leave the user on the home screen even
            // though they pressed back.
            onBackPressed();
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Offered by onCreate when the network provider is on but GPS is off. Both buttons set
     * configChanged, which onSaveInstanceState stores so the dialog is not shown again after a
     * configuration change.
     */
    private void showGpsOffDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.gpsOff));
        builder.setMessage(getString(R.string.gpsMessage));
        builder.setCancelable(true);

        builder.setPositiveButton(getString(R.string.ok), (dialog, id) -> {
            // With Play Services, checkLocationSettings can offer an in-place fix through
            // onResult; without it the system location settings screen is opened directly.
            if (isPlayServicesAvailable()) {
                checkLocationSettings();
            }
            else {
                startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
            }

            configChanged = true;
            trackEvent("GPS off", "Turn On", "");
            HashMap<String, String> params = new HashMap<>();
            params.put("action", "turn_on");
            sendTrackingEvent("gps_off_prompt", params);
        });

        builder.setNegativeButton(getString(R.string.cancel), (dialog, id) -> {
            dialog.cancel();
            configChanged = true;
            trackEvent("GPS off", "Cancel", "");
            HashMap<String, String> params = new HashMap<>();
            params.put("action", "cancel");
            sendTrackingEvent("gps_off_prompt", params);
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Fused request: an update at most every 30000 ms (30 s) and only after at least 15 m of
     * movement, at high accuracy; requestProviderLocationUpdates repeats the same interval and
     * displacement for the non-Play Services path.
     */
    private void createLocationRequest() {
        locationRequest = LocationRequest.create();

        locationRequest.setInterval(30000L);
        locationRequest.setSmallestDisplacement(15);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    /**
     * Check whether the user has permission to access location
     */
    private void checkLocationPermission(){
        if (ContextCompat.checkSelfPermission(this, locationPermission) != PackageManager.PERMISSION_GRANTED) {
            Logger.info("Permisison not granted");

            // The rationale flag is true only after an earlier denial without "don't ask again";
            // on a first request or after a permanent denial the system prompt is requested
            // directly, and a permanent denial then comes back as denied in
            // onRequestPermissionsResult.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, locationPermission)) {
                Logger.info("Show Permission Rationale");
                showPermissionRationale();
            }
            else {
                requestLocationPermission();
            }
        }
        else {
            Logger.info("Permission already granted");
            startLocationUpdates();
        }
    }

    /**
     * The snackbar only exists after a permanent denial, hence the null check before dismissing
     * it.
     */
    private void dismissPermissionSnackbar(){
        if (permissionSnackbar != null) {
            permissionSnackbar.dismiss();
        }
    }

    /**
     * Built once from the application's component and cached in homeComponent for any later
     * caller.
     */
    private AppComponent getHomeComponent() {
        if (homeComponent == null) {
            homeComponent = ComponentBuilder.builder()
                    .appComponent(((PrideZo) getApplication()).initAds())
                    .build();
        }
        return homeComponent;
    }

    /**
     * Reverse geocode the current location and store its country code
     */
    private void reverseGeocode(){
        // Geocoding.defer delays getAddressFromLocation until subscription, and subscribeOn moves
        // that blocking geocoder call to the IO scheduler; results are delivered on the main
        // thread. On error the country code stays null, so the next onLocationChanged tries again.
        Geocoding.defer(() -> Geocoding.toSingle(getAddressFromLocation(latitude, longitude)))
                .observeOn(ComputationSchedulers.get())
                .subscribeOn(IoScheduler.get())
                .observeOn(MainThreadScheduler.get())
                .subscribe(new ResultObserver<Address>() {
                    @Override
                    public void onSubscribe(DisposableHandle d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onSuccess(final Address address) {
                        Logger.info("reverse geocoding onSuccess");
                        Logger.info("Address: %s", address.toString());
                        // Shared through LocationProvider; onLocationChanged stops geocoding once
                        // this holds a value.
                        LocationProvider.countryCode = address.getCountryCode();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.error(e);
                    }
                });
    }

    private FirebaseUser getCurrentUser() {
        return firebaseAuth.getCurrentUser();
    }

    /**
     * Assumes a signed-in user: callers reach it only after refreshNavigationHeader's null check
     * or after a successful Firebase sign-in.
     */
    private String getUserId(){
        return getCurrentUser().getUid();
    }

    /**
     * An explicit results view preference ("camera", "list" or "map") wins; for any other value,
     * "default" included, the last used view stored as prefsLastView decides, with AR as the
     * fallback. Example: placeResultsView "default" and prefsLastView "prefsLastViewMap" give the
     * heritage map screen.
     */
    private Intent getHeritageIntent(){
        Intent intent;
        if (placeResultsView.contentEquals("camera")) {
            intent = HeritageARActivity.createIntent(this);
        }
        else if (placeResultsView.contentEquals("list")){
            intent = HeritageListActivity.Companion.createIntent(this);
        }
        else if (placeResultsView.contentEquals("map")){
            intent = HeritageMapActivity.Companion.createIntent(this);
        }
        else {
            String lastView = preferences.getString("prefsLastView", "prefsLastViewAR");
            if (lastView.contentEquals("prefsLastViewList")){
                intent = HeritageListActivity.Companion.createIntent(this);
            }
            else if (lastView.contentEquals("prefsLastViewMap")){
                intent = HeritageMapActivity.Companion.createIntent(this);
            }
            else {
                intent = HeritageARActivity.createIntent(this);
            }
        }
        return intent;
    }

    private boolean isPlayServicesAvailable(){
        return playServicesStatus == ConnectionResult.SUCCESS;
    }

    /**
     * Strict bounding box: latitude between 54.4943726 and 54.975916 and longitude between
     * -2.846898 and -1.828893, with points on the edges left out. Example: 54.7, -2.3 is inside,
     * so onZoneLocationChanged shows the banner.
     */
    private boolean isInNorthPennines(){
        return latitude > 54.4943726 && latitude < 54.975916 && longitude < -1.828893 &&
                longitude > -2.846898;
    }

    /**
     * Must run after firebaseAuth and usersReference are set, because refreshNavigationHeader
     * reads both. Screen changes are posted 300 ms after closeDrawers starts, so the drawer begins
     * closing before the fragment or activity switch.
     */
    private void setupNavigationDrawer(){
        drawerLayout = findViewById(R.id.drawerLayout);

        navigationView = findViewById(R.id.navigation_view);
        navigationView.getMenu().findItem(R.id.drawer_explore).setChecked(true);  // highlight explore item
        selectedMenuItem = navigationView.getMenu().findItem(R.id.drawer_explore);  // initially highlight 'Explore' menu item

        // Get navigation header view to populate with user info
        View headerView = navigationView.getHeaderView(0);
        drawerUsernameView = headerView.findViewById(R.id.drawerHeaderUsername);
        drawerEmailView = headerView.findViewById(R.id.drawerHeaderEmail);
        drawerUserPicView = headerView.findViewById(R.id.drawerHeaderUserpic);
        refreshNavigationHeader();

        RelativeLayout drawerHeaderLayout = headerView.findViewById(R.id.drawerHeaderLayout);
        // Tapping the header shows slot 1, which is the login fragment when signed out and the
        // profile fragment when signed in.
        drawerHeaderLayout.setOnClickListener(view -> {
            drawerLayout.closeDrawers();

            if (selectedMenuItem != null){
                selectedMenuItem.setChecked(false);
            }
            selectedMenuItem = null;

            // Show profile screen or login screen depending on user logged in status
            new Handler().postDelayed(() -> {
                showFragment(1, false);
                invalidateOptionsMenu();
            }, 300);
        });

        // Setup drawer view
        navigationView.setNavigationItemSelectedListener(
            menuItem -> {
                drawerLayout.closeDrawers();  // Close drawer when item is tapped
                switch(menuItem.getItemId()) {
                    case R.id.drawer_explore:
                        if (selectedMenuItem != null){
                            selectedMenuItem.setChecked(false);  // deselect the existing item
                        }
                        selectedMenuItem = menuItem;
                        menuItem.setChecked(true);

                        // Show explore screen
                        new Handler().postDelayed(() -> {
                            showFragment(0, false);
                            invalidateOptionsMenu();
                        }, 300);
                        break;
                    // Personal places needs both a Firebase user and the location permission:
                    // without a user the login/profile slot is shown, and without the permission
                    // the rationale dialog is shown in place of the screen.
                    case R.id.drawer_personal_places:
                        if (getCurrentUser() == null){
                            if (selectedMenuItem != null){
                                selectedMenuItem.setChecked(false);  // deselect the existing item
                            }

                            // Show profile screen or login screen depending on user logged in status
                            new Handler().postDelayed(() -> {
                                showFragment(1, false);
                                invalidateOptionsMenu();
                            }, 300);
                        }
                        else {
                            if (ContextCompat.checkSelfPermission(this, locationPermission) != PackageManager.PERMISSION_GRANTED) {
                                showPermissionRationale();
                            }
                            else {
                                new Handler().postDelayed(() -> {
                                    startActivity(PersonalPlacesListActivity.createIntent(this));
                                    invalidateOptionsMenu();
                                }, 300);
                            }
                        }
                        break;
                    case R.id.menu_help:
                        new Handler().postDelayed(() -> startActivity(new Intent(this, HelpActivity.class)), 300);

                        trackEvent("home menu item click", "click", "help");
                        break;
                    case R.id.menu_rate:
                        IntentUtils.rateApp(this);
                        trackEvent("home menu item click", "click", "rate");
                        logEvent("rate_app");
                        break;
                    case R.id.menu_settings:
                        // Request code 5 is what onActivityResult treats as a possible logout from
                        // the settings screen.
                        new Handler().postDelayed(() -> startActivityForResult(new Intent(this, PrefsActivity.class), 5), 300);

                        trackEvent("home menu item click", "click", "preferences");
                        break;
                    case R.id.menu_share:
                        shareApp();
                        break;
                    case R.id.menu_upgrade:
                        IntentUtils.openUpgradePage(this);
                        trackEvent("home menu item click", "click", "upgrade");
                        logEvent("upgrade");
                        break;
                }
                return true;
            }
        );
    }

    /**
     * Uses the same view selection as getHeritageIntent, but picks the place results activities.
     */
    private Intent getPlacesIntent(){
        Intent intent;

        if (placeResultsView.contentEquals("camera")){
            intent = new Intent(getApplicationContext(), PlacesARActivity.class);
        }
        else if (placeResultsView.contentEquals("list")){
            intent = new Intent(getApplicationContext(), PlacesListActivity.class);
        }
        else if (placeResultsView.contentEquals("map")){
            intent = new Intent(getApplicationContext(), MapsActivity.class);
        }
        else {
            String placesView = preferences.getString("prefsLastView", "prefsLastViewAR");

            if (placesView.contentEquals("prefsLastViewList")){
                intent = new Intent(getApplicationContext(), PlacesListActivity.class);
            }
            else if (placesView.contentEquals("prefsLastViewMap")){
                intent = new Intent(getApplicationContext(), MapsActivity.class);
            }
            else {
                intent = new Intent(getApplicationContext(), PlacesARActivity.class);
            }
        }
        return intent;
    }

    /**
     * UrlBuilder merges queryParams into the base search URL. The request is tagged with logTag so
     * it can be cancelled, and the time and URL are recorded; the URL goes into
     * LocationProvider.lastRequestUrl, where other code can read it.
     */
    private void requestPlaces(){
        String baseUrl = UrlBuilder.build("https://maps.googleapis.com/maps/api/place/search/json?sensor=true&key=YOUR_API_KEY", queryParams).toString();

        Logger.debug("loadPlacesWithURIBuilder: %s", baseUrl);

        presenter.loadPlaces(baseUrl, logTag);

        lastRequestTime = System.currentTimeMillis();
        LocationProvider.lastRequestUrl = baseUrl;
    }

    /**
     * Shown by onCreate when the network location provider is off; the positive button opens the
     * system location source settings.
     */
    private void showLocationDisabledDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.locationDisabled));
        builder.setMessage(getString(R.string.locationDisabledMessage));
        builder.setCancelable(true);

        // Navigate to location sources setting
        builder.setPositiveButton(getString(R.string.takeToSettings), (dialog, id) -> startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)));

        builder.setNegativeButton(getString(R.string.cancel), (dialog, id) -> dialog.cancel());

        AlertDialog alert = builder.create();
        alert.show();

        trackEvent("Location Service Disabled", "", "");
    }

    private void shareApp(){
        IntentUtils.shareApp(this);
        trackEvent("home menu item click", "click", "share");
        logEvent("share_app");
    }

    /**
     * Entry point for category searches, called by searchCategory after placeType is set and
     * queryParams cleared. It expects numberOfResults to hold a whole number, as the "20" default
     * does, because it is parsed for the tracking value. Without a network only a toast appears;
     * otherwise LocationWaitTask waits for a fix and then calls prepareSearchParams.
     */
    private void startPlacesSearch(){
        trackEventWithValue("home list item click", "click", placeType, Long.valueOf(numberOfResults));
 
        if (NetworkUtils.isNetworkAvailable(this)) {
            // Get location first then respond
            locationWaitTask = new LocationWaitTask();
            locationWaitTask.execute("");
            showProgress();
        }
        else {
            Toast toast = Toast.makeText(this, getString(R.string.noInternetConnection), Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    /**
     * Runs on the main thread from LocationWaitTask.onPostExecute. Example: category "cafe" with
     * radius "0" gives type=cafe, rankby=distance and location="lat,lng" (plus language if known);
     * radius "1500" would give rankby=prominence and radius=1500 instead. If there is still no
     * fix, progress is hidden and no request is made.
     */
    private void prepareSearchParams(){
        // dismiss can throw IllegalArgumentException when the dialog's window is no longer
        // attached, so it is caught and reported to Crashlytics instead of crashing.
        try {
            if (locationProgressDialog.isShowing() && locationProgressDialog != null) {
                locationProgressDialog.dismiss();
            }
        }
        catch (IllegalArgumentException e) {
            Crashlytics.logException(e);
        }

        // Url encode placetype
        String encodedPlaceType = null;
        try {
            // UTF-8 is always supported by Java, so in practice the encoded value is always set.
            encodedPlaceType = URLEncoder.encode(placeType, "UTF-8");
        }
        catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }


        // Keyword searches carry placeType "search", and the "keyword" or "name" parameter already
        // set by performSearch does the filtering.
        if (!placeType.contentEquals("search")) {  // Only use type if we're searching by category
            queryParams.put("type", encodedPlaceType);
        }

        // Apply search ranking
        if (useDistanceRanking) {
            queryParams.put("rankby", "distance");
        }
        else {  // Rank by prominence and set radius in metres
            queryParams.put("rankby", "prominence");
            queryParams.put("radius", searchRadius);
        }

        // Get location
        Location location = LocationProvider.getLocation();
        if (location != null){
            latitude = location.getLatitude();
            longitude = location.getLongitude();

            queryParams.put("location", latitude + "," + longitude);
            String language = DeviceUtils.getLanguage(this);
            if (language != null) {
                queryParams.put("language", language);
            }

            // The request is sent before the dialog is built; the dialog's cancel action cancels
            // every request tagged with logTag.
            requestPlaces();
            placesProgressDialog = new ProgressDialog(this);
            placesProgressDialog.setTitle(getString(R.string.wamming) + " \"" + searchQuery + "\"");
            placesProgressDialog.setMessage(getString(R.string.pleaseWait));
            placesProgressDialog.setCancelable(true);
            placesProgressDialog.setOnCancelListener(dialog -> requestQueue.cancelAll(logTag));

            // Progress dialog is only displayed for keyword searches
            if (placeType.contentEquals("search")) {
                placesProgressDialog.show();
            }
        }
        else {
            hideProgress();
            Toast toast = Toast.makeText(getBaseContext(), getString(R.string.locationUnavailable), Toast.LENGTH_SHORT);
            toast.show();
            trackEvent("Location unavailable", "", "");
        }
    }

    /**
     * Waits off the main thread for LocationProvider to hold a fix, polling every 2 s and giving
     * up once 5 s have passed. Example: with no fix the checks run at about 0, 2000 and 4000 ms
     * and the loop ends near 6000 ms; with a fix already present it returns at once. When
     * cancelled, onPostExecute is not called, so no request is sent.
     */
    private class LocationWaitTask extends AsyncTask<String, Integer, String> {
        @Override
        protected String doInBackground(String... urls) {
            long startTime = System.currentTimeMillis();

            // Wait for location or timeout
            while (System.currentTimeMillis() - startTime < 5000 && LocationProvider.getLocation() == null){

                try {
                    // cancel(true) interrupts this sleep; the exception is swallowed and the loop
                    // keeps polling until the timeout.
                    Thread.sleep(2000);
                }
                catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            locationProgressDialog = new ProgressDialog(HomeActivity.this);
            locationProgressDialog.setMessage(getString(R.string.fetchingLocation));
            if (LocationProvider.getLocation() == null){
                locationProgressDialog.show();
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            prepareSearchParams();
        }
    }

    /**
     * The timing sent covers the wait from the last request until the timeout was reported.
     */
    private void showRetryTimeoutDialog(){
        BaseDialogs.show(getApplicationContext()).show();

        trackEvent("Retry after network timeout", "Home", "");
        trackTiming("Home", "Retry after Network Timeout", "", System.currentTimeMillis() - lastRequestTime);
    }

    /**
     * Runs on every fused location update, so the banner follows the user in and out of the box,
     * and the analytics event is logged on each fix inside it.
     */
    private void onZoneLocationChanged() {
        if (isInNorthPennines()) {
            Logger.info("onLocationChanged: Pennines");
            exploreFragment.showPenninesBanner();
            Analytics.INSTANCE.logEvent(this, "in_north_pennines", "north_pennines");
        }
        else {
            Logger.info("onLocationChanged: Not a special zone");
            exploreFragment.hidePenninesBanner();
        }
    }

    /**
     * Request runtime permission on Android 6.0+
     */
    private void requestLocationPermission(){
        ActivityCompat.requestPermissions(this, new String[]{locationPermission}, 201);
    }

    /**
     * Load preferences and set defaults
     */
    private void loadPreferences(){
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        searchRadius = preferences.getString("prefRadius", "0");
        useDistanceRanking = searchRadius.contentEquals("0");
        numberOfResults = preferences.getString("prefNumberOfResults", "20");
        placeResultsView = preferences.getString("prefPlaceResultsView", "default");
        distanceUnit = preferences.getString("prefDistanceUnit", getString(R.string.kilometres));
        distanceUnit.contentEquals(getString(R.string.miles));
        searchType = preferences.getString("prefSearchType", "keyword");
        preferences.registerOnSharedPreferenceChangeListener(this);

        if (isLiteVersion()) {
            // Log user type
            if (!preferences.getBoolean("prefPromoCode", false) && !preferences.getBoolean("prefUserTypeSet", false)) {
                trackScreenView(1, "Basic");

                // Save with preferences that controls whether event is logged
                preferences.edit().putBoolean("prefUserTypeSet", true).apply();
            }
        }
    }

    private void showToast(String message){
        Toast toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * Show request permission rationale dialog
     */
    private void showPermissionRationale(){
        PermissionDialogs.show(this,
                getString(R.string.permission_rationale_location_dialog_title),
                R.drawable.ic_location_permission_dialog,
                getString(R.string.permission_rationale_location_text),
                getString(R.string.ok),
                rationaleOkListener);
    }
    
    /**
     * Handles OK button click on the permission rationale dialog
     */
    private DialogInterface.OnClickListener rationaleOkListener = (dialog, which) -> {
        requestLocationPermission();
        dialog.dismiss();
    };
    
    /**
     * Show snackbar for when permission is denied
     */
    private void showPermissionDeniedSnackbar(){
        permissionSnackbar = Snackbar.make(mRelativeLayoutRootView, R.string.permission_rationale_location_text, Snackbar.LENGTH_INDEFINITE)
                .setAction(getString(R.string.menu_settings), view -> {
                    Logger.info("onSnackbarClick: Settings");
                    IntentUtils.openAppSettings(HomeActivity.this);
                });

        permissionSnackbar.show();
    }

    /**
     * Start login using Google sign-in
     */
    private void launchGoogleSignIn(){
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(signInClient);
        startActivityForResult(signInIntent, 3);
    }
    
    /**
     * Sign out of G+
     */
    private void signOutGoogle(){
        Auth.GoogleSignInApi.signOut(signInClient).setResultCallback(
                status -> Logger.info("signed out."));
    }

    /**
     * Build the location settings request
     */
    protected void initPlaceSearchTerms() {
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(locationRequest);

        settingsRequest = builder.build();
    }

    /**
     * Check if the all location settings are satisfied.
     */
    protected void checkLocationSettings() {
        initPlaceSearchTerms();

        PendingResult<LocationSettingsResult> result =
                LocationServices.SettingsApi.checkLocationSettings(locationClient, settingsRequest);
        result.setResultCallback(this);
    }

    /**
     * Called after the permission is confirmed, either from checkLocationPermission or from
     * onRequestPermissionsResult.
     */
    private void startLocationUpdates(){
        if(isPlayServicesAvailable()) {
            requestFusedLocationUpdates();
        } else {
            requestProviderLocationUpdates();
        }
    }

    /**
     * Needs a connected locationClient and the permission, which the onConnected path guarantees.
     * The last known fix is stored at once so a search started right away need not wait; later
     * updates arrive in onLocationChanged. This seeded fix skips the zone check and geocoding.
     */
    private void requestFusedLocationUpdates(){
        Location loc = LocationServices.FusedLocationApi.getLastLocation(locationClient);
        if (loc != null) {
            latitude = loc.getLatitude();
            longitude = loc.getLongitude();
            LocationProvider.setLocation(loc);
        }

        LocationServices.FusedLocationApi.requestLocationUpdates(locationClient, locationRequest, this);
    }

    /**
     * Fallback without Play Services: nothing starts when the network provider is off. High
     * priority is used when GPS is on, medium otherwise, with the same 30 s and 15 m limits as the
     * fused request; updates arrive in onLocationUpdated.
     */
    private void requestProviderLocationUpdates(){
        if (!locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            return;
        }

        Location loc = LocationTracker.from(this)
                .client(new LocationClientOptions())
                .getLastLocation();
        if (loc != null) {
            updateLocation(loc);
        }

        LocationPriority priority = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ? LocationPriority.HIGH : LocationPriority.MEDIUM;
        LocationUpdateRequest request = new LocationUpdateRequest.LocationRequestBuilder()
                .setPriority(priority)
                .setSmallestDisplacement(15f)
                .setInterval(30000L)
                .build();
        LocationTracker.LocationClient client = LocationTracker.from(this)
                .client(new LocationClientOptions());
        client.requestUpdates(request);
        client.setListener(this);
    }

    /**
     * Called from both onStop and onDestroy; the isConnected check turns the second call into a
     * no-op.
     */
    private void stopLocationUpdates(){
        Logger.debug("stopGooglePlayServicesLocationUpdatesAndDisconnect");
        if (locationClient != null && locationClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(locationClient, this);
            locationClient.disconnect();
        }
    }

    /**
     * Disconnects the LocationTracker client used by the non-Play Services path.
     */
    private void disconnectLocationClient(){
        LocationTracker.from(this)
                .getClient()
                .disconnect();
    }

    /**
     * The loaded list goes to onHeritagePlacesLoaded, which opens the heritage screen, and errors
     * go to onHeritageLoadError; both hide the progress shown here.
     */
    private void loadHeritagePlaces(){
        showProgress();

        disposables.add(placesRepository.getHeritagePlaces()
                .subscribeOn(IoScheduler.get())
                .observeOn(MainThreadScheduler.get())
                .subscribe(this::onHeritagePlacesLoaded, this::onHeritageLoadError));
    }

    /**
     * When signed in, the Firebase name and email appear at once, then a one-off read of
     * users/<uid> replaces the name and loads the stored photo with Picasso. When signed out,
     * placeholder text and the default avatar are shown. Called from drawer setup, the auth state
     * listener, onLoginSuccess and setLoggedOutState.
     */
    void refreshNavigationHeader(){
        FirebaseUser user = getCurrentUser();
        if (user != null) {

            setDrawerUserInfo(user.getDisplayName(), user.getEmail());

            // Load user photo from user data
            usersReference.child(getUserId()).addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onCancelled(DatabaseError databaseError) {
                    Logger.error(databaseError.toException(), "Error getting user picture");
                }

                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    User user = dataSnapshot.getValue(User.class);

                    if (user != null){
                        drawerUsernameView.setText(user.getDisplayName());
                        String photoUrl = user.getProfilePictureUrl();
                        if (photoUrl != null) {
                            Logger.info("load profile photo in nav drawer");
                            Picasso.with(HomeActivity.this).load(photoUrl).into(drawerUserPicView);
                        }
                    }
                }
            });
        }
        else {
            setDrawerUserInfo(getString(R.string.login), "placesnearby.example");
            drawerUserPicView.setImageResource(R.drawable.cat_avatar);
        }
    }

    /**
     * Called by LoginFragment through LoginListener.
     */
    @Override
    public void startGoogleSignIn() {
        launchGoogleSignIn();
    }

    /**
     * Code 5 comes from the settings screen: RESULT_OK with no Firebase user left means the user
     * logged out there, and false is passed so signOutGoogle is not called. Code 3 carries the
     * Google sign-in result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.info("onActivityResult");

        // Check which request we're responding to
        if (requestCode == 5) {  // Logout code from prefs activity
            Logger.info("onLogoutCode %d", resultCode);
            // make sure the request was successful
            if (resultCode == RESULT_OK) {
                Logger.info("onLogoutCode Result OK");
                if (getCurrentUser() == null){
                    setLoggedOutState(false);
                }
            }
        }

        // Handle google sign in result
        if (requestCode == 3) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleSignInResult(result);
        }
    }

    /**
     * Pending requests are cancelled and the presenter stopped on every back press. During a
     * search, back only hides progress. Otherwise a counter decides: the stored value defaults to
     * 3, so the first back press shows the rating prompt and resets it to 0; the next presses
     * store 1, 2 and 3 and leave, and the fourth shows the prompt again.
     */
    @Override
    public void onBackPressed() {
        requestQueue.cancelAll(logTag);
        presenter.stop();

        // Hide progress dialog if we're in the middle of finding places
        if (loading){
            hideProgress();
        }
        else {
            boolean neverShowAgain = preferences.getBoolean("neverShowFeedbackDialog", false);
            if (!loading) {
                if (!neverShowAgain) {
                    int count = preferences.getInt("feedbackDialog", 3);

                    if (count >= 3) {
                        showFeedbackDialog();
                        preferences.edit().putInt("feedbackDialog", 0).apply();
                    }
                    else {
                        count = count + 1;
                        preferences.edit().putInt("feedbackDialog", count).apply();
                        super.onBackPressed();
                    }
                } else {
                    super.onBackPressed();
                }
            }
        }
    }

    /**
     * Connection callback of signInClient only, which was registered with this activity; signing
     * Google out when Firebase has no user keeps the two sign-in states matched.
     */
    @Override
    public void onConnected(@Nullable Bundle bundle) {
        Logger.info("onConnected Signin Client");

        // User is signed out even when online
        if (getCurrentUser() == null){
            signOutGoogle();
        }
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
    }

    @Override
    public void onConnectionSuspended(int i) {
        Logger.info("onConnectionSuspended Signin Client");
    }
    
    /**
     * Order matters: preferences load before binding and injection, the presenter is attached only
     * after injection, firebaseAuth exists before the signed-in check and before
     * setupNavigationDrawer, and createLocationRequest runs before anything can call
     * checkLocationSettings. The auth listener is created last and registered in onStart.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        long startTime = System.currentTimeMillis();

        // When the isTen boolean resource is true the screen is held in landscape, otherwise in
        // portrait.
        if (getResources().getBoolean(R.bool.isTen)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
        }

        setContentView(R.layout.home);
        loadPreferences();

        ButterKnife.bind(this);  // Bind initialises field and methods annotated with butterknife
        getHomeComponent().inject(this);  // Inject dependencies

        presenter.attach(this);

        // Set progress bar tint color
        IndeterminateProgressDrawable indeterminateProgressDrawable = new IndeterminateProgressDrawable(this);
        indeterminateProgressDrawable.setTintMode(PorterDuff.Mode.SRC_IN);
        indeterminateProgressDrawable.setTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.ActionBarFlat)));
        progressBarHome.setIndeterminateDrawable(indeterminateProgressDrawable);

        loginFragment = new LoginFragment();
        exploreFragment = new ExploreFragment();
        profileFragment = new ProfileFragment();

        fragments = new Fragment[] {exploreFragment, loginFragment};
        fragmentTags = new String[] {"exploreFragmentTag", "loginFragmentTag"};

        firebaseAuth = FirebaseAuth.getInstance();
        usersReference = FirebaseDatabase.getInstance().getReference("users");

        // A user already signed in at startup gets the profile fragment in slot 1 in place of the
        // login fragment.
        if (getCurrentUser() != null) {
            fragments[1] = profileFragment;
            fragmentTags[1] = "profileFragmentTag";
        }

        showFragment(0, true);  // Initialise the explore fragment
        lastNewIntentTime = 0;

        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        createLocationRequest();

        playServicesStatus = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this);
        // enableAutoManage ties the sign-in client's connection to this activity's lifecycle and
        // routes its failures to onConnectionFailed; the ID token request is what
        // firebaseAuthWithGoogle later exchanges for a Firebase credential.
        if (isPlayServicesAvailable()) {
            // Configure sign-in to request the user's ID, email address, and basic
            // profile. ID and basic profile are included in DEFAULT_SIGN_IN.
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestEmail()
                    .requestScopes(new Scope(Scopes.PROFILE))
                    .requestScopes(new Scope("https://www.googleapis.com/auth/plus.login"))
                    .requestIdToken(getString(R.string.google_sign_in_web_client_id))
                    .requestProfile()
                    .build();

            // Build G+ api client
            signInClient = new GoogleApiClient.Builder(getApplicationContext())
                    .enableAutoManage(this, this)
                    .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                    .addConnectionCallbacks(this)
                    .build();

            // Build location api client
            locationClient = new GoogleApiClient.Builder(getApplicationContext())
                    .addApi(LocationServices.API)
                    .addConnectionCallbacks(connectionCallbacks)
                    .addOnConnectionFailedListener(connectionFailedListener)
                    .build();
        }

        locationWaitTask = new LocationWaitTask();

        // Restores the flag saved in onSaveInstanceState so a recreated screen does not show the
        // location dialogs again.
        if (savedInstanceState != null){
            configChanging = savedInstanceState.getBoolean("configChanged", false);
            configChanged = configChanging;
        }

        // At most one dialog appears: the network provider being off takes precedence, and the GPS
        // dialog is shown only when the network provider is on.
        if (!configChanging) {
            // Turn on location suggestion dialog when location service settings are disabled
            try {
                if (!locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)){
                    showLocationDisabledDialog();
                }
                else if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)){
                    showGpsOffDialog();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        requestQueue = VolleyProvider.get(getApplicationContext()).getRequestQueue();
        setupNavigationDrawer();

        // Used by getAddressFromLocation, with results in the English locale.
        geocoder = new Geocoder(this, Locale.ENGLISH);

        long endTime = System.currentTimeMillis();
        long totalTime = endTime - startTime;

        Logger.info("Home OnCreate Start time: %d", startTime);
        Logger.info("Home OnCreate End time: %d", endTime);
        Logger.info("Home OnCreate time: %d", totalTime);

        // Time how long it takes to display home screen at start up
        trackTiming("Home", "OnCreate", "", totalTime);

        // Fires on every sign-in change and refreshes the drawer header; it is added in onStart
        // and removed in onStop.
        authStateListener = firebaseAuth -> {
            FirebaseUser user = firebaseAuth.getCurrentUser();
            refreshNavigationHeader();
            if (user != null) {
                // User is signed in
                Logger.info("onAuthStateChanged:signed_in: %s" , user.getUid());
            } else {
                // User is signed out
                Logger.info("onAuthStateChanged:signed_out");
            }
        };
    }

    /**
     * stopLocationUpdates also runs in onStop; calling it again here is harmless because of its
     * connection check.
     */
    @Override
    protected void onDestroy() {
        stopLocationUpdates();  // Just in case
        presenter.detach();
        disposables.clear();
        super.onDestroy();
    }

    /**
     * Fused updates refresh the fields and the shared LocationProvider, update the zone banner,
     * and start reverse geocoding only while no country code is stored.
     */
    @Override
    public void onLocationChanged(Location loc) {
        if (loc != null) {
            latitude = loc.getLatitude();
            longitude = loc.getLongitude();
            LocationProvider.setLocation(loc);

            onZoneLocationChanged();
    
            if (LocationProvider.countryCode == null) {
                reverseGeocode();
            }
        }
    }

    /**
     * Search and suggestion intents that arrive while this screen is open land here; storing the
     * intent with setIntent lets later getIntent calls see it.
     */
    @Override
    public void onNewIntent(Intent intent) {
        // Ignore new intents arriving within 5 ms of the previous one
        if (System.currentTimeMillis() - lastNewIntentTime > 5){
            lastNewIntentTime = System.currentTimeMillis();
            setIntent(intent);
            handleIntent(intent);
        }
    }

    /**
     * Every item is reported as handled; only the home button does anything, opening the drawer.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
    
            // Open the navigation drawer
            drawerLayout.openDrawer(GravityCompat.START);
        }
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * An empty grantResults array, as on a cancelled request, counts as a denial. After a denial
     * the rationale flag separates a plain denial, which shows the rationale again, from "don't
     * ask again", which shows the settings snackbar.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode){
            case 201:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    // Permission granted. Start location updates
                    Logger.info("Permission Granted");
                    startLocationUpdates();
                }
                else {
                    // Permission denied
                    Logger.info("Permission Denied");

                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, locationPermission)) {
                        // User denied permission without the don't ask again checkbox
                        Logger.info("Show Permission Rationale");
                        showPermissionRationale();
                    }
                    else {
                        // User denied permission with don't ask permission again checkbox
                        Logger.info("showPermissionDeniedSnackbar");
                        showPermissionDeniedSnackbar();
                    }
                }
                return;
        }
    }

    /**
     * Returning from a results screen clears any spinner left from the search that opened it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        hideProgress();
    }

    /**
     * Saves configChanged so onCreate can restore it into configChanging after recreation.
     */
    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putBoolean("configChanged", configChanged);
    }

    // Listen for preferences changes
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Take action if change occurred to this preference
        if (sharedPreferences.equals(preferences)){
            searchRadius = sharedPreferences.getString("prefRadius", "0");
            useDistanceRanking = searchRadius.contentEquals("0");
            numberOfResults = sharedPreferences.getString("prefNumberOfResults", "20");
            placeResultsView = sharedPreferences.getString("prefPlaceResultsView", "default");

            if (key.contentEquals("prefPlaceResultsView")){
                // Track place results view
                trackEventFlagged("Place Results View Changed", placeResultsView, "", false);

            }

            distanceUnit = sharedPreferences.getString("prefDistanceUnit", getString(R.string.kilometres));
            distanceUnit.contains(getString(R.string.miles));
            searchType = sharedPreferences.getString("prefSearchType", "keyword");
        }
    }

    /**
     * With Play Services, connecting locationClient leads to connectionCallbacks.onConnected and
     * then the permission check; without it the permission check runs directly and the failure
     * status is tracked.
     */
    @Override
    protected void onStart() {
        super.onStart();
        firebaseAuth.addAuthStateListener(authStateListener);

        trackEventFlagged("Place Results View Selected", placeResultsView, "", false);

        if(isPlayServicesAvailable()) {
            locationClient.connect();
        } else {
            checkLocationPermission();
            trackEventFlagged("Google Play Services", "Fail", String.valueOf(playServicesStatus), false);
        }
    }

    /**
     * cancel(true) returns false when the wait task has already finished, so progress is only
     * hidden here when a search is loading and its wait was still cancellable; onResume clears any
     * spinner left over. Location updates and both location clients are shut down until the next
     * onStart.
     */
    @Override
    protected void onStop() {
        super.onStop();
        Logger.debug("onStop");

        // Remove listen to auth state changes
        if (authStateListener != null) {
            firebaseAuth.removeAuthStateListener(authStateListener);
        }
        // Cancel the location wait task
        boolean taskEnded = locationWaitTask.cancel(true);

        // Cancel Volley requests by tag
        requestQueue.cancelAll(logTag);

        // Hide progress dialog and stop searching
        if (loading && taskEnded) {
            hideProgress();
        }

        stopLocationUpdates();
        disconnectLocationClient();
    }

    /**
     * Handles login success scenario
     * Update UI to show authenticated views
     */
    @Override
    public void onLoginSuccess() {
            if (loginFragment != null) {
                loginFragment.hideProgressDialog();
            }
            // Show profile fragment
            fragments[1] = profileFragment;
            fragmentTags[1] = "profileFragmentTag";
            showFragment(1, false);

            // Hide login fragment
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            transaction.hide(loginFragment);
            transaction.commit();

            refreshNavigationHeader();
    }

    /**
     * Handle loading heritage places list
     */
    private void onHeritagePlacesLoaded(@NonNull List<HeritagePlace> places) {
        Logger.info("onHeritagePlacesLoaded %s", places);
        this.hideProgress();
        startActivity(getHeritageIntent());
    }

    /**
     * Calls places API to load search results
     */
    private void performSearch(String query){
        if (ContextCompat.checkSelfPermission(this, locationPermission) != PackageManager.PERMISSION_GRANTED) {
            showPermissionRationale();
            dismissPermissionSnackbar();
        } else {
            queryParams.clear();
            searchQuery = query.trim();
            LocationProvider.searchQueryText = "\"" + searchQuery + "\"";

            SearchRecentSuggestions suggestions = null;
            // Lite and full builds keep their recent queries under different suggestion provider
            // authorities.
            if (this.isLiteVersion()) {
                suggestions = new SearchRecentSuggestions(this, WamLiteSuggestionsProvider.AUTHORITY, 1);
            }
            else if (this.isFullVersion()) {
                suggestions = new SearchRecentSuggestions(this, WamSuggestionsProvider.AUTHORITY, 1);
            }
            if (suggestions != null) {
                suggestions.saveRecentQuery(searchQuery, null);
            }

            // Url encode search term
            String encodedSearchTerm = searchQuery;
            try {
                encodedSearchTerm = URLEncoder.encode(searchQuery, "UTF-8");
            }
            catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            placeType = LocationProvider.searchTypeLabel;

            // Use keyword unless user selects placename as the search type in preferences
            if (searchType.contentEquals("placename")){
                queryParams.put("name", encodedSearchTerm);
            }
            else {
                queryParams.put("keyword", encodedSearchTerm);
            }

            locationWaitTask = new LocationWaitTask();
            locationWaitTask.execute("");
            exploreFragment.searchView.clearFocus();

            trackEvent("Search", searchType, encodedSearchTerm);
        }
    }

    /**
     * Posted to the UI thread so the dialog is always built on the main thread, whichever thread
     * reports the timeout.
     */
    @Override
    public void onNetworkTimeout() {
        runOnUiThread(this::showRetryTimeoutDialog);
    }

    @Override
    public void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
        progressBarHome.setVisibility(View.VISIBLE);
        loading = true;
    }

    /**
     * Measures from the time requestPlaces recorded in lastRequestTime.
     */
    @Override
    public void onApiResponse() {
        long apiResponseTime = System.currentTimeMillis() - lastRequestTime;

        trackTiming("Home", "Api Response", "", apiResponseTime);
        Logger.info("Api Response Time: %d", apiResponseTime);
    }

    /**
     * For ACTION_SEARCH, an empty search box means the query came from voice recognition, so the
     * recognised phrases are offered for confirmation; a typed query must reach the
     * minimumQueryLength resource and needs a network. ACTION_VIEW comes from a suggestion and
     * submits that text through the search view.
     */
    private void handleIntent(Intent intent) {
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            String query;

            // An empty search view means voice search was used
            if (exploreFragment.searchView.getQuery().toString().contentEquals("")){
                ArrayList<String> phrases = intent.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);

                if (phrases != null) {
                    showVoiceSearchDialog(phrases);  // Show users voice search results
                }
            }
            else {
                query = intent.getStringExtra(SearchManager.QUERY);

                if (query.length() >= getResources().getInteger(R.integer.minimumQueryLength)) {
                    if (NetworkUtils.isNetworkAvailable(this)) { // get location then respond
                        performSearch(query);
                    } else {
                        Toast toast = Toast.makeText(this, getString(R.string.noInternetConnection), Toast.LENGTH_SHORT);
                        toast.show();
                    }
                }
                else { // Display error message
                    Toast toast = Toast.makeText(this, getString(R.string.searchQueryThreeChars), Toast.LENGTH_SHORT);
                    toast.show();
                }
            }
        }
        // Respond to search suggestion
        else if (Intent.ACTION_VIEW.equals(intent.getAction())){
            String query = intent.getStringExtra(SearchManager.QUERY);
            exploreFragment.searchView.setQuery(query, true);
        }
    }

    /**
     * The path used by the LocationTracker callbacks; unlike onLocationChanged it does no zone
     * check and no geocoding.
     */
    private void updateLocation(Location location) {
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        LocationProvider.setLocation(location);
    }

    /**
     * Called when results are ready; the "type" extra passes placeType on, and "search" is logged
     * as a keyword search while anything else is logged as a category search.
     */
    @Override
    public void openPlacesView(){
        Intent intent = getPlacesIntent();
        intent.putExtra("type", placeType);
        startActivity(intent);

        // Log the category of place that was searched for
        Bundle bundle = new Bundle();
        if (placeType.contentEquals("search")) {
            bundle.putString("search_term", searchQuery);
            Analytics.INSTANCE.logEvent(this,"keyword_search", bundle);
        }
        else {
            bundle.putString("category", placeType);
            Analytics.INSTANCE.logEvent(this,"places_search", bundle);
        }
    }

    /**
     * The Google ID token becomes a Firebase credential; on success the user record is saved or
     * updated, and on failure an error is shown and Google is signed out as well. The listener is
     * bound to this activity.
     */
    private void firebaseAuthWithGoogle(final GoogleSignInAccount acct) {
        Logger.info("firebaseAuthWithGoogle: %s", acct.getId());
        AuthCredential credential = GoogleAuthProvider.getCredential(acct.getIdToken(), null);

        firebaseAuth.signInWithCredential(credential).addOnCompleteListener(this, task -> {
            Logger.info("signInWithCredential:onComplete: %b", task.isSuccessful());

            if (task.isSuccessful()) {
                saveUserFromAccount(acct);
            } else {
                showAuthError(task.getException(), "Error signing up with Google");
                signOutGoogle();
            }
        });
    }

    /**
     * Ignored while a search is loading. Indexes 0 to 8 pick the matching LocationProvider
     * category option; -1 means the category is given by itemKey, where the heritage key loads
     * heritage places and returns without a places search, and any other key is used as the type
     * itself. Any other index keeps the previous placeType and still searches.
     */
    void searchCategory(int which, String itemKey) {
        if (!loading) {
            Location loc = LocationProvider.getLocation();
  
            if (loc != null) {
                latitude = loc.getLatitude();
                longitude = loc.getLongitude();
            }

            queryParams.clear();

            switch (which) {
                case 0:
                    placeType = LocationProvider.categoryOption0;
                    break;
                case 1:
                    placeType = LocationProvider.categoryOption1;
                    break;
                case 2:
                    placeType = LocationProvider.categoryOption2;
                    break;
                case 3:
                    placeType = LocationProvider.categoryOption3;
                    break;
                case 4:
                    placeType = LocationProvider.categoryOption4;
                    break;
                case 5:
                    placeType = LocationProvider.categoryOption5;
                    break;
                case 6:
                    placeType = LocationProvider.categoryOption6;
                    break;
                case 7:
                    placeType = LocationProvider.categoryOption7;
                    break;
                case 8:
                    placeType = LocationProvider.categoryOption8;
                    break;
                case -1:
                    // Open heritage activity if heritage key is selected
                    if (itemKey.contentEquals(LocationProvider.searchCategoryKey)) {
                        loadHeritagePlaces();
                        trackEvent("home list item click", "click", LocationProvider.searchCategoryName);
                        Bundle bundle = new Bundle();
                        bundle.putString("category", LocationProvider.searchCategoryName);
                        Analytics.INSTANCE.logEvent(this,"places_search", bundle);
                        return;
                    } else {
                        placeType = itemKey;
                        break;
                    }
            }
            this.startPlacesSearch();
        }
    }

    /**
     * Handles errors while loading heritage places
     */
    private void onHeritageLoadError(final Throwable e) {
        Logger.error(e, "Error getting heritage places");
        hideProgress();

        if (e instanceof ZeroResultsException){
            showMessage(getString(R.string.noResults));
        }
        else if (e instanceof NoInternetException){
            showMessage(getString(R.string.noInternetConnection));
        }
        else {
            showMessage(getString(R.string.something_went_wrong_error_message));
        }
    }

    /**
     * The label joins radius and ranking flag, e.g. "0true" for distance ranking or "1500false"
     * for a 1500 m prominence search.
     */
    @Override
    public void onZeroResults() {
        showMessage(getString(R.string.noResults));
        trackEvent("Zero results", placeType, searchRadius + useDistanceRanking);
    }

    /**
     * Show user name and email in the navigation drawer header
     */
    void setDrawerUserInfo(String name, String email) {
        drawerUsernameView.setText(name);
        drawerEmailView.setText(email);
    }

    /**
     * Show fragment from a list of fragments
     * @param selection <code>int</code> value representing fragment in list
     * @param initial <code>boolean</code> value representing whether this is the first fragment loaded at startup
     */
    private void showFragment(int selection, boolean initial){
        FragmentManager fragmentManager = getSupportFragmentManager();

        // Start the fragment transaction
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);

        if (!initial){
            // Add the fragment if it has not been added yet
            if (fragmentManager.findFragmentByTag(fragmentTags[selection]) == null && selection != 0){
                ft.add(R.id.content_frame, fragments[selection], fragmentTags[selection]);
            }

            for (int i = 0; i < fragments.length; i++){
                if (i == selection){
                    // Show the new fragment
                    ft.show(fragments[i]);
                } else if (fragmentManager.findFragmentByTag(fragmentTags[i]) != null){
                    // Hide any existing fragment
                    ft.hide(fragments[i]);
                }
            }
        } else {
            ft.replace(R.id.content_frame, exploreFragment, "exploreFragmentTag");
        }

        ft.commit();
    }

    /**
     * Displays dialog so the user can confirm their speech was interpreted correctly
     * @param voiceResults <code>ArrayList</code> of <code>String</code> with most likely voice search match first
     */
    private void showVoiceSearchDialog(final ArrayList<String> voiceResults){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        LayoutInflater inflater = getLayoutInflater();
        @SuppressLint("InflateParams") View dialogView = inflater.inflate(R.layout.voicesearch_confirmation_dialog, null);
        ListView listView = dialogView.findViewById(R.id.listView1);

        ArrayAdapter<String> adapter = new ArrayAdapter<>(this,
                R.layout.voicesearch_dialog_item, voiceResults);
        listView.setAdapter(adapter);

        builder.setTitle(getResources().getString(R.string.voiceSearchDialogTitle));
        builder.setView(dialogView);

        builder.setNegativeButton(getString(R.string.cancel), (dialog, which) -> {
            dialog.cancel();
            trackEvent("voice search", "cancel", voiceResults.toString());
        });

        AlertDialog alertDialog = builder.show();
        listView.setOnItemClickListener((parent, view, position, id) -> {
            alertDialog.dismiss();
            trackEvent("voice search", voiceResults.toString(), String.valueOf(position));

            if (voiceResults.get(position).length() >= 3){
                if (NetworkUtils.isNetworkAvailable(this)) {
                    performSearch(voiceResults.get(position));
                }
                else {
                    Toast toast = Toast.makeText(this, getString(R.string.noInternetConnection), Toast.LENGTH_SHORT);
                    toast.show();
                }

            }
            else {  // Display error message
                Toast toast = Toast.makeText(this, getString(R.string.searchQueryThreeChars), Toast.LENGTH_SHORT);
                toast.show();
            }
        });
    }

    /**
     * Without the permission, the rationale dialog is shown and any denial snackbar is removed so
     * the two do not overlap.
     */
    @Override
    public void onCategorySelected(int categoryIndex, String categoryKey) {
        if (ContextCompat.checkSelfPermission(this, locationPermission) == PackageManager.PERMISSION_GRANTED) {
            searchCategory(categoryIndex, categoryKey);
        } else {
            showPermissionRationale();
            dismissPermissionSnackbar();
        }
    }

    /**
     * Hide progress views
     */
    @Override
    public void hideProgress() {
        progressBar.setVisibility(View.INVISIBLE);
        progressBarHome.setVisibility(View.INVISIBLE);

        if (placesProgressDialog != null && placesProgressDialog.isShowing()) {
            placesProgressDialog.dismiss();
        }

        loading = false;
    }

    /**
     * Callback from the LocationTracker client registered in requestProviderLocationUpdates.
     */
    @Override
    public void onLocationUpdated(Location location) {
        if (location != null) {
            // Use callback from ProviderClient
            updateLocation(location);
        }
    }

    /**
     * Show authentication error
     * Generated by login or signup
     */
    private void showAuthError(Exception e, String message){
        Logger.error(e);
        showToast(getString(R.string.something_went_wrong_error_message));
        trackEvent("backend error", "login", message + ": " + e.getMessage());
    }

    /**
     * On success the account's photo URL parts and details are logged before the Firebase
     * exchange; on failure only the login fragment's progress dialog is closed.
     */
    private void handleSignInResult(GoogleSignInResult result) {
        Logger.info("handleSignInResult: %b", result.isSuccess());

        if (result.isSuccess()) {
            // Signed in successfully, show authenticated UI.
            GoogleSignInAccount acct = result.getSignInAccount();

            Uri encodedPath = acct.getPhotoUrl();
            if (encodedPath != null) {
                String encodedUserInfo = encodedPath.getEncodedUserInfo();
                String encodedQuery = encodedPath.getEncodedQuery();
                String lastSegement = encodedPath.getLastPathSegment();
                String query = encodedPath.getQuery();
                List<String> segments = encodedPath.getPathSegments();

                Logger.info("encodedPath: %s", encodedPath.getEncodedPath());
                Logger.info("userInfo: %s", encodedUserInfo);
                Logger.info("encodedQuery: %s", encodedQuery);
                Logger.info("LastPathSegment: %s", lastSegement);
                Logger.info("Query: %s", query);

                for (String segment : segments) {
                    Logger.info("Segment: %s", segment);
                }
            }

            Logger.info(acct.getDisplayName());
            Logger.info(String.valueOf(acct.getPhotoUrl()));
            Logger.info(acct.getId());
            Logger.info(acct.getEmail());
            Logger.info(acct.getGrantedScopes().toString());

            firebaseAuthWithGoogle(acct);
        } else {
            // Signed out, show unauthenticated UI.
            Logger.info("signed out.");
            if (loginFragment != null){
                loginFragment.hideProgressDialog();
            }
        }
    }

    /**
     * User is authenticated, so build their user info and add it to the firebase db if it is their initial login
     */
    private void saveUserFromAccount(GoogleSignInAccount googleSignInAccount) {
        String appVersion = null;
        if (this.isFullVersion()) {
            appVersion = "paid";
        } else if (this.isLiteVersion()) {
            appVersion = "free";
        }
        String email = googleSignInAccount.getEmail();
        String firstName = googleSignInAccount.getGivenName();
        String lastName = googleSignInAccount.getFamilyName();
        String username = googleSignInAccount.getDisplayName();
        String googleEmail = googleSignInAccount.getEmail();
        String deviceID = DeviceUtils.getDeviceId(this);
        User currentUser = new User(
                email,
                firstName,
                lastName,
                username,
                null,
                0L,
                0L,
                "google",
                googleEmail,
                null,
                deviceID,
                appVersion,
                ServerValue.TIMESTAMP,
                ServerValue.TIMESTAMP
        );

        // Check firebase first
        checkUserExists(currentUser, googleSignInAccount);
    }

    /**
     * A stored "email" child is what marks an existing record. If the read is cancelled, both
     * Firebase and Google are signed out so no half-finished login remains.
     */
    private void checkUserExists(User currentUser, GoogleSignInAccount account) {
        final String userId = getUserId();
        DatabaseReference reference = usersReference.child(userId);

        reference.getRef().addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onCancelled(DatabaseError databaseError) {
                showAuthError(databaseError.toException(), "Error checking if user data exists");
                firebaseAuth.signOut();
                signOutGoogle();
            }

            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                boolean hasEmail = dataSnapshot.hasChild("email");
                // Get from firebase
                User user = dataSnapshot.getValue(User.class);

                if (hasEmail) {
                    Logger.info("onDataChange: Has email, just update");
                    updateUserInfo(account, user, currentUser);
                } else {
                    Logger.info("onDataChange: No email, add user data");
                    createUserRecord(currentUser, userId);
                }
            }
        });
    }

    /**
     * Create user data in Firebase database
     * @param user user data to save
     */
    private void createUserRecord(User user, String userId) {
        usersReference.child(userId).setValue(user)
                .addOnCompleteListener(this, task -> {
                    if (task.isSuccessful()){
                        Logger.info("User added");
                        onLoginSuccess();

                        Bundle bundle = new Bundle();
                        bundle.putString("sign_up_method", "google");
                        Analytics.INSTANCE.logEvent(getApplicationContext(), "sign_up", bundle);
                    }
                    else {
                        showAuthError(task.getException(), "Error adding user data");
                        firebaseAuth.signOut();
                        signOutGoogle();
                    }
                });
    }

    /**
     * Copies the Google photo to the Firebase profile only when the Firebase profile has none,
     * then continues to updateUserRecord; a failed update signs the user out of both services.
     */
    private void updateUserInfo(GoogleSignInAccount acct, User user, User currentUser){
        Logger.debug("updateUserInfo");
        FirebaseUser firebaseUser = getCurrentUser();

        // if current user has no photo and new details has profile photo then update current user
        if (firebaseUser.getPhotoUrl() == null && acct.getPhotoUrl() != null) {
            Logger.debug("Updating use profile picture");

            firebaseUser.updateProfile(new UserProfileChangeRequest.Builder().setPhotoUri(acct.getPhotoUrl()).build()).addOnCompleteListener(this, task -> {
                        if (task.isSuccessful()){
                            Logger.info("User profile picture update");
                            updateUserRecord(user, currentUser);
                        }
                        else {
                            showAuthError(task.getException(), "Error updating user profile picture");
                            firebaseAuth.signOut();
                            signOutGoogle();
                        }
                    });
        }
        else {
            updateUserRecord(user, currentUser);
        }
    }

    /**
     * A record whose primary login is already "google" just completes the login. Otherwise
     * updateChildren changes only the three fields listed, so a record created through another
     * login method keeps its other data while primaryLogin becomes "google".
     */
    private void updateUserRecord(User user, User currentUser){
        if (user.getPrimaryLogin().contentEquals("google")) {
            this.onLoginSuccess();
        }
        else {
            HashMap<String, Object> map = new HashMap<>();
            map.put("primaryLogin", "google");
            map.put("googleEmail", currentUser.getEmail());
            map.put("updatedAt", ServerValue.TIMESTAMP);

            usersReference.child(getUserId()).updateChildren(map)
                    .addOnCompleteListener(this, task -> {
                        if (task.isSuccessful()){
                            Logger.info("User data updated");
                            this.onLoginSuccess();
                        }
                        else {
                            showAuthError(task.getException(), "Error updating user data");
                            firebaseAuth.signOut();
                            signOutGoogle();
                        }
                    });
        }
    }

    /**
     * Handle log out
     * Update UI to show login options
     */
    private void setLoggedOutState(boolean signOut) {
        if (signOut) {
            signOutGoogle();
        }

        fragments[1] = loginFragment;
        fragmentTags[1] = "loginFragmentTag";

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.remove(profileFragment);
        transaction.commit();

        // Reset number of places added
        preferences.edit().putInt("prefNumPlacesAdded", 0).apply();

        showFragment(0, false);
        navigationView.getMenu().findItem(R.id.drawer_explore).setChecked(true);  // highlight explore item
        selectedMenuItem = navigationView.getMenu().findItem(R.id.drawer_explore);  // initially highlight 'Explore' menu item

        refreshNavigationHeader();
    }

    /**
     * Geocode location coordinates
     */
    private OptionalResult<Address> getAddressFromLocation(Double lat, Double lng) {
        try {
            List<Address> addresses = geocoder.getFromLocation(lat, lng, 1);

            if (!addresses.isEmpty()) {
                return OptionalResult.of(addresses.get(0));
            }
        } catch (IOException e) {
            Logger.error(e,"getAddressFromLocation");
        }

        return OptionalResult.empty();
    }

    /**
     * Answer to checkLocationSettings: satisfied settings need nothing, a resolvable case opens
     * the system dialog with request code 21, and an unresolvable case opens the location settings
     * screen.
     */
    @Override
    public void onResult(@NonNull LocationSettingsResult locationSettingsResult) {
        final Status status = locationSettingsResult.getStatus();
        switch (status.getStatusCode()) {
            case LocationSettingsStatusCodes.SUCCESS:
                // All location settings are satisfied.
                break;
            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                try {
                    // Show the dialog by calling startResolutionForResult(), and check the result in onActivityResult().
                    status.startResolutionForResult(HomeActivity.this, 21);
                } catch (IntentSender.SendIntentException e) {
                    Logger.error(e, "LocationSettingsResult PendingIntent unable to execute request.");
                }
                break;
            case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                // Location settings cannot be fixed here, open the location settings screen
                startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                break;
        }
    }

    /**
     * The timing covers the time from the last request until the error.
     */
    @Override
    public void onApiError(Exception e) { // Show error message and log error event in analytics
        showMessage(getString(R.string.networkTimedOut));
        trackEvent("network error", "Home", "");

        long responseTime = System.currentTimeMillis() - lastRequestTime;

        trackTiming("Home", "Api Error", "", responseTime);
        Logger.info("Api Error Time: %d", responseTime);
    }

    /**
     * Shows the given text to the user and tracks it with the given category, action and error
     * code.
     */
    @Override
    public void onErrorTracked(String text, String category, String action, String errorCode) { // Show message and track error event
        showMessage(text);
        trackEvent(category, action, errorCode);
    }
    
}
