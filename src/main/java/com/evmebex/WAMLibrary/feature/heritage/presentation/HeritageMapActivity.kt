/*
 * Shows heritage places as markers on a Google Map and lets the user switch to the AR or list
 * screen through the toolbar spinner. onCreate binds views, injects dependencies, works out the
 * camera box size and asks the map fragment for its map asynchronously. Loading starts only once
 * onMapReady supplies the GoogleMap, so googleMap is set by the time markers are added. Each
 * loaded place becomes a marker that carries its entity as its tag, the camera is animated to fit
 * all of them, and tapping an info window reads that tag to open HeritageDetailsActivity. The
 * my-location layer is turned on when the map is ready or the screen resumes, and off on pause.
 */
package com.EvmeBex.WAMLibrary.feature.heritage.presentation

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.View
import android.widget.AdapterView
import android.widget.Spinner
import androidx.appcompat.widget.Toolbar
import app.EvmeBex.WorldAroundMeLite.R
import butterknife.BindView
import butterknife.ButterKnife
import com.EvmeBex.WAMLibrary.PrideZo
import com.EvmeBex.WAMLibrary.feature.heritage.presentation.details.HeritageDetailsActivity
import com.EvmeBex.WAMLibrary.ui.base.BaseResultsViewActivity
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import javax.inject.Inject
import kotlin.math.min
import unnamed.Category
import unnamed.ComponentBuilder
import unnamed.CompositeDisposable
import unnamed.HeritagePlace
import unnamed.HeritageRepository
import unnamed.Logger
import unnamed.MainThreadScheduler
import unnamed.ResultConsumer
import unnamed.ResultMapper
import unnamed.Schedulers

/**
 * MissingPermission is suppressed because isMyLocationEnabled is set in onMapReady, onPause and
 * onResume, and no permission check appears in this class.
 */
@SuppressLint("MissingPermission")
class HeritageMapActivity: BaseResultsViewActivity(), OnMapReadyCallback, GoogleMap.OnInfoWindowClickListener {

    @BindView(R.id.toolbar) lateinit var toolbar: Toolbar
    @BindView(R.id.toolbar_spinner) lateinit var toolbarSpinner: Spinner
    @Inject lateinit var getAllHeritagePlaces: HeritageRepository
    @Inject lateinit var heritagePlaceMapViewEntityMapper: HeritagePlaceMapViewEntityMapper
    /**
     * Null until onMapReady runs; onPause and onResume use safe calls because they can run before
     * the map arrives.
     */
    private var googleMap: GoogleMap? = null
    private val markerIcons = ArrayList<Bitmap>()

    private val compositeDisposible: CompositeDisposable by lazy { CompositeDisposable() }
    /**
     * Side length in pixels of the square box the camera fits the markers into; set once in
     * onCreate.
     */
    private var mapPadding = 0

