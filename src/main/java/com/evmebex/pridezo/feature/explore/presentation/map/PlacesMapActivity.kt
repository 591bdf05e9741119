/*
 * Shows the results of one SearchQuery as markers on a Google map, with a toolbar spinner that
 * switches to the AR or list view of the same query. onCreate builds the toolbar, injects
 * dependencies, creates the view model and asks for the map; onMapReady then restores the saved
 * map type, observes the view-model state and only then requests places. Each Content state adds
 * tagged markers and fits the camera to them, and an info-window click reads the tag back to open
 * details or a URL and log the click. The "mapType" preference is shared by onMapReady and
 * toggleMapType.
 */
package com.evmebex.pridezo.feature.explore.presentation.map

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.Spinner
import androidx.appcompat.widget.Toolbar
import androidx.core.app.NavUtils
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.EvmeBex.WorldAroundMeLite.R
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.evmebex.pridezo.feature.explore.presentation.ar.PlacesARActivity
import com.evmebex.pridezo.feature.explore.presentation.list.PlacesListActivity
import com.evmebex.pridezo.ui.base.BaseResultsViewActivity
import javax.inject.Inject
import kotlin.math.min
import unnamed.AppComponents
import unnamed.AppConstants
import unnamed.AppLogger
import unnamed.ErrorDisplay
import unnamed.FirebaseTracker
import unnamed.IntentLauncher
import unnamed.MapMarkerUtils
import unnamed.Place
import unnamed.PlaceLabels
import unnamed.PlaceNavigator
import unnamed.PlacesMapComponent
import unnamed.ResourceHelper
import unnamed.SearchQuery

class PlacesMapActivity : BaseResultsViewActivity(), OnMapReadyCallback {
    companion object {
        private const val EXTRA_SEARCH_PARAMS = "place_search_params"

        /**
         * The query travels as a parcelable extra; searchParams reads it back and throws if it is
         * absent.
         */
        fun createIntent(
            context: Context,
            placesSearchRequestParams: SearchQuery
        ): Intent {
            return Intent(context, PlacesMapActivity::class.java).apply {
                putExtra(EXTRA_SEARCH_PARAMS, placesSearchRequestParams)
            }
        }

        /**
         * Assigning flags replaces any flags on the intent rather than adding to them;
         * createIntent sets none, so only FLAG_ACTIVITY_CLEAR_TOP remains.
         */
        fun createClearTopIntent(
            context: Context,
            placesSearchRequestParams: SearchQuery
        ): Intent {
            return createIntent(
                context,
                placesSearchRequestParams
            ).apply {
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            }
        }
    }

