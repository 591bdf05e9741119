/*
 * Shows heritage places as markers on a Google map and opens a place's details when its info
 * window is tapped. onCreate binds views, injects dependencies, sets up the toolbar spinner and
 * requests the map asynchronously. onMapReady stores the map and only then starts loading, so the
 * marker code always finds a map set. Places are fetched and mapped on the IO scheduler, then
 * markers are added and the camera is fitted on the main thread. The spinner switches to the AR or
 * list screens, and the lifecycle methods toggle the my-location layer and dispose of the pending
 * load.
 */
package com.evmebex.pridezo.feature.heritage.presentation

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.Spinner
import androidx.appcompat.widget.Toolbar
import androidx.preference.PreferenceManager
import app.EvmeBex.WorldAroundMeLite.R
import butterknife.BindView
import butterknife.ButterKnife
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.evmebex.pridezo.feature.heritage.presentation.details.HeritageDetailsActivity
import com.evmebex.pridezo.ui.base.BaseResultsViewActivity
import javax.inject.Inject
import unnamed.AppComponents
import unnamed.AppLogger
import unnamed.HeritageComponent as DaggerHeritageComponent
import io.reactivex.disposables.CompositeDisposable as DisposableBag
import unnamed.HeritageViewModel
import io.reactivex.schedulers.Schedulers as IoScheduler
import unnamed.LastLocationProvider
import io.reactivex.android.schedulers.AndroidSchedulers as MainThreadScheduler

/**
 * Silences lint's location-permission warning for the isMyLocationEnabled calls in this class.
 */
@SuppressLint("MissingPermission")
class HeritageMapActivity : BaseResultsViewActivity(), OnMapReadyCallback, GoogleMap.OnInfoWindowClickListener {
    @BindView(R.id.toolbar)
    lateinit var toolbar: Toolbar

    @BindView(R.id.toolbar_spinner)
    lateinit var toolbarSpinner: Spinner

    @Inject lateinit var getAllHeritagePlaces: HeritageViewModel
    @Inject lateinit var heritagePlaceMapViewEntityMapper: HeritagePlaceMapViewEntityMapper

    /**
     * Created on first use; onDestroy disposes it, which cancels a load that is still in flight.
     */
    private val disposables: DisposableBag by lazy { DisposableBag() }
    /**
     * Null until onMapReady runs; onResume and onPause use safe calls because they can run before
     * the map is ready.
     */
    private var googleMap: GoogleMap? = null
    private val markerIcons: MutableList<Bitmap> = ArrayList()
    /**
     * Set in onCreate and passed to the camera update as both the width and the height of the
     * bounds area, not as padding.
     */
    private var mapPaddingPixels = 0

    /**
     * Spinner index 0 opens the AR screen and index 1 the list screen; any other index starts
     * nothing but still applies the fade transition.
     */
    private val onItemSelectedListener = object: AdapterView.OnItemSelectedListener {
        override fun onItemSelected(adapterView: AdapterView<*>, view: View, position: Int, id: Long) {
            if (position == 0) {
                val intent = Intent(this@HeritageMapActivity, HeritageARActivity::class.java)
                // CLEAR_TOP finishes any screens above an existing instance of the target, so
                // switching views does not keep growing the back stack.
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                startActivity(intent)

                trackNavigation("Map Navigation Spinner", "ar", LastLocationProvider.HERITAGE_NAV_CATEGORY)
            } else if (position == 1) {
                val intent = HeritageListActivity.createIntent(this@HeritageMapActivity)
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                startActivity(intent)

                trackNavigation("Map Navigation Spinner", "list", LastLocationProvider.HERITAGE_NAV_CATEGORY)
            }
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        }

        override fun onNothingSelected(adapterView: AdapterView<*>) {

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_events_map)
        ButterKnife.bind(this)

        // Injection has to finish before onMapReady, since the load uses the injected view model
        // and mapper.
        DaggerHeritageComponent.builder()
            .appComponent(AppComponents.getComponent(applicationContext))
            .build()
            .inject(this)

        // Setup app bar
        setupToolbar(
            toolbar, toolbarSpinner, R.layout.actionbar_spinner_title_view,
            2, getString(R.string.heritage_title), onItemSelectedListener
        )

        markerIcons.add(loadBitmap(R.drawable.ic_map_marker_art))
        markerIcons.add(loadBitmap(R.drawable.ic_map_marker_congress))
        markerIcons.add(loadBitmap(R.drawable.ic_map_marker_entertainment))
        markerIcons.add(loadBitmap(R.drawable.ic_map_marker_faire))
        markerIcons.add(loadBitmap(R.drawable.ic_map_marker_kids))
        markerIcons.add(loadBitmap(R.drawable.ic_map_marker_live_genoa))
        markerIcons.add(loadBitmap(R.drawable.ic_map_marker_music))
        markerIcons.add(loadBitmap(R.drawable.ic_map_marker_sports))
        markerIcons.add(loadBitmap(R.drawable.ic_map_marker_theatre))

        // Takes the smaller of the screen width and the height left after two action-bar heights;
        // for example, 1080x1920 with a 168 px bar gives min(1080, 1920 - 336 = 1584) = 1080.
        mapPaddingPixels =
            resources.displayMetrics.widthPixels
                .coerceAtMost(
                    resources.displayMetrics.heightPixels - 2 * resources.getDimensionPixelSize(
                        R.dimen.ab_height
                    )
                )

        // The map arrives later through onMapReady, and no map call can be made before then.
        val mapFragment = supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment
        mapFragment.getMapAsync(this)
        setScreenName("Events Map")
    }