    private val navigationSpinnerListener = object : AdapterView.OnItemSelectedListener {

        override fun onNothingSelected(adapterView: AdapterView<*>) {}

        // Works like the list screen's listener: 0 opens the AR screen and 1 opens the list
        // through its IntentFactory, both with FLAG_ACTIVITY_CLEAR_TOP. Position 2, which is
        // passed to setupResultsToolbar below, starts nothing, and the fade transition is applied
        // in every case.
        override fun onItemSelected(adapterView: AdapterView<*>, view: View, position: Int, id: Long) {
            if (position == 0) {
                val intent = Intent(this@HeritageMapActivity, HeritageARActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                startActivity(intent)
                trackNavigation("Map Navigation Spinner", "ar", Category.HERITAGE_AROUND_ME_MENU)
            } else if (position == 1){
                val intent = HeritageListActivity.createIntent(this@HeritageMapActivity)
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                startActivity(intent)
                trackNavigation("Map Navigation Spinner", "list", Category.HERITAGE_AROUND_ME_MENU)

            }
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        }
    }

    companion object IntentFactory {

        fun createIntent(context: Context): Intent {
            return Intent(context, HeritageMapActivity::class.java)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_events_map)
        ButterKnife.bind(this)

        ComponentBuilder.builder()
                .addFeatureComponent((application as PrideZo).initAds())
                .build().inject(this)

        val eventTitle = getString(R.string.heritage_title)
        setupResultsToolbar(toolbar, toolbarSpinner, R.layout.actionbar_spinner_title_view, 2, eventTitle, navigationSpinnerListener)

        markerIcons.add(loadBitmap(R.drawable.ic_map_marker_art))
        markerIcons.add(loadBitmap(R.drawable.ic_map_marker_congress))
        markerIcons.add(loadBitmap(R.drawable.ic_map_marker_entertainment))
        markerIcons.add(loadBitmap(R.drawable.ic_map_marker_faire))
        markerIcons.add(loadBitmap(R.drawable.ic_map_marker_kids))
        markerIcons.add(loadBitmap(R.drawable.ic_map_marker_live_genoa))
        markerIcons.add(loadBitmap(R.drawable.ic_map_marker_music))
        markerIcons.add(loadBitmap(R.drawable.ic_map_marker_sports))
        markerIcons.add(loadBitmap(R.drawable.ic_map_marker_theatre))

        val metrics = resources.displayMetrics
        val actionbarHeight = resources.getDimensionPixelSize(R.dimen.ab_height)
        // Takes the smaller of the screen width and the height left after two action-bar heights,
        // so the box fits in both directions. Example: a 1080×1920 screen with a 168 px ab_height
        // gives min(1080, 1920 − 336) = 1080.
        mapPadding = min(metrics.widthPixels, metrics.heightPixels - 2 * actionbarHeight)
        val mapFragment = supportFragmentManager
                .findFragmentById(R.id.map) as SupportMapFragment
        // Loading waits for onMapReady, because markers and the camera can't be used until this
        // callback delivers the map.
        mapFragment.getMapAsync(this)

        setupAdBanner("Events Map")
    }

    override fun onDestroy() {
        compositeDisposible.b()
        super.onDestroy()
    }

    override fun onInfoWindowClick(marker: Marker) {
        // Each marker added in displayMapMarkers has its HeritagePlaceMapViewEntity as its tag; a
        // marker with any other tag would make this cast throw.
        val item = marker.tag as HeritagePlaceMapViewEntity
        Logger.a("Map info window clicked: $item")

        startActivity(HeritageDetailsActivity.createIntent(this@HeritageMapActivity, item.id))
        sendTrackingEvent("places_click", mapOf("view" to "map",
                "category" to Category.HERITAGE_PLACE_CATEGORY,
                "place_name" to item.name))
    }

    override fun onMapReady(googleMap: GoogleMap) {
        this.googleMap = googleMap
        // Turned on here as well as in onResume, because the map may arrive after onResume has
        // already run while googleMap was still null.
        googleMap.isMyLocationEnabled = true
        loadHeritagePlaces()
    }

    override fun onPause() {
        super.onPause()
        // The location layer is off while the screen is paused; onResume turns it back on.
        googleMap?.run { isMyLocationEnabled = false }
    }

    override fun onResume() {
        super.onResume()
        googleMap?.run { isMyLocationEnabled = true }
        // Records this screen as the last results view by writing the key and value directly, not
        // through saveLastResultsView as the list screen does.
        val pref = PreferenceManager.getDefaultSharedPreferences(this@HeritageMapActivity)
        val editor = pref.edit()
        editor.putString("prefsLastView", "prefsLastViewMap")
        editor.apply()
    }

    private fun loadHeritagePlaces() {
        // Same chain as the list screen, but it maps to HeritagePlaceMapViewEntity; the first
        // consumer draws the markers and the second shows the error.
        compositeDisposible.b(getAllHeritagePlaces.getAll()
                .b(Schedulers.a())
                .d(object : ResultMapper<List<HeritagePlace>, List<HeritagePlaceMapViewEntity>> {
                    override fun apply(list: List<HeritagePlace>): List<HeritagePlaceMapViewEntity> {
                        val eventListViewEntities = ArrayList<HeritagePlaceMapViewEntity>(list.size)
                        for (event in list) {
                            eventListViewEntities.add(heritagePlaceMapViewEntityMapper.map(event))
                        }
                        return eventListViewEntities
                    }
                })
                .a(MainThreadScheduler.a())
                .a(object : ResultConsumer<List<HeritagePlaceMapViewEntity>> {
                    override fun a(heritagePlaces: List<HeritagePlaceMapViewEntity>) {
                        displayMapMarkers(heritagePlaces)
                        Logger.a("Map Heritage Places $heritagePlaces")
                    }
                }, object: ResultConsumer<Throwable> {
                    override fun a(throwable: Throwable) {
                        showError(throwable)
                    }
                }))
    }

    private fun displayMapMarkers(eventList: List<HeritagePlaceMapViewEntity>) {
        Logger.c("displayMapMarkers")
        // Collects each marker position so that the camera can be fitted to all of them at the
        // end.
        val builder = LatLngBounds.Builder()
        for (event in eventList) {
            val markerOpts = MarkerOptions()
            // Every marker gets the same icon, and the bitmap is loaded again for each place.
            markerOpts.icon(BitmapDescriptorFactory.fromBitmap(loadBitmap(R.drawable.map_north_pennines_heritage)))
            markerOpts.position(LatLng(
                    event.location.latitude,
                    event.location.longitude))
            markerOpts.title("\u200E" + event.name)
            markerOpts.snippet(event.description)
            markerOpts.visible(true)
            val marker = googleMap!!.addMarker(markerOpts)
            // The tag lets onInfoWindowClick recover the entity behind a tapped marker.
            marker.tag = event
            builder.include(markerOpts.position)
            googleMap!!.setOnInfoWindowClickListener(this)
        }
        // LatLngBounds.Builder.build() throws when no point has been included, so an empty result
        // returns here and leaves the camera where it is.
        if (eventList.isEmpty()) return
        val bounds = builder.build()
        // This overload takes the width and height of the area the bounds must fit, both
        // mapPadding here, plus 50 px of padding. With the 1080 example, the markers are fitted
        // into a 1080×1080 area with 50 px kept clear at its edges.
        val cameraUpdate = CameraUpdateFactory.newLatLngBounds(bounds, mapPadding, mapPadding, 50)
        googleMap!!.animateCamera(cameraUpdate)
    }

    private fun showError(throwable: Throwable) {
        // Unlike the list screen, the error reaches the user as a toast showing the throwable's
        // localized message.
        showToast(throwable.localizedMessage)
    }
}
