/*
 * Drives the home screen: it hosts an explore fragment and a login or profile fragment in one
 * frame, tracks the device location in LastLocationProvider, and turns a category tap or keyword
 * search into a results screen. A search runs LocationWaitTask to wait for a fix, then asks
 * HomeViewModel for places, and success on its LiveData opens a camera, list or map activity.
 * Fused updates (with Play Services) and LocationManager updates (without) both end in
 * onLocationChanged. Google sign-in is chained into Firebase Auth and a users database record.
 * isLoading, set by showProgress and cleared by hideProgress, gates category searches and Back.
 */
package com.evmebex.pridezo.feature.home;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SearchRecentSuggestionsProvider;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.SearchRecentSuggestions;
import android.provider.Settings;
import android.speech.RecognizerIntent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import app.EvmeBex.WorldAroundMeLite.R;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.Scopes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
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
import com.pridezo.base.exception.NoInternetException;
import com.evmebex.pridezo.data.provider.WamLiteSuggestionsProvider;
import com.evmebex.pridezo.data.provider.WamSuggestionsProvider;
import com.evmebex.pridezo.data.remote.model.common.User;
import com.evmebex.pridezo.feature.explore.presentation.ar.PlacesARActivity;
import com.evmebex.pridezo.feature.explore.presentation.list.PlacesListActivity;
import com.evmebex.pridezo.feature.explore.presentation.map.PlacesMapActivity;
import com.evmebex.pridezo.feature.help.HelpActivity;
import com.evmebex.pridezo.feature.heritage.data.exception.ZeroResultsException;
import com.evmebex.pridezo.feature.heritage.presentation.HeritageIntentFactory;
import com.evmebex.pridezo.feature.personalplaces.data.sync.PersonalPlacesDownloadService;
import com.evmebex.pridezo.feature.personalplaces.presentation.PersonalPlacesListActivity;
import com.evmebex.pridezo.feature.preferences.PrefsActivity;
import com.evmebex.pridezo.feature.signin.LoginFragment;
import com.evmebex.pridezo.feature.signin.ProfileFragment;
import com.evmebex.pridezo.feature.upgrade.ProFeatureType;
import com.evmebex.pridezo.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import unnamed.AppComponentBuilder;
import unnamed.AppComponents;
import unnamed.AppInitializer;
import unnamed.AppLogger;
import unnamed.DeviceLocationSource;
import unnamed.ErrorDisplay;
import unnamed.FirebaseTracker;
import unnamed.IntentLauncher;
import unnamed.LastLocationProvider;
import unnamed.LocaleHelper;
import unnamed.LocationFoundListener;
import unnamed.LocationPriority;
import unnamed.LocationProvider;
import unnamed.LocationRequestConfig;
import unnamed.NetworkUtils;
import unnamed.PermissionRationaleDialog;
import unnamed.PlaceNavigator;
import unnamed.ResourceHelper;
import unnamed.SearchQuery;
import unnamed.ViewModelFactory;

/**
 * One instance listens to several sources: preference changes through onSharedPreferenceChanged,
 * fused and LocationManager updates through onLocationChanged and onLocationFound, explore taps
 * through onSubCategoryClick, login fragment callbacks through onLoginSuccess and
 * onGoogleSignInStarted, and GoogleApiClient connection events.
 */
public class HomeActivity extends BaseActivity implements SharedPreferences.OnSharedPreferenceChangeListener, LocationListener, ExploreFragment.ItemClickListener, LoginFragment.AuthCallbacks, GoogleApiClient.ConnectionCallbacks, LocationFoundListener, GoogleApiClient.OnConnectionFailedListener {
    /**
     * Injected in onCreate, so it can't be read before the inject call there; loadPreferences runs
     * after that call for this reason.
     */
    @Inject
    SharedPreferences prefs;
    @Inject
    ViewModelFactory viewModelFactory;
    @BindView(R.id.main_content)
    RelativeLayout mRelativeLayoutRootView;
    /**
     * The overlay layout and the spinner inside it are always shown and hidden together by
     * showProgress and hideProgress.
     */
    @BindView(R.id.progressBar1)
    RelativeLayout progressBar;
    @BindView(R.id.progressBar1b)
    ProgressBar progressBarHome;
    protected LocationManager locationManager;
    protected GoogleApiClient googleApiClient;
    /**
     * Time of the last handled onNewIntent, in milliseconds; starting at 0 means the first intent
     * always passes the gap check.
     */
    private long lastNewIntentTime;
    /**
     * Dialog for a running search, created in onLocationResolved; kept as a field so hideProgress
     * can dismiss it when results or an error arrive.
     */
    private ProgressDialog progressDialog;
    /**
     * Dialog shown by LocationWaitTask only while no fix exists yet; onLocationResolved dismisses
     * it before loading places.
     */
    private ProgressDialog locationProgressDialog;
    private HomeViewModel viewModel;
    /**
     * Read from "prefPlaceResultsView" in loadPreferences and kept current by
     * onSharedPreferenceChanged; openPlaceView treats "camera", "list" and "map" directly, and any
     * other value, such as the starting "default", falls back to the saved last view.
     */
    private String placeResultsView = "default";
    /**
     * Both flags come from the saved "configChanged" entry in onCreate; gpsDialogShown is set only
     * when a GPS-off dialog button is tapped and is the value onSaveInstanceState writes, so a
     * recreated activity skips the startup location dialogs only after that dialog was answered.
     */
    private boolean configChanged;
    private boolean gpsDialogShown;
    private DrawerLayout drawerLayout;
    private NavigationView navigationView;
    private TextView drawerUsername;
    private TextView drawerEmail;
    private ImageView drawerUserPic;
    /**
     * The drawer item shown as checked; it is set to null after a header click, and every path
     * that checks a new item first unchecks this one.
     */
    private MenuItem selectedMenuItem;
    /**
     * Replaced by a fresh LocationWaitTask before each execute, because an AsyncTask instance can
     * run only once; onCreate stores an unstarted one so onStop can always call cancel.
     */
    private LocationWaitTask locationTask;
    /**
     * True between showProgress and hideProgress; while set, selectCategory ignores taps and Back
     * only hides the progress views.
     */
    private boolean isLoading;
    /**
     * Trimmed keyword of the last typed or spoken search; set only in startSearch and read when
     * logging results and building the search dialog title.
     */
    private String searchQuery;
    /**
     * Empty until a category or search is chosen, so the contentEquals checks on it never see
     * null; keywordSearchCategory marks a keyword search, anything else is a category name.
     */
    private String searchCategory = "";
    private Snackbar snackbar;
    private FirebaseAuth firebaseAuth;
    private FirebaseAuth.AuthStateListener authListener;
    private DatabaseReference usersReference;
    /**
     * Parallel to fragmentTags: slot 0 is always the explore fragment, slot 1 is the login
     * fragment or, while a Firebase user is signed in, the profile fragment; onLoginSuccess and
     * showLoginFragment swap slot 1 and its tag together.
     */
    private Fragment[] fragments;
    private String[] fragmentTags;
    /**
     * All three fragments are created once in onCreate and reused, so removing the profile
     * fragment and adding it later works on the same instance.
     */
    private ProfileFragment profileFragment = null;
    private LoginFragment loginFragment = null;
    private ExploreFragment exploreFragment = null;
    /**
     * Set only when Play Services is available; stopLocationUpdates checks it for null and
     * fetchLocation routes around it otherwise.
     */
    private FusedLocationProviderClient fusedLocationClient;
    /**
     * Built by createLocationRequest in onCreate and shared by the fused updates and by
     * checkLocationSettings.
     */
    private LocationRequest locationRequest;
    /**
     * Result of the Play Services availability check taken once in onCreate;
     * isPlayServicesAvailable compares it with SUCCESS.
     */
    private int playServicesStatus;