    /**
     * Turns the location layer back on after onPause switched it off, and records the map as the
     * last chosen view under prefsLastView.
     */
    override fun onResume() {
        super.onResume()
        googleMap?.isMyLocationEnabled = true

        // Save selected view in preferences
        val preferences = PreferenceManager.getDefaultSharedPreferences(this)
        val editor = preferences.edit()
        editor.putString("prefsLastView", "prefsLastViewMap")
        editor.apply()
    }

    override fun onPause() {
        super.onPause()
        googleMap?.isMyLocationEnabled = false
    }

    override fun onDestroy() {
        // Disposing first keeps the subscriber from adding markers after the activity is gone.
        disposables.dispose()
        super.onDestroy()
    }

    override fun onMapReady(googleMap: GoogleMap) {
        this.googleMap = googleMap
        // Loading starts here rather than in onCreate, so displayMapMarkers runs only once the map
        // field is set.
        this.googleMap!!.isMyLocationEnabled = true

        loadHeritagePlaces()
    }

    override fun onInfoWindowClick(marker: Marker) {
        // The tag is the entity stored by displayMapMarkers, so the cast holds for every marker
        // this class adds.
        val place = marker.tag as HeritagePlaceMapViewEntity
        AppLogger.info("Map info window clicked: $place")

        val intent = HeritageDetailsActivity.createIntent(this, place.id)
        startActivity(intent)

        trackEvent("places_click", mapOf(Pair("view", "map"),
            Pair("category", LastLocationProvider.HERITAGE_CATEGORY),
             Pair("place_name", place.name)
        ))
    }

    private fun loadHeritagePlaces() {
        // Fetching and entity mapping run on the IO scheduler; results come back on the main
        // thread because map markers may only be changed there, and errors go to showLoadError.
        val disposable = getAllHeritagePlaces.getAllPlaces()
                .subscribeOn(IoScheduler.io())
                .map { list -> list.map { heritagePlaceMapViewEntityMapper.map(it) } }
                .observeOn(MainThreadScheduler.mainThread())
                .subscribe({ list ->
                    displayMapMarkers(list)
                    AppLogger.info("Map Heritage Places $list")
                }, this::showLoadError)

        disposables.add(disposable)
    }

    private fun showLoadError(throwable: Throwable) {
        super.showError(throwable.localizedMessage)
    }

    private fun displayMapMarkers(heritagePlaces: List<HeritagePlaceMapViewEntity>) {
        AppLogger.debug("displayMapMarkers")

        // Collects each marker position so the camera can be fitted around all of them.
        val builder = LatLngBounds.Builder()
        for (heritagePlace in heritagePlaces) {
            val options = MarkerOptions()

            // Every marker gets this same drawable as its icon, whatever the place's category.
            options.icon(
                BitmapDescriptorFactory.fromBitmap(
                    loadBitmap(
                        R.drawable.map_north_pennines_heritage
                    )
                )
            )
            options.position(LatLng(heritagePlace.location.latitude, heritagePlace.location.longitude))
            // A leading U+200E left-to-right mark keeps the title laid out left to right in
            // right-to-left locales.
            options.title("\u200E" + heritagePlace.name)
            options.snippet(heritagePlace.address)
            options.visible(true)

            val marker = googleMap!!.addMarker(options)
            // The tag lets onInfoWindowClick recover the place behind the tapped marker.
            marker.tag = heritagePlace
            builder.include(options.position)


            googleMap!!.setOnInfoWindowClickListener(this)
        }
        val bounds = builder.build()
        // Fits all markers into a square of mapPaddingPixels per side with 50 px of padding;
        // giving explicit dimensions lets this run before the map view has been laid out.
        googleMap!!.moveCamera(
            CameraUpdateFactory.newLatLngBounds(
                bounds,
                mapPaddingPixels,
                mapPaddingPixels,
                50
            )
        )
    }

    companion object {
        /**
         * Builds the intent that other screens use to open this map view.
         */
        fun createIntent(context: Context): Intent {
            return Intent(context, HeritageMapActivity::class.java)
        }
    }
}