    @Inject
    lateinit var sharedPreferences: SharedPreferences

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Position 0 opens AR and 1 opens the list; any other position, such as the 2 that onResume
     * selects for this map view, does nothing, so that selection starts no activity.
     */
    private val itemSelectedListener = object : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            when (position) {
                0 -> startArActivity()
                1 -> startListActivity()
            }
        }

        override fun onNothingSelected(parent: AdapterView<*>?) = Unit
    }

    private lateinit var viewModel: PlacesMapViewModel

    /**
     * Lazy, so it is first read after the intent is set; a missing extra makes requireNotNull
     * throw IllegalArgumentException at that point.
     */
    private val searchParams: SearchQuery by lazy {
        requireNotNull(
            intent.getParcelableExtra<SearchQuery>(
                EXTRA_SEARCH_PARAMS
            )
        )
    }

    private var googleMap: GoogleMap? = null

    /**
     * Computed once per activity and shared by every marker; when it is null, each marker gets its
     * own icon instead.
     */
    private val markerBitmap: Bitmap? by lazy {
        MapMarkerUtils.getPlaceTypeMarker(this, getPlaceType())
    }

    /**
     * The fallback gets the categories joined with ", ", e.g. ["cafe", "bar"] becomes "cafe, bar".
     */
    private fun createMarkerIcon(placeCategories: List<String>) = markerBitmap
        ?: MapMarkerUtils.getMapMarker(
            this,
            placeCategories.joinToString(),
            getPlaceType()
        )

    /**
     * A keyword query and any other type not matched above fall to the SEARCH constant.
     */
    private fun getPlaceType(): String = with(searchParams) {
        when (this) {
            is SearchQuery.CategoryQuery -> category.key
            is SearchQuery.DealQuery -> AppConstants.DEAL
            else -> AppConstants.SEARCH
        }
    }

    /**
     * Used as an expression with no else, so every SearchQuery type needs a branch here to
     * compile.
     */
    private fun getToolbarTitle(): String = with(searchParams) {
        when (this) {
            is SearchQuery.CategoryQuery -> PlaceLabels.getPlaceKeyLabel(
                this@PlacesMapActivity,
                this.category.key
            )
            is SearchQuery.KeywordQuery -> this.keyword
            is SearchQuery.DealQuery -> getString(R.string.deals)
        }
    }

    private fun applyViewState(
        viewState: PlacesMapViewState,
        googleMap: GoogleMap
    ) {
        when (viewState) {
            is PlacesMapViewState.Content -> showPlaceMarkers(
                viewState,
                googleMap
            )
            is PlacesMapViewState.Error -> ErrorDisplay.show(
                this,
                viewState.reason
            )
        }
    }

    /**
     * Fills the lateinit sharedPreferences and viewModelFactory; it must run before either is read
     * in onCreate or onMapReady.
     */
    private fun injectDependencies() {
        PlacesMapComponent.builder()
            .appComponent(AppComponents.getComponent(applicationContext))
            .build()
            .inject(this)
    }

    private fun startArActivity() {
        ResourceHelper.startActivity(
            this,
            PlacesARActivity.createIntentWithFlags(
                this,
                searchParams
            ),
            null
        )
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    private fun startListActivity() {
        ResourceHelper.startActivity(
            this,
            PlacesListActivity.createClearTopIntent(this, searchParams), null
        )
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    /**
     * The tag is the item entity set when the marker was added, so the cast holds for markers
     * created by showPlaceMarkers.
     */
    private fun handleMarkerClick(marker: Marker) {
        (marker.tag as PlacesMapItemViewEntity).also {
            AppLogger.log("Place marker clicked: $it")

            val action = it.action
            // Actions other than ShowDetails and OpenExternal open nothing, but the click is still tracked below.
            if (action == Place.Action.ShowDetails) {
                PlaceNavigator.navigateToPlaceDetails(
                    this,
                    it.placeName,
                    it.placeId,
                    it.distanceFromCurrentLocInMetres,
                    searchParams.typeName,
                    it.location.latitude,
                    it.location.longitude
                )
            } else if (action is Place.Action.OpenExternal) {
                IntentLauncher.openUrl(this, action.target)
            }

            trackPlaceClick(it)
        }
    }

    private fun setupToolbar() {
        (findViewById<View>(R.id.placesMapToolbar) as Toolbar).also { toolbar ->
            setupToolbarWithSpinner(
                toolbar,
                findViewById<View>(R.id.placesMapToolbar).findViewById<Spinner>(R.id.toolbarSpinner),
                R.layout.actionbar_spinner_title_view,
                2,
                getToolbarTitle(),
                itemSelectedListener
            )
        }
    }

    private fun showPlaceMarkers(
        viewState: PlacesMapViewState.Content,
        googleMap: GoogleMap
    ) {
        // Every marker position and the user location feed the bounds; with no places and no user
        // location, build() throws IllegalStateException.
        LatLngBounds.Builder().also { builder ->
            viewState.places.forEach {
                val marker = MarkerOptions().apply {
                    icon(BitmapDescriptorFactory.fromBitmap(createMarkerIcon(it.categoriesList)))
                    position(LatLng(it.location.latitude, it.location.longitude))
                    // Prefixing U+200E, the left-to-right mark, makes the title start in
                    // left-to-right direction.
                    title("\u200E${it.placeName}")
                    snippet(it.formattedShortAddress)
                    visible(true)
                }

                // The entity is stored on the marker so a later info-window click can recover it.
                googleMap.addMarker(marker).also { newMarker ->
                    newMarker.setTag(it)
                    builder.include(marker.position)
                }
            }

            viewState.userLocation?.also {
                builder.include(LatLng(it.latitude, it.longitude))
            }

            // Example: width 1080, height 2340 and ab_height 168 give 2340 − 336 = 2004, so min is
            // 1080 and the bounds are fitted into a 1080×1080 area with 50 px padding.
            val bounds = builder.build()
            val deviceWidth = resources.displayMetrics.widthPixels
            val actionbarSize = resources.getDimensionPixelSize(R.dimen.ab_height)
            val deviceHeight = resources.displayMetrics.heightPixels.minus(actionbarSize.times(2))
            val min = min(deviceWidth, deviceHeight)

            googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, min, min, 50))
        }

        // Reacts to info-window taps, not marker taps, and is set again on each Content state.
        googleMap.setOnInfoWindowClickListener(object : GoogleMap.OnInfoWindowClickListener {
            override fun onInfoWindowClick(marker: Marker) {
                handleMarkerClick(marker)
            }
        })
    }

    /**
     * Stores true for normal and false for hybrid; any map type other than normal switches to
     * normal.
     */
    private fun toggleMapType() {
        googleMap?.also {
            if (it.mapType == GoogleMap.MAP_TYPE_NORMAL) {
                it.mapType = GoogleMap.MAP_TYPE_HYBRID
                sharedPreferences.edit().putBoolean("mapType", false).apply()
            } else {
                it.mapType = GoogleMap.MAP_TYPE_NORMAL
                sharedPreferences.edit().putBoolean("mapType", true).apply()
            }
        }
    }

    private fun trackPlaceClick(placeEntity: PlacesMapItemViewEntity) {
        val params = mapOf(
            "view" to "map",
            "category" to searchParams.typeName,
            "place_name" to placeEntity.placeName
        )

        FirebaseTracker.logEventWithParams(this, "places_click", params)
    }

    //region LIFECYCLE
    @SuppressLint("MissingPermission")
    override fun onMapReady(googleMap: GoogleMap) {
        this.googleMap = googleMap

        // With no saved value the default true selects the normal map.
        if (sharedPreferences.getBoolean("mapType", true)) {
            googleMap.mapType = GoogleMap.MAP_TYPE_NORMAL
        } else {
            googleMap.mapType = GoogleMap.MAP_TYPE_HYBRID
        }
        // The my-location layer needs a granted location permission at runtime; the annotation
        // only silences the lint check.
        googleMap.isMyLocationEnabled = true

        // Observing starts only once the map exists, so applyViewState always has a map to draw
        // on; the observer follows this activity's lifecycle.
        viewModel.state.observe(
            this,
            Observer { applyViewState(it, googleMap) }
        )

        // Called after the observer is attached so the resulting state is delivered to it.
        viewModel.getPlacesForRequestParam(searchParams)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_places_map)

        setupToolbar()
        injectDependencies()

        // Needs viewModelFactory, which injectDependencies has just set.
        viewModel = ViewModelProvider(
            this,
            viewModelFactory
        ).get(PlacesMapViewModel::class.java)

        (supportFragmentManager.findFragmentById(R.id.placesMap) as SupportMapFragment).getMapAsync(this)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.map_menu, menu)
        return true
    }

    /**
     * Returns true for every item, including ids not handled here.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> NavUtils.navigateUpFromSameTask(this)
            R.id.mapChangeType -> toggleMapType()
        }
        return true
    }

    /**
     * Reselects position 2 so the spinner shows this view on return, and records the map as the
     * last view under "prefsLastViewMap".
     */
    override fun onResume() {
        super.onResume()
        findViewById<View>(R.id.placesMapToolbar)
            .findViewById<Spinner>(R.id.toolbarSpinner)
            .setSelection(2)
        saveLastViewPreference("prefsLastViewMap")
    }
    //endregion
}