    /**
     * Builds a User from the Google account with login type "google", the current locale and two
     * server timestamps, setting the primary login to "paid" or "free" from isPaidVersion and
     * isFreeVersion (null if neither is true), then lets checkUserExists decide between adding it
     * and updating the stored record.
     */
    private void createUserFromGoogle(GoogleSignInAccount acct) {
        String primaryLogin = isPaidVersion() ? "paid" : isFreeVersion() ? "free" : null;
        String primaryEmail = acct.getEmail();
        String primaryLoginEmail = acct.getGivenName();
        String profilePictureUrl = acct.getFamilyName();
        String lastSeenPicmojiUrl = acct.getDisplayName();
        String updatedAt = acct.getEmail();
        String locale = LocaleHelper.getCurrentLocaleString(this);
        // ServerValue.TIMESTAMP is a placeholder that the database server replaces with its own
        // time when the value is written.
        Map<String, String> userTimestamp = ServerValue.TIMESTAMP;
        Map<String, String> newUserHits = ServerValue.TIMESTAMP;
        User user = new User(primaryEmail, primaryLoginEmail, profilePictureUrl, lastSeenPicmojiUrl, null, 0, 0, "google", updatedAt, null, locale, primaryLogin, userTimestamp, newUserHits);
        checkUserExists(user, acct);
    }

    /**
     * Writes the whole User under users/<uid>; the listener is tied to this activity, so it is
     * removed if the activity stops first, and onUserAdded finishes the login or signs out on
     * failure.
     */
    private void addNewUser(User user, String userId) {
        // Add User Data
        usersReference.child(userId).setValue(user).addOnCompleteListener(this, new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                onUserAdded(task);
            }
        });
    }

    /**
     * Maps a tapped row to a category and starts the location wait; positions 0 to 8 pick the nine
     * LastLocationProvider categories, so position 2 sets thirdCategory. Nothing happens while
     * isLoading is set, which keeps a second tap from starting a second task.
     */
    void selectCategory(int position, String category) {
        if (!isLoading) {
            switch (position) {
                case 0:
                    searchCategory = LastLocationProvider.firstCategory;
                    break;
                case 1:
                    searchCategory = LastLocationProvider.secondCategory;
                    break;
                case 2:
                    searchCategory = LastLocationProvider.thirdCategory;
                    break;
                case 3:
                    searchCategory = LastLocationProvider.fourthCategory;
                    break;
                case 4:
                    searchCategory = LastLocationProvider.fifthCategory;
                    break;
                case 5:
                    searchCategory = LastLocationProvider.sixthCategory;
                    break;
                case 6:
                    searchCategory = LastLocationProvider.seventhCategory;
                    break;
                case 7:
                    searchCategory = LastLocationProvider.eighthCategory;
                    break;
                case 8:
                    searchCategory = LastLocationProvider.ninthCategory;
                    break;
                // Position -1 carries the category text itself; the heritage category goes to
                // openCategory and returns before startLocationTask, because it is loaded through
                // the view model's heritage path instead.
                case -1:
                    if (category.contentEquals(LastLocationProvider.heritageCategory)) {
                        openCategory();
                        return;
                    } else {
                        searchCategory = category;
                        break;
                    }
                // Any other position keeps the previous searchCategory and still starts the
                // location task, repeating the last search type.
                default:
                    break;
            }
            startLocationTask();
        }
    }

    /**
     * Free users are stopped with an upgrade dialog for the tourist attractions and spa categories
     * before any network check.
     */
    private void startLocationTask() {
        if (isFreeUser()) {
            if (searchCategory.contentEquals(LastLocationProvider.touristAttractionsCategory)) {
                PlaceNavigator.showUpgradeDialog(this, ProFeatureType.TOURIST_ATTRACTIONS);
                return;
            } else if (searchCategory.contentEquals(LastLocationProvider.spaCategory)) {
                PlaceNavigator.showUpgradeDialog(this, ProFeatureType.SPA);
                return;
            }
        }
        // Without a connection only a message is shown, so no progress or task is started.
        if (NetworkUtils.isConnected(this)) {
            locationTask = new LocationWaitTask();
            // The string argument is unused by doInBackground; showProgress after execute sets
            // isLoading, which blocks further category taps until hideProgress.
            locationTask.execute("");
            showProgress();
        } else
            showNoInternet();
    }

    /**
     * Runs when the view model reports a heritage error; ZeroResultsException and
     * NoInternetException get their own messages and everything else a generic one, always after
     * hiding progress.
     */
    private void handleHeritageError(Throwable error) {
        AppLogger.error(error, "Error getting heritage places");
        hideProgress();
        if (error instanceof ZeroResultsException) {
            showMessage(getString(R.string.noResults));
        } else if (error instanceof NoInternetException) {
            showNoInternet();
        } else {
            showMessage(getString(R.string.something_went_wrong_error_message));
        }
    }

    /**
     * Runs on UiState.Empty; HeritageIntentFactory receives the chosen results view and prefs, so
     * the heritage screen follows the same view setting as other searches.
     */
    private void onHeritagePlacesLoaded() {
        AppLogger.debug("onHeritagePlacesLoaded");
        hideProgress();
        // open heritage view
        Intent i = HeritageIntentFactory.createIntent(this, placeResultsView, prefs);
        startActivity(i);
    }

    /**
     * LocationManager path used when Play Services is missing; with the network provider off it
     * returns at once, so no location arrives from here.
     */
    private void requestNetworkLocation() {
        if (!locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            return;
        }
        // A known last location is stored immediately so a search can proceed without waiting for
        // the first update; it does not refresh the explore list.
        Location location = LocationProvider.create(this)
                .createClient(new DeviceLocationSource())
                .getLastLocation();
        if (location != null) {
            setCurrentLocation(location);
        }

        // HIGH accuracy only when GPS is also on, otherwise MEDIUM; distance and interval match
        // createLocationRequest, 15 metres and 30 seconds.
        LocationPriority priority = LocationPriority.MEDIUM;
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            priority = LocationPriority.HIGH;
        }
        LocationRequestConfig request = new LocationRequestConfig.Builder()
                .accuracy(priority)
                .distance(15)
                .interval(30_000)
                .build();

        // Updates from this client arrive at onLocationFound because this activity is passed as
        // the listener.
        LocationProvider.create(this)
                .createClient(new DeviceLocationSource())
                .config(request)
                .start(this);
    }

    /**
     * Called from onStop together with stopLocationUpdates, so both location paths are told to
     * stop whichever one was started.
     */
    private void stopNetworkLocation() {
        LocationProvider.create(this)
                .createDefaultClient()
                .stop();
    }

    /**
     * Updates of the LocationManager path, which runs without Play Services, go the same way as
     * the fused updates, so the explore list follows the location on both paths.
     */
    @Override
    public void onLocationFound(Location loc) {
        onLocationChanged(loc);
    }

    /**
     * The three LiveData streams are observed with this activity as lifecycle owner, so their
     * callbacks arrive only while it is started.
     */
    private void observeViewModel() {
        viewModel.getPlacesResult().observe(this, state -> onHomeStateChanged(state));
        viewModel.getUiEvents().observe(this, state -> handlePlacesState(state));
        viewModel.getExploreListType().observe(this, state -> onRecentPlacesChanged(state));
    }

    /**
     * Handles the places search result: Success opens the results view, Error shows the reason,
     * Loading shows progress; other states are only logged.
     */
    private void onHomeStateChanged(HomePlacesState state) {
        AppLogger.debug("HomePlacesState: %s ", state);
        if (state instanceof HomePlacesState.Success) {
            showHomeResults((HomePlacesState.Success)state);
        } else if (state instanceof HomePlacesState.Error) {
            showHomeError((HomePlacesState.Error)state);
        } else if (state instanceof HomePlacesState.Loading) {
            showProgress();
        }
    }

    /**
     * Fed by figureOutExploreListType after each location change; the explore fragment redraws its
     * list for the given mode.
     */
    private void onRecentPlacesChanged(HomeMode recentPlaces) {
        exploreFragment.showExploreList(recentPlaces);
    }

    /**
     * Logs "places_search" with the category, or "keyword_search" with searchQuery when
     * searchCategory is the keyword marker, before opening the results activity.
     */
    private void showHomeResults(HomePlacesState.Success viewState) {
        hideProgress();
        if (!searchCategory.contentEquals(LastLocationProvider.keywordSearchCategory)) {
            Bundle bundle = new Bundle();
            bundle.putString("category", searchCategory);
            FirebaseTracker.INSTANCE.logEvent(this, "places_search", bundle);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("search_term", searchQuery);
            FirebaseTracker.INSTANCE.logEvent(this, "keyword_search", bundle);
        }
        openPlaceView(viewState.getPlacesSearchRequestParams());
    }

    /**
     * Heritage events share this stream: Empty means the heritage places are loaded and ready to
     * show, not that none were found.
     */
    private void handlePlacesState(UiState state) {
        if (state instanceof UiState.Empty) {
            onHeritagePlacesLoaded();
        } else if (state instanceof UiState.Error) {
            handleHeritageError(((UiState.Error)state).getThrowable());
        } else if (state instanceof UiState.Loading) {
            showProgress();
        }
    }

    /**
     * hideProgress also dismisses the search progress dialog before the error is shown.
     */
    private void showHomeError(HomePlacesState.Error error) {
        hideProgress();
        ErrorDisplay.show(this, error.getReason());
    }

    /**
     * Order matters here: the layout must be set before ButterKnife binds views, injection must
     * precede the ViewModelProvider and loadPreferences that use viewModelFactory and prefs, and
     * firebaseAuth and usersReference must exist before initViews fills the drawer header.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Orientation depends on the screen size
        if (getResources().getBoolean(R.bool.isTen)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
        }
        setContentView(R.layout.home);
        // AppInitializer is given this activity and the package name before any view or dependency
        // setup.
        new AppInitializer().init(this, getPackageName());
        // Bind Views
        ButterKnife.bind(this);
        // Inject dependencies
        AppComponentBuilder.builder().appComponent(AppComponents.getComponent(getApplicationContext())).build().inject(this);
        // The view model survives configuration changes, so a search in progress keeps reporting
        // to the recreated activity.
        viewModel = new ViewModelProvider(this, viewModelFactory).get(HomeViewModel.class);
        observeViewModel();
        loadPreferences();

        loginFragment = new LoginFragment();
        exploreFragment = new ExploreFragment();
        profileFragment = new ProfileFragment();
        // Slot 1 starts as the login fragment and switches to the profile fragment below when a
        // Firebase user is already signed in.
        fragments = new Fragment[]{
                exploreFragment, loginFragment
        };
        fragmentTags = new String[]{
                "exploreFragmentTag", "loginFragmentTag"
        };

        firebaseAuth = FirebaseAuth.getInstance();
        // Reference to the users node
        usersReference = FirebaseDatabase.getInstance().getReference("users");
        if (getCurrentUser() != null) {
            fragments[1] = profileFragment;
            fragmentTags[1] = "profileFragmentTag";
        }
        // Initial display replaces the content frame with the explore fragment only; slot 1 is
        // added later on demand by showFragment.
        showFragment(0, true);
        lastNewIntentTime = 0;

        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        // locationRequest must exist before the startup dialogs, whose buttons call
        // checkLocationSettings with it.
        createLocationRequest();
        GoogleApiAvailability googleApi = GoogleApiAvailability.getInstance();
        // The status is stored once; every later Play Services branch reads it through
        // isPlayServicesAvailable.
        playServicesStatus = googleApi.isGooglePlayServicesAvailable(this);
        // With enableAutoManage the Google client connects and disconnects with this activity's
        // lifecycle, and its failures are routed to onConnectionFailed; without Play Services
        // googleApiClient stays null.
        if (isPlayServicesAvailable()) {
            fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
            // Configure Google sign-in
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestEmail()
                    .requestScopes(new Scope(Scopes.PROFILE))
                    .requestScopes(new Scope(Scopes.PLUS_LOGIN))
                    .requestIdToken(getString(R.string.google_sign_in_web_client_id))
                    .requestProfile()
                    .build();

            // Build a GoogleApiClient with access to the Google Sign-In API and the
            // options specified by gso.
            googleApiClient = new GoogleApiClient.Builder(getApplicationContext())
                    .enableAutoManage(this, this)
                    .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                    .addConnectionCallbacks(this)
                    .build();
        }
        locationTask = new LocationWaitTask();
        // The saved flag fills both configChanged and gpsDialogShown, so once restored it is
        // written again on the next save.
        if (savedInstanceState != null) {
            gpsDialogShown = configChanged = savedInstanceState.getBoolean("configChanged", false);
        }
        // Startup dialogs: location fully off (network provider disabled) shows the settings
        // dialog; network on but GPS off shows the GPS dialog; both on shows nothing. Any
        // exception from the provider checks is printed and ignored.
        if (!configChanged) {
            // Dialogs
            try {
                if (!locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                    showLocationDisabledDialog();
                } else {
                    if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                        showGpsOffDialog();
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // Sets up the drawer after Firebase is ready, because updateDrawerHeader reads the current
        // user and the users node.
        initViews();

        // Created here but registered in onStart and removed in onStop, so auth changes are
        // handled only while the activity is visible.
        authListener = auth -> {
            // when the user signs in or signs out
            onAuthStateChanged(auth);
        };
    }

    /**
     * Refreshes the drawer header on every sign-in and sign-out; the branch below only logs.
     */
    private void onAuthStateChanged(FirebaseAuth auth) {
        FirebaseUser user = auth.getCurrentUser();
        updateDrawerHeader();
        if (user != null) {
            AppLogger.debug("onAuthStateChanged:signed_in: %s", user.getUid());
        } else {
            // user is signed out
            AppLogger.debug("onAuthStateChanged:signed_out");
        }
    }

    /**
     * Handles search intents delivered to this activity: free users get an upgrade dialog for
     * keyword search; an empty search box is taken as a voice search, otherwise the typed query is
     * checked and searched.
     */
    private void handleIntent(Intent intent) {
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            if (isFreeUser()) {
                PlaceNavigator.showUpgradeDialog(this, ProFeatureType.KEYWORD_SEARCH);
                return;
            }
            // The voice branch always returns, even when no recognised phrases came back, so
            // nothing is searched then.
            if (exploreFragment.getSearchView().getQuery().toString().contentEquals("")) { // Voice search
                ArrayList<String> matches = intent.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                if (matches != null) {
                    // got results from voice
                    showVoiceSearchDialog(matches);
                }
                return;
            }
            // Text Search
            String query = intent.getStringExtra(SearchManager.QUERY);
            // The minimum length comes from a resource; a null query or one shorter than it only
            // shows a toast.
            if (query != null && query.length() >= getResources().getInteger(R.integer.minimumQueryLength)) {
                if (NetworkUtils.isConnected(this)) {
                    startSearch(query);
                } else
                    showNoInternet();
            } else {
                Toast.makeText(this, getString(R.string.searchQueryThreeChars), Toast.LENGTH_SHORT).show();
            }
        } else if (Intent.ACTION_VIEW.equals(intent.getAction())) { // Search Suggestion selected
            // A chosen suggestion is placed in the search view and submitted through it.
            String query = intent.getStringExtra(SearchManager.QUERY);
            exploreFragment.getSearchView().setQuery(query, true);
        }
    }

    /**
     * Without fine location permission it shows the rationale dialog and clears the denied
     * snackbar instead of searching.
     */
    private void startSearch(String query) {
        if (ResourceHelper.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            showLocationRationale();
            dismissSnackbar();
        } else {
            SearchRecentSuggestions suggestions = null;
            // Example: a query of "  cafe " becomes searchQuery "cafe" and searchTitle "\"cafe\""
            // (with quote marks).
            searchQuery = query.trim();
            LastLocationProvider.searchTitle = '"' + searchQuery + '"';
            // Save query
            if (isFreeVersion()) {
                // The query is saved to the recent-suggestions provider of the free or paid
                // flavour; if neither check is true nothing is saved.
                suggestions = new SearchRecentSuggestions(this, WamLiteSuggestionsProvider.authority, SearchRecentSuggestionsProvider.DATABASE_MODE_QUERIES);
            } else if (isPaidVersion()) {
                suggestions = new SearchRecentSuggestions(this, WamSuggestionsProvider.authority, SearchRecentSuggestionsProvider.DATABASE_MODE_QUERIES);
            }
            if (suggestions != null) {
                suggestions.saveRecentQuery(searchQuery, null);
            }
            // Marks this as a keyword search, which onLocationResolved and showHomeResults check
            // to choose the keyword path.
            searchCategory = LastLocationProvider.keywordSearchCategory;
            locationTask = new LocationWaitTask();
            locationTask.execute("");
            showProgress();
            exploreFragment.getSearchView().clearFocus();
        }
    }

    /**
     * Lists the recognised phrases in a dialog; tapping one searches it, Cancel only logs the
     * cancellation.
     */
    private void showVoiceSearchDialog(ArrayList<String> matches) {
        // VOICE SEARCH DIALOG
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        @SuppressLint("InflateParams") View dialogView = inflater.inflate(R.layout.voicesearch_confirmation_dialog, null);
        final ListView listV = (ListView) dialogView.findViewById(R.id.listView1);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.voicesearch_dialog_item, matches);
        listV.setAdapter(adapter);
        builder.setTitle(getResources().getString(R.string.voiceSearchDialogTitle))
                .setView(dialogView)
                .setNegativeButton(getString(R.string.cancel), (dialog, id) -> onVoiceCancel(matches, dialog, id));
        AlertDialog dialog = builder.show();
        // The click listener is set after show because it needs the dialog reference in order to
        // dismiss it.
        listV.setOnItemClickListener((parent, view, position, id) -> onVoiceResultClicked(dialog, matches, parent, view, position, id));
    }

    /**
     * Voice picks use a fixed three-character minimum, unlike typed searches, which use the
     * minimumQueryLength resource; example: "tea" is searched and "ok" only gets the toast.
     */
    private void onVoiceResultClicked(AlertDialog dialog, ArrayList matches, AdapterView<?> parent, View view, int position, long itemId) {
        dialog.dismiss();
        trackEvent("voice search", matches.toString(), String.valueOf(position));
        if (((String) matches.get(position)).length() >= 3) {
            if (NetworkUtils.isConnected(HomeActivity.this)) {
                startSearch(((String) matches.get(position)));
            } else
                showNoInternet();
        } else {
            Toast.makeText(this, getString(R.string.searchQueryThreeChars), Toast.LENGTH_SHORT).show();
        }
    }

    private void onVoiceCancel(ArrayList matches, DialogInterface dialog, int id) {
        dialog.cancel();
        trackEvent("voice search", "cancel", matches.toString());
    }

    /**
     * With init true the explore fragment replaces the frame contents. Otherwise slot fragIdIndex
     * is added if its tag isn't found (slot 0 never is, since init added it), that fragment is
     * shown and each other added slot is hidden. Example: index 1 with the profile fragment not
     * yet added adds it, shows it and hides explore.
     */
    private void showFragment(final int fragIdIndex, boolean init) {
        final FragmentManager fragmentManager = getSupportFragmentManager();
        final FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        if (!init) {
            // Add the fragment if it does not exist yet
            if (fragmentManager.findFragmentByTag(fragmentTags[fragIdIndex]) == null && fragIdIndex != 0) {
                transaction.add(R.id.content_frame, fragments[fragIdIndex], fragmentTags[fragIdIndex]);
            }
            for (int i = 0; i < fragments.length; i++) {
                if (i == fragIdIndex) {
                    transaction.show(fragments[i]);
                } else {
                    // Only fragments already in the manager are hidden; a fragment dropped from
                    // the array, such as the login fragment after login, is not touched by this
                    // loop.
                    if (fragmentManager.findFragmentByTag(fragmentTags[i]) != null) {
                        transaction.hide(fragments[i]);
                    }
                }
            }
        } else {
            transaction.replace(R.id.content_frame, exploreFragment, "exploreFragmentTag");
        }
        transaction.commit();
    }

    /**
     * Handles the answer to the request made with code 201 in requestLocationPermission; an empty
     * grantResults array, as from an interrupted request, counts as denied.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 201) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                AppLogger.debug("Permission Granted");
                fetchLocation();
            } else {
                AppLogger.debug("Permission Denied");
                // When the system will still show the rationale the dialog is offered again;
                // otherwise a snackbar with a settings action is shown.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                    AppLogger.debug("Show Permission Rationale");
                    showLocationRationale();
                } else {
                    AppLogger.debug("showPermissionDeniedSnackbar");
                    showPermissionDeniedSnackbar();
                }
            }
        }
    }

    /**
     * Starts location updates on the fused path when Play Services is available, else on the
     * LocationManager path; called on each onStart once permission is held and after it is
     * granted.
     */
    private void fetchLocation() {
        if (isPlayServicesAvailable()) {
            requestLocationUpdates();
        } else {
            requestNetworkLocation();
        }
    }

    private boolean isPlayServicesAvailable() {
        return playServicesStatus == ConnectionResult.SUCCESS;
    }

    /**
     * Opens this app's system settings page so the user can grant location there after choosing
     * not to be asked again.
     */
    private void onSnackbarSettingsClick(View view) {
        AppLogger.debug("onSnackbarClick: Settings");
        IntentLauncher.openAppSettings(this);
    }

    /**
     * Shows the Firebase user's name and email at once, then replaces the name and loads the
     * picture from the users record when the single read returns; signed-out users see a login
     * label and the default avatar.
     */
    void updateDrawerHeader() {

        FirebaseUser user = getCurrentUser();
        if (user != null) {
            String displayName = user.getDisplayName();
            String email = user.getEmail();
            setDrawerUser(displayName, email);
            String userId = getCurrentUserId();
            // Read from database
            usersReference.child(userId).addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onCancelled(DatabaseError error) {
                    AppLogger.error(error.toException(), "Error getting user picture");
                }

                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    User user = dataSnapshot.getValue(User.class);
                    if (user != null) {
                        drawerUsername.setText(user.getDisplayName());
                        String photoUrl = user.getProfilePictureUrl();
                        if (photoUrl != null) {
                            AppLogger.debug("load profile photo in nav drawer");
                            // Picasso loads the stored picture URL into the header image
                            // asynchronously.
                            Picasso.get().load(photoUrl).into(drawerUserPic);
                        }
                    }
                }
            });
        } else {
            setDrawerUser(getString(R.string.login), "places-app.example");
            drawerUserPic.setImageResource(R.drawable.cat_avatar);
        }
    }

    private FirebaseUser getCurrentUser() {
        return firebaseAuth.getCurrentUser();
    }

    /**
     * Assumes a signed-in user; callers reach it only after a successful Firebase sign-in or a
     * non-null user check.
     */
    private String getCurrentUserId() {
        return getCurrentUser().getUid();
    }

    void setDrawerUser(String displayName, String email) {
        drawerUsername.setText(displayName);
        drawerEmail.setText(email);
    }

    /**
     * Exchanges the Google ID token for a Firebase credential; the completion listener is tied to
     * this activity.
     */
    private void firebaseSignInWithGoogle(GoogleSignInAccount acct) {
        // Google Sign In was successful, authenticate with Firebase
        AppLogger.debug("firebaseAuthWithGoogle: %s", acct.getId());
        AuthCredential credential = GoogleAuthProvider.getCredential(acct.getIdToken(), null);
        firebaseAuth.signInWithCredential(credential).addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(@NonNull Task<AuthResult> task) {
                onFirebaseSignInComplete(acct, task);
            }
        });
    }

    /**
     * On success the user record is created or updated; on failure only the Google session is
     * signed out, since Firebase never signed in.
     */
    private void onFirebaseSignInComplete(GoogleSignInAccount account, Task<AuthResult> task) {
        AppLogger.debug("signInWithCredential:onComplete: %b", task.isSuccessful());
        if (task.isSuccessful()) {
            createUserFromGoogle(account);
        } else {
            showError(task.getException(), "Error signing up with Google");
            signOutGoogle();
        }
    }

    /**
     * Every backend failure in the login chain lands here: the exception is logged, a generic
     * toast shown and a "backend error" event sent with the tag and message.
     */
    private void showError(Exception ex, String tag) {
        AppLogger.logException(ex);
        showToast(getString(R.string.something_went_wrong_error_message));
        trackEvent("backend error", "login", tag +": "+ex.getMessage());
    }

    /**
     * Shown at startup when the network provider is on but GPS is off; both buttons record that it
     * was answered.
     */
    private void showGpsOffDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.gpsOff))
                .setMessage(getString(R.string.gpsMessage))
                .setCancelable(true)
                .setPositiveButton(getString(R.string.ok), (dialog, id) -> onGpsTurnOn(dialog, id))
                .setNegativeButton(getString(R.string.cancel), (dialog, id) -> onGpsCancel(dialog, id));
        builder.create().show();
    }

    /**
     * With Play Services the settings check may show the in-place resolution dialog; without it
     * the system location settings open.
     */
    private void onGpsTurnOn(DialogInterface dialog, int id) {
        if (isPlayServicesAvailable()) {
            checkLocationSettings();
        } else {
            openLocationSettings();
        }
        // Setting this flag makes the next saved state skip the startup dialogs after recreation.
        gpsDialogShown = true;
        trackEvent("GPS off", "Turn On", "");
        HashMap<String, String> actionMap = new HashMap<>();
        actionMap.put("action", "turn_on");
        logEventWithParams("gps_off_prompt", actionMap);
    }

    private void onGpsCancel(DialogInterface dialog, int id) {
        dialog.cancel();
        gpsDialogShown = true;
        trackEvent("GPS off", "Cancel", "");
        HashMap<String, String> actionMap = new HashMap<>();
        actionMap.put("action", "cancel");
        logEventWithParams("gps_off_prompt", actionMap);
    }

    /**
     * Shown when the network location provider is off; unlike the GPS dialog, its buttons don't
     * set gpsDialogShown, so it can appear again after recreation.
     */
    private void showLocationDisabledDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.locationDisabled))
                .setMessage(getString(R.string.locationDisabledMessage))
                .setCancelable(true)
                .setPositiveButton(getString(R.string.takeToSettings), (dialog, id) -> onLocationSettingsClicked(dialog, id))
                .setNegativeButton(getString(R.string.cancel), (dialog, id) -> dialog.cancel());
        builder.create().show();
        trackEvent("Location Service Disabled", "", "");
    }

    private void onLocationSettingsClicked(DialogInterface dialog, int id) {
        if (isPlayServicesAvailable()) {
            checkLocationSettings();
        } else {
            openLocationSettings();
        }
    }

    private void openLocationSettings() {
        startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }

    /**
     * Once the Google client connects, a lingering Google session with no Firebase user is signed
     * out, keeping the two sessions in step.
     */
    @Override
    public void onConnected(Bundle bundle) {
        AppLogger.debug("onConnected Signin Client");
        if (getCurrentUser() == null) {
            signOutGoogle();
        }
    }

    @Override
    public void onConnectionSuspended(int i) {
        AppLogger.debug("onConnectionSuspended Signin Client");
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
    }

    /**
     * End of the new-user path: success logs a sign-up event after onLoginSuccess; failure signs
     * out of both Firebase and Google so no half-registered session remains.
     */
    private void onUserAdded(@NonNull Task<Void> task) {
        if (task.isSuccessful()) {
            AppLogger.debug("User added");
            onLoginSuccess();
            Bundle params = new Bundle();
            params.putString(FirebaseAnalytics.Param.SIGN_UP_METHOD, "google");
            FirebaseTracker.INSTANCE.logEvent(getApplicationContext(), FirebaseAnalytics.Event.SIGN_UP, params);
        } else {
            showError(task.getException(), "Error adding user data");
            firebaseAuth.signOut(); // sign out
            signOutGoogle();
        }
    }

    /**
     * Reads users/<uid> once to decide whether the Google user is new; a read error signs out of
     * both services.
     */
    private void checkUserExists(final User user, final GoogleSignInAccount acct) {
        final String userId = getCurrentUserId();
        usersReference.child(userId).getRef()
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onCancelled(DatabaseError error) {
                        showError(error.toException(), "Error checking if user data exists");
                        firebaseAuth.signOut(); // sign out
                        signOutGoogle();
                    }

                    @Override
                    public void onDataChange(DataSnapshot snapshot) {
                        // The record counts as existing only if it has an "email" child; a node
                        // without one is overwritten by addNewUser.
                        boolean userExists = snapshot.hasChild("email");
                        User oldUser = snapshot.getValue(User.class);
                        if (userExists) {
                            AppLogger.debug("onDataChange: Has email, just update");
                            updateUserProfile(acct, oldUser, user); // just update user
                        } else {
                            AppLogger.debug("onDataChange: No email, add user data");
                            addNewUser(user, userId); // add user data
                        }
                    }
                });
    }

    /**
     * Copies the Google photo into the Firebase profile only when Firebase has none and Google has
     * one, then continues with updateGoogleUserInfo; otherwise it continues directly.
     */
    private void updateUserProfile(final GoogleSignInAccount acct, final User oldUser, final User googleUser) {
        AppLogger.info("updateUserInfo");
        FirebaseUser user = getCurrentUser();
        if (user.getPhotoUrl() == null &&  acct.getPhotoUrl() != null) {
            AppLogger.info("Updating use profile picture");
            UserProfileChangeRequest profileUpdates = new UserProfileChangeRequest.Builder().setPhotoUri(acct.getPhotoUrl()).build();
            user.updateProfile(profileUpdates).addOnCompleteListener(this, new OnCompleteListener<Void>() {
                @Override
                public void onComplete(@NonNull Task<Void> task) {
                    onProfilePictureUpdated(oldUser, googleUser, task);
                }
            });
        } else {
            updateGoogleUserInfo(oldUser, googleUser);
        }
    }

    /**
     * A failed photo update aborts the login by signing out of both services.
     */
    private void onProfilePictureUpdated(final User user, final User gUser, @NonNull Task<Void> task) {
        if (task.isSuccessful()) {
            AppLogger.debug("User profile picture update");
            updateGoogleUserInfo(user, gUser);
        } else {
            showError(task.getException(), "Error updating user profile picture");
            firebaseAuth.signOut(); // sign out
            signOutGoogle();
        }
    }

    /**
     * A record whose primary login is already "google" finishes the login; any other record gets
     * primaryLogin, googleEmail and a server updatedAt time merged in, leaving its other children
     * as they are.
     */
    private void updateGoogleUserInfo(User user, User gUser) {
        String primaryLoginType = user.getPrimaryLogin();
        if (primaryLoginType.contentEquals("google")) { // logged in with google already
            onLoginSuccess();
        } else { // User data update
            Map<String, Object> childUpdates = new HashMap<>();
            childUpdates.put("primaryLogin", "google");
            childUpdates.put("googleEmail", gUser.getEmail());
            childUpdates.put("updatedAt", ServerValue.TIMESTAMP);
            usersReference.child(getCurrentUserId()).updateChildren(childUpdates).addOnCompleteListener(this, new OnCompleteListener<Void>() {
                @Override
                public void onComplete(@NonNull Task<Void> task) {
                    onUserDataUpdated(task);
                }
            });
        }
    }

    /**
     * Last step of the existing-user path; failure signs out of both services like the other
     * steps.
     */
    private void onUserDataUpdated(@NonNull Task<Void> task) {
        if (task.isSuccessful()) {
            AppLogger.debug("User data updated");
            onLoginSuccess();
        } else {
            showError(task.getException(), "Error updating user data");
            firebaseAuth.signOut(); // sign out
            signOutGoogle();
        }
    }

    /**
     * Safe to call before any snackbar exists, since the field starts null.
     */
    private void dismissSnackbar() {
        if (snackbar != null) {
            snackbar.dismiss();
        }
    }

    protected void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    private void showNoInternet() {
        showMessage(this.getString(R.string.noInternetConnection));
    }

    /**
     * The auth listener is added on each start, and the permission check runs each time, which
     * restarts location updates that onStop stopped.
     */
    @Override
    protected void onStart() {
        super.onStart();
        firebaseAuth.addAuthStateListener(authListener);

        // RuntimePermission
        checkLocationPermission();
    }

    /**
     * Not granted: shows the rationale when the system advises it, otherwise requests the
     * permission directly; granted: starts location updates.
     */
    private void checkLocationPermission() {
        if (ResourceHelper.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            AppLogger.debug("Permisison not granted");
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                AppLogger.debug("Show Permission Rationale");
                showLocationRationale();
            } else {
                requestLocationPermission();
            }
        } else {
            // permission granted, proceed to detect location
            AppLogger.debug("Permission already granted");
            fetchLocation();
        }
    }

    /**
     * The dialog's OK button uses rationaleClickListener, which asks for the permission again.
     */
    private void showLocationRationale() {
        PermissionRationaleDialog.show(this, getString(R.string.permission_rationale_location_dialog_title), R.drawable.ic_location_permission_dialog, getString(R.string.permission_rationale_location_text), getString(R.string.ok), rationaleClickListener);
    }

    /**
     * The snackbar stays until dismissed and is kept in the field so dismissSnackbar can remove it
     * later.
     */
    private void showPermissionDeniedSnackbar() {
        snackbar = Snackbar
                .make(mRelativeLayoutRootView, R.string.permission_rationale_location_text, Snackbar.LENGTH_INDEFINITE)
                .setAction(getString(R.string.menu_settings), view -> onSnackbarSettingsClick(view));
        snackbar.show();
    }

    private final String locationPermission = Manifest.permission.ACCESS_FINE_LOCATION;

    /**
     * Code 201 is the value onRequestPermissionsResult checks.
     */
    private void requestLocationPermission() {
        ActivityCompat.requestPermissions(this, new String[]{locationPermission}, 201);
    }

    private DialogInterface.OnClickListener rationaleClickListener = (dialog, which) -> onRationaleOk(dialog, which);

    /**
     * The permission request is made before the dialog is dismissed.
     */
    private void onRationaleOk(DialogInterface dialog, int which) {
        requestLocationPermission();
        dialog.dismiss();
    }

    /**
     * Fused updates are also stopped in onStop; repeating it here covers destruction without a
     * prior stop.
     */
    @Override
    protected void onDestroy() {
        stopLocationUpdates();
        super.onDestroy();
    }

    /**
     * Cancels the location wait, hides progress only if a search was loading and the cancel
     * reported success, and stops both location paths; the auth listener is removed to match
     * onStart.
     */
    @Override
    protected void onStop() {
        AppLogger.info("onStop");
        if (authListener != null) {
            firebaseAuth.removeAuthStateListener(authListener);
        }
        // cancel(true) interrupts the waiting thread; a cancelled AsyncTask does not run
        // onPostExecute, so no places load after the activity stops.
        boolean cancelled = locationTask.cancel(true);
        if (isLoading && cancelled) {
            hideProgress(); // the task was cancelled, so hide the progress bar too
        }
        stopLocationUpdates();
        stopNetworkLocation();
        super.onStop();
    }

    /**
     * Saved under the "configChanged" key that onCreate reads back into both flags.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("configChanged", gpsDialogShown);
    }

    /**
     * Opens the store app with a referrer if an activity can handle it, else the store web page,
     * and then stops the rating dialog from ever showing again.
     */
    private void onRateYes(DialogInterface dialog, int id) {
        Intent rateIntent = new Intent(Intent.ACTION_VIEW);
        rateIntent.setData(Uri.parse(getResources().getString(R.string.playStoreMarketIntent) + "&referrer=utm_source%3Dapp%26utm_medium%3Drate"));
        if (IntentLauncher.canResolve(this, rateIntent)) {
            startActivity(rateIntent);
        } else {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.playStoreUrl) + "&referrer=utm_source%3Dapp%26utm_medium%3Drate"))); // Fall back to the store web page
        }
        prefs.edit().putBoolean(neverShowFeedbackKey, true).apply();
        trackEvent("FeedbackAlert", "rate", "sure");
        HashMap<String, String> actionMap = new HashMap<>();
        actionMap.put("action", "sure");
        logEventWithParams("rating_prompt_displayed", actionMap);
    }

    /**
     * Only sets the never-show flag; the activity stays open.
     */
    private void onRateNever(DialogInterface dialog, int id) {
        prefs.edit().putBoolean(neverShowFeedbackKey, true).apply();
        trackEvent("FeedbackAlert", "rate", "never");
        HashMap<String, String> actionMap = new HashMap<>();
        actionMap.put("action", "never");
        logEventWithParams("rating_prompt_displayed", actionMap);
    }

    /**
     * Cancels the dialog and repeats Back, which now finds the count reset to 0, stores 1 and
     * leaves through the normal back handling.
     */
    private void onRateLater(DialogInterface dialog, int id) {
        dialog.cancel();
        trackEvent("FeedbackAlert", "rate", "later");
        HashMap<String, String> actionMap = new HashMap<>();
        actionMap.put("action", "later");
        logEventWithParams("rating_prompt_displayed", actionMap);
        onBackPressed();
    }

    /**
     * The buttons map to onRateYes, onRateNever and onRateLater; cancelling the dialog leaves the
     * activity open.
     */
    private void showFeedbackDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.feedback))
                .setMessage(getString(R.string.feedbackMessage))
                .setCancelable(true)
                .setPositiveButton(getString(R.string.sure), (dialog, id) -> onRateYes(dialog, id))
                .setNeutralButton(getString(R.string.never), (dialog, id) -> onRateNever(dialog, id))
                .setNegativeButton(getString(R.string.later), (dialog, id) -> onRateLater(dialog, id));
        builder.create().show();
    }

    private final String neverShowFeedbackKey = "neverShowFeedbackDialog";

    /**
     * While loading, Back only hides progress. Otherwise, unless the never flag is set, a counter
     * starting at 3 decides: the first press shows the rating dialog and resets it to 0, the next
     * three presses store 1, 2 and 3 and leave, and the fourth shows the dialog again.
     */
    @Override
    public void onBackPressed() {
        if (isLoading) {
            // If isLoading is true, we know the progress bar is showing, so we hide it if Back is pressed. User can then perform any action they like.
            hideProgress();
            return;
        }
        boolean neverShow = prefs.getBoolean(neverShowFeedbackKey, false);
        if (!isLoading) {
            if (!neverShow) {
                int feedbackCount = prefs.getInt("feedbackDialog", 3);
                if (feedbackCount >= 3) {
                    // show rating/feedback dialog
                    showFeedbackDialog();
                    prefs.edit().putInt("feedbackDialog", 0).apply();
                } else {
                    prefs.edit().putInt("feedbackDialog", feedbackCount + 1).apply();
                    super.onBackPressed();
                }
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * Clears any progress left from a search that opened a results screen, which also resets
     * isLoading.
     */
    @Override
    protected void onResume() {
        super.onResume();
        hideProgress();
    }

    /**
     * Intents arriving within 5 ms of the last handled one are dropped; example: two arriving 3 ms
     * apart handle only the first.
     */
    @Override
    public void onNewIntent(Intent intent) {
        if ((System.currentTimeMillis() - lastNewIntentTime) > 5) { // prevents the same intent from being handled twice in a row
            lastNewIntentTime = System.currentTimeMillis();
            setIntent(intent); // so getIntent() will always return most upto date intent
            handleIntent(intent);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            drawerLayout.openDrawer(GravityCompat.START);
        }
        return true;
    }

    /**
     * Code 5 returns from preferences, 21 from the location settings resolution and 3 from Google
     * sign-in; each is checked independently.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AppLogger.debug("onActivityResult");
        if (requestCode == 5) {
            AppLogger.debug("onLogoutCode %d", resultCode);
            // After preferences report RESULT_OK with no Firebase user, slot 1 goes back to the
            // login fragment without signing out of Google.
            if (resultCode == Activity.RESULT_OK) {
                AppLogger.debug("onLogoutCode Result OK");
                if (getCurrentUser() == null) {
                    showLoginFragment(false);
                }
            }
        }
        if (requestCode == 21) { //REQUEST_CHECK_SETTINGS
            // Declining the location settings resolution shows the location-disabled dialog again.
            if (resultCode != Activity.RESULT_OK) {
                showLocationDisabledDialog();
            }
        }
        if (requestCode == 3) { // RC_SIGN_IN
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleSignInResult(result);
        }
    }

    /**
     * A successful result logs the account and photo URI details and continues to Firebase
     * sign-in; a failed one only hides the login fragment's progress dialog.
     */
    private void handleSignInResult(GoogleSignInResult result) {
        AppLogger.debug("handleSignInResult: %b", result.isSuccess());
        if (result.isSuccess()) {
            GoogleSignInAccount acct = result.getSignInAccount();
            Uri uri = acct.getPhotoUrl();
            AppLogger.debug("encodedPath: %s", uri.getEncodedPath());
            AppLogger.debug("userInfo: %s", uri.getEncodedUserInfo());
            AppLogger.debug("encodedQuery: %s", uri.getEncodedQuery());
            AppLogger.debug("LastPathSegment: %s", uri.getLastPathSegment());
            AppLogger.debug("Query: %s", uri.getQuery());
            for (String segment: uri.getPathSegments()) {
                AppLogger.debug("Segment: %s", segment);
            }
            AppLogger.debug(acct.getDisplayName());
            AppLogger.debug(acct.getPhotoUrl().toString());
            AppLogger.debug(acct.getId());
            AppLogger.debug(acct.getEmail());
            AppLogger.debug(acct.getGrantedScopes().toString());
            AppLogger.debug(acct.getServerAuthCode());
            firebaseSignInWithGoogle(acct); // log it in to Firebase
        } else {
            AppLogger.debug("signed out.");
            if (loginFragment != null) {
                loginFragment.hideProgressDialog();
            }
        }
    }

    /**
     * The activity registers itself as the listener so placeResultsView keeps up with later
     * preference edits.
     */
    private void loadPreferences() {
        placeResultsView = prefs.getString("prefPlaceResultsView", "default");
        prefs.registerOnSharedPreferenceChangeListener(this);
    }

    // Keeps the results view in sync when the user changes it in the preferences
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPrefs, String key) {
        if (key.contentEquals("prefPlaceResultsView")) {
            placeResultsView = sharedPrefs.getString("prefPlaceResultsView", "default");
        }
    }

    /**
     * Hands sharing to IntentLauncher and records it in both analytics calls.
     */
    private void shareApp() {
        IntentLauncher.shareApp(this);
        trackEvent("home menu item click", "click", "share");
        logEvent("share_app");
    }

    /**
     * Entry from the explore fragment; without location permission the rationale is shown and the
     * snackbar cleared instead of searching.
     */
    @Override
    public void onSubCategoryClick(int position, String text) {
        if (ResourceHelper.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            showLocationRationale();
            dismissSnackbar();
        } else {
            selectCategory(position, text);
        }
    }

    /**
     * Called by the fragments and by the end of each login chain: downloads personal places, swaps
     * slot 1 to the profile fragment and shows it, then hides the login fragment separately
     * because showFragment no longer reaches it.
     */
    @Override
    public void onLoginSuccess() {
        // The signed-in user's personal places are brought down from the remote copy.
        startService(new Intent(this, PersonalPlacesDownloadService.class));
        if (loginFragment != null) {
            loginFragment.hideProgressDialog();
        }
        fragments[1] = profileFragment;
        fragmentTags[1] = "profileFragmentTag";
        showFragment(1, false);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);

        transaction.hide(loginFragment); // Hide the login fragment once logged in
        transaction.commit();
        updateDrawerHeader();
    }

    /**
     * Called by the login fragment; the sign-in result returns to onActivityResult with code 3.
     */
    @Override
    public void onGoogleSignInStarted() {
        startGoogleSignIn();
    }

    /**
     * Swaps slot 1 back to the login fragment, removes the profile fragment, resets the added
     * places count to 0, returns to explore with its drawer item checked and refreshes the header;
     * with logout true the Google session is signed out first.
     */
    private void showLoginFragment(boolean logout) {
        if (logout) {
            signOutGoogle();
        }
        fragments[1] = loginFragment;
        fragmentTags[1] = "loginFragmentTag";
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.remove(profileFragment); // Remove the profile fragment; the field still holds it.
        transaction.commit();
        // Reset the number of added places
        prefs.edit().putInt("prefNumPlacesAdded", 0).apply();
        // Showing explore adds nothing, and the login fragment is only added when slot 1 is shown
        // later.
        showFragment(0, false);
        navigationView.getMenu().findItem(R.id.drawer_explore).setChecked(true);
        selectedMenuItem = navigationView.getMenu().findItem(R.id.drawer_explore);
        updateDrawerHeader();
    }

    /**
     * Setting isLoading here is what gates selectCategory and the Back key.
     */
    private void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
        progressBarHome.setVisibility(View.VISIBLE);
        isLoading = true;
    }

    /**
     * Hides both progress views, dismisses the search dialog if showing and clears isLoading;
     * called on every result, error, resume and Back during loading.
     */
    private void hideProgress() {
        progressBar.setVisibility(View.INVISIBLE);
        progressBarHome.setVisibility(View.INVISIBLE);
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        isLoading = false;
    }

    /**
     * Shared by both location paths; each non-null fix becomes the current location and makes the
     * view model recompute the explore list type, whose LiveData updates the explore fragment.
     */
    @Override
    public void onLocationChanged(Location location) {
        if (location != null) {
            LastLocationProvider.setLocation(location);
            viewModel.figureOutExploreListType();
        }
    }

    /**
     * The last known fix is stored at once without refreshing the explore list; later updates come
     * through locationCallback on the main looper every 30 s or 15 m.
     */
    private void requestLocationUpdates() {
        fusedLocationClient.getLastLocation().addOnSuccessListener(location -> { // access the last known location through a callback object.
            if (location != null) {
                LastLocationProvider.setLocation(location);
            }
        }).addOnFailureListener(e -> AppLogger.error(e, "Error getting location"));
        fusedLocationClient.requestLocationUpdates(locationRequest,
                locationCallback,
                Looper.getMainLooper());
    }

    /**
     * Null-checked because fusedLocationClient exists only with Play Services; removes the
     * callback registered in requestLocationUpdates.
     */
    private void stopLocationUpdates() {
        AppLogger.info("stopGooglePlayServicesLocationUpdatesAndDisconnect");
        if (fusedLocationClient != null) {
            fusedLocationClient.removeLocationUpdates(locationCallback);
        }
    }

    /**
     * 30 seconds between updates, 15 metres minimum displacement and high accuracy; also the
     * request checkLocationSettings validates.
     */
    private void createLocationRequest() {
        locationRequest = LocationRequest.create();
        locationRequest.setInterval(30000);
        locationRequest.setSmallestDisplacement(15); // in meters
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    /**
     * Forwards only the newest fix of each batch to onLocationChanged.
     */
    private LocationCallback locationCallback = new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult locationResult) {
            super.onLocationResult(locationResult);
            onLocationChanged(locationResult.getLastLocation());
        }
    };

    /**
     * Only failure is handled: a satisfied check does nothing more, and a failure goes to
     * handleResolvableException.
     */
    private void checkLocationSettings() {
        LocationSettingsRequest settingsRequest = new LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest)
                .build();

        SettingsClient client = LocationServices.getSettingsClient(this);
        Task<LocationSettingsResponse> task = client.checkLocationSettings(settingsRequest);
        // Use the returned Task to determine whether the settings are satisfied
        task.addOnFailureListener(this, e -> handleResolvableException(e));
    }

    /**
     * A resolvable failure shows the system dialog, whose answer arrives in onActivityResult with
     * code 21; any other failure, or one whose dialog can't start, opens the location settings
     * screen instead.
     */
    private void handleResolvableException(Exception e) {
        if (e instanceof ResolvableApiException) {
            // Location settings is not satisfied, but this can be fixed
            // by showing the user a dialog.
            try {
                // Show the dialog and check the result in onActivityResult().
                ResolvableApiException resolvable = (ResolvableApiException) e;
                resolvable.startResolutionForResult(HomeActivity.this, 21);
            } catch (IntentSender.SendIntentException sendEx) {
                AppLogger.error(sendEx, "Error resolving location settings resolution");
                openLocationSettings();
            }
        } else {
            AppLogger.error(e, "Not ResolvableApiException for location settings");
            openLocationSettings();
        }
    }

    /**
     * Starts the Google account picker; the result comes back with request code 3.
     */
    private void startGoogleSignIn() {
        Intent intent = Auth.GoogleSignInApi.getSignInIntent(googleApiClient);
        startActivityForResult(intent, 3);
    }

    /**
     * Signs out the Google client only; callers that also need Firebase signed out do that
     * separately.
     */
    private void signOutGoogle() {
        Auth.GoogleSignInApi.signOut(googleApiClient).setResultCallback(status -> AppLogger.debug("signed out."));
    }

    /**
     * Runs after LocationWaitTask: with a fix it starts a keyword search or a category load in the
     * view model, whose result arrives through observeViewModel; without one it hides progress and
     * reports the location as unavailable.
     */
    private void onLocationResolved() {
        if (locationProgressDialog != null && locationProgressDialog.isShowing()) {
            locationProgressDialog.dismiss();
        }
        Location location = LastLocationProvider.getLocation();
        if (location != null) {
            if (searchCategory.contentEquals(LastLocationProvider.keywordSearchCategory)) {
                viewModel.searchByKeyword(searchQuery);
            } else
                viewModel.loadCategory(searchCategory);

            // Show progress dialog
            progressDialog = new ProgressDialog(HomeActivity.this); // Declared as a field so hideProgress() can dismiss it
            progressDialog.setTitle(getString(R.string.wamming) + " \"" + searchQuery + "\"");
            progressDialog.setMessage(getString(R.string.pleaseWait));
            progressDialog.setCancelable(true);
            // The dialog is built on every resolved search but shown only when the category is
            // exactly "search".
            if (searchCategory.contentEquals("search")) {
                progressDialog.show();
            }

        } else {
            hideProgress();
            Toast.makeText(getBaseContext(), getString(R.string.locationUnavailable), Toast.LENGTH_SHORT).show();
            trackEvent("Location unavailable", "", "");
        }
    }

    private void setCurrentLocation(Location location) {
        LastLocationProvider.setLocation(location);
    }

    /**
     * Explicit "camera", "list" or "map" settings choose the activity; any other value uses
     * "prefsLastView", where "prefsLastViewList" gives list, "prefsLastViewMap" gives map and
     * everything else, including a missing value, gives the AR view.
     */
    private void openPlaceView(SearchQuery query) {
        Intent i;
        if (placeResultsView.contentEquals("camera")) {
            i = PlacesARActivity.createIntent(this, query);
        } else if (placeResultsView.contentEquals("list")) {
            i = PlacesListActivity.Companion.createIntent(this, query);
        } else if (placeResultsView.contentEquals("map")) {
            i = PlacesMapActivity.Companion.createIntent(this, query);
        } else { // User selected "Ask me each time". Check last view
            String lastView = prefs.getString("prefsLastView", "prefsLastViewAR");
            if (lastView.contentEquals("prefsLastViewList")) {
                i = PlacesListActivity.Companion.createIntent(this, query);
            } else if (lastView.contentEquals("prefsLastViewMap")) {
                i = PlacesMapActivity.Companion.createIntent(this, query);
            } else { // even if prefsLastViewAR, start AR
                i = PlacesARActivity.createIntent(this, query);
            }
        }
        // The intent is started through ResourceHelper with no options bundle.
        ResourceHelper.startActivity(this, i, null);
    }

    /**
     * Heritage path: the view model loads heritage places and reports through getUiEvents to
     * handlePlacesState, while the tap is logged to both analytics calls.
     */
    private void openCategory() {
        showProgress();
        viewModel.loadHeritagePlaces();
        trackEvent("home list item click", "click", LastLocationProvider.heritageCategoryName);
        Bundle bundle = new Bundle();
        bundle.putString("category", LastLocationProvider.heritageCategoryName);
        FirebaseTracker.INSTANCE.logEvent(this, "places_search", bundle);
    }

    /**
     * Fills the drawer header and wires the header and item clicks; runs after Firebase setup
     * because updateDrawerHeader needs it.
     */
    private void initViews() {
        drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        navigationView = (NavigationView) findViewById(R.id.navigation_view);
        Menu nMenu = navigationView.getMenu();
        nMenu.findItem(R.id.drawer_explore).setChecked(true);
        selectedMenuItem = navigationView.getMenu().findItem(R.id.drawer_explore);

        View headerLayout = navigationView.getHeaderView(0); // 0-based index
        drawerUsername = (TextView) headerLayout.findViewById(R.id.drawerHeaderUsername);
        drawerEmail = (TextView) headerLayout.findViewById(R.id.drawerHeaderEmail);
        drawerUserPic = (ImageView) headerLayout.findViewById(R.id.drawerHeaderUserpic);

        updateDrawerHeader();

        RelativeLayout drHeadLayout = (RelativeLayout) headerLayout.findViewById(R.id.drawerHeaderLayout);
        // A header tap opens the account slot, which is the login or profile fragment depending on
        // who is signed in.
        drHeadLayout.setOnClickListener(v -> onDrawerHeaderClick(v));

        // Menu item click listener
        navigationView.setNavigationItemSelectedListener(item -> onDrawerItemSelected(item));
    }

    /**
     * Unchecks the current item and clears selectedMenuItem, then switches fragments 300 ms later,
     * after closeDrawers has begun.
     */
    private void onDrawerHeaderClick(View view) {
        drawerLayout.closeDrawers();
        if (selectedMenuItem != null) {
            selectedMenuItem.setChecked(false);
        }
        selectedMenuItem = null; // no drawer menu item selected
        new Handler().postDelayed(() -> showAccountFragmentFromMenu(), 300);
    }

    private void showAccountFragmentFromMenu() {
        showFragment(1, false);
        invalidateOptionsMenu();
    }

    /**
     * Closes the drawer first and posts most screen changes 300 ms later; always returns true so
     * the tap counts as handled.
     */
    private boolean onDrawerItemSelected(final MenuItem menuItem) {
        // Highlight the selected item and close the drawer
        drawerLayout.closeDrawers();
        switch (menuItem.getItemId()) {
            case R.id.drawer_explore: {
                if (selectedMenuItem != null) {
                    selectedMenuItem.setChecked(false);
                }
                selectedMenuItem = menuItem;
                menuItem.setChecked(true);

                new Handler().postDelayed(() -> showExploreFragment(), 300);
                break;
            }
            // Signed in with permission opens personal places; signed in without permission shows
            // the rationale; signed out unchecks the current item and shows the login slot.
            case R.id.drawer_personal_places: {
                if (getCurrentUser() != null) {
                    if (ResourceHelper.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        showLocationRationale();
                    } else {
                        // permission granted, proceed to open personal places
                        new Handler().postDelayed(() -> openPersonalPlaces(), 300);
                    }
                } else { // no user logged in
                    if (selectedMenuItem != null) {
                        selectedMenuItem.setChecked(false);
                    }
                    new Handler().postDelayed(() -> showAccountFragmentFromMenu(), 300);
                }
                break;
            }
            // Preferences open for a result with code 5, which onActivityResult checks for a
            // signed-out user.
            case R.id.menu_settings: {
                new Handler().postDelayed(() -> openPreferences(), 300);
                trackEvent("home menu item click", "click", "preferences");
                break;
            }
            case R.id.menu_help: {
                new Handler().postDelayed(() -> openHelp(), 300);
                trackEvent("home menu item click", "click", "help");
                break;
            }
            case R.id.menu_share: {
                shareApp();
                break;
            }
            case R.id.menu_rate: {
                IntentLauncher.rateApp(this);
                trackEvent("home menu item click", "click", "rate");
                logEvent("rate_app");
                break;
            }
            case R.id.menu_upgrade: {
                IntentLauncher.openUpgradePage(this);
                trackEvent("home menu item click", "click", "upgrade");
                logEvent("upgrade");
                break;
            }
            default:
                break;
        }
        return true;
    }

    /**
     * Explore is slot 0; the options menu is rebuilt after the switch.
     */
    private void showExploreFragment() {
        showFragment(0, false); // Explore Fragment
        invalidateOptionsMenu();
    }

    /**
     * Only reached with a signed-in user and location permission, checked in onDrawerItemSelected.
     */
    private void openPersonalPlaces() { // already logged in
        Intent intent = PersonalPlacesListActivity.createIntent(this);
        startActivity(intent);
        invalidateOptionsMenu();
    }

    /**
     * Code 5 links the return to the signed-out check in onActivityResult.
     */
    private void openPreferences() {
        Intent intent = new Intent(this, PrefsActivity.class);
        startActivityForResult(intent, 5);
    }

    private void openHelp() {
        Intent intent = new Intent(this, HelpActivity.class);
        startActivity(intent);
    }

    // Waits up to five seconds for a location fix, then continues on the UI thread
    private class LocationWaitTask extends AsyncTask<String, Integer, String> {
        /**
         * Polls LastLocationProvider every 2 seconds while no fix exists and less than 5000 ms
         * have passed; with no fix the checks fall at 0, 2000 and 4000 ms and the loop ends at
         * 6000 ms, while a fix arriving at 2500 ms is seen at the 4000 ms check.
         */
        @Override
        protected String doInBackground(String... urls) {
            long startTime = System.currentTimeMillis();
            while ((System.currentTimeMillis() - startTime < 5000) && (LastLocationProvider.getLocation() == null)) {
                try {
                    // An interrupt from cancel(true) is printed and the loop keeps polling until
                    // the time limit.
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        /**
         * Back on the UI thread, onLocationResolved decides between loading places and reporting
         * no location.
         */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            onLocationResolved();

        }

        /**
         * The fetching dialog is always created so onLocationResolved can dismiss it, but shown
         * only when no fix exists yet.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            locationProgressDialog = new ProgressDialog(HomeActivity.this);
            locationProgressDialog.setMessage(HomeActivity.this.getString(R.string.fetchingLocation));

            if (LastLocationProvider.getLocation() == null) {
                locationProgressDialog.show();
            }
        }
    }

}
