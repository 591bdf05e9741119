/*
 * Shows heritage places as markers on a Google map, and its toolbar spinner switches to the AR or
 * list view. onCreate binds views, injects the use case and the map-entity mapper, sizes the
 * camera area and asks the map fragment for its map. Loading starts only in onMapReady, once
 * googleMap is set. The use case and the mapping run on the IO scheduler, and displayMapMarkers
 * then runs on the Android scheduler, adding one tagged marker per place and fitting the camera
 * around them. onInfoWindowClick reads the tag back to open details, and onResume and onPause
 * switch the my-location layer on and off.
 */
package com.EvmeBex.WAMLibrary.ui.feature.heritage

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.preference.PreferenceManager
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.AdapterView
import android.widget.Spinner
import butterknife.BindView
import butterknife.ButterKnife
import app.EvmeBex.WorldAroundMeLite.R
import com.EvmeBex.WAMLibrary.PrideZo
import com.EvmeBex.WAMLibrary.ui.base.BaseResultsViewActivity
import com.EvmeBex.WAMLibrary.ui.feature.heritage.details.HeritageDetailsActivity
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import unnamed.AndroidScheduler
import unnamed.ComponentBuilder
import unnamed.CurrentLocation
import unnamed.GetAllHeritagePlacesUseCase
import unnamed.IoScheduler
import unnamed.Logger

@SuppressLint("MissingPermission")
class HeritageMapActivity : BaseResultsViewActivity(), GoogleMap.OnInfoWindowClickListener, OnMapReadyCallback {


    companion object Launcher {
        fun createIntent(context: Context): Intent {
            return Intent(context, HeritageMapActivity::class.java)
        }
    }


    /**
     * Holds the load subscription so onDestroy can dispose it, which stops markers from being
     * added after the activity is destroyed.
     */
    private val compositeDisposible: CompositeDisposable by lazy { CompositeDisposable() }


    /**
     * Null until onMapReady. The lifecycle methods use safe calls because they can run before the
     * map arrives.
     */
    private var googleMap: GoogleMap? = null
    private var mapPadding: Int = 0

    @BindView(R.id.toolbar) lateinit var toolbar: Toolbar
    @BindView(R.id.spinner) lateinit var toolbarSpinner: Spinner

    private val markerIcons = ArrayList<Bitmap>()

    @Inject lateinit var getAllHeritagePlaces: GetAllHeritagePlacesUseCase
    @Inject lateinit var heritagePlaceMapViewEntityMapper: HeritagePlaceMapViewEntityMapper

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_events_map)
        ButterKnife.bind(this)
        ComponentBuilder.builder()
                .dependencies((application as PrideZo).appComponent)
                .build()
                .inject(this)

        val title = getString(R.string.heritage_title)
        setupToolbarSpinner(toolbar, toolbarSpinner, R.layout.actionbar_spinner_title_view,
                2, title, spinnerListener)

        markerIcons.add(loadBitmap(R.drawable.ic_map_marker_art))
        markerIcons.add(loadBitmap(R.drawable.ic_map_marker_congress))
        markerIcons.add(loadBitmap(R.drawable.ic_map_marker_entertainment))
        markerIcons.add(loadBitmap(R.drawable.ic_map_marker_faire))
        markerIcons.add(loadBitmap(R.drawable.ic_map_marker_kids))
        markerIcons.add(loadBitmap(R.drawable.ic_map_marker_live_genoa))
        markerIcons.add(loadBitmap(R.drawable.ic_map_marker_music))
        markerIcons.add(loadBitmap(R.drawable.ic_map_marker_sports))
        markerIcons.add(loadBitmap(R.drawable.ic_map_marker_theatre))

        val mDisplayWidth = resources.displayMetrics.widthPixels
        val actionBarHeight = resources.getDimensionPixelSize(R.dimen.ab_height)
        // Removes twice the action bar height from the screen height before the smaller side is
        // chosen.
        val mDisplayHeight = resources.displayMetrics.heightPixels - actionBarHeight * 2
        // Example: a 1080×1920 display with a 168 px action bar gives 1920 − 336 = 1584, so the
        // value is min(1080, 1584) = 1080. It is later passed as both the width and the height of
        // the area the camera bounds must fit.
        mapPadding = Math.min(mDisplayWidth, mDisplayHeight)

        (supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment)
                .getMapAsync(this@HeritageMapActivity)

        trackScreen("Events Map")
    }

    override fun onResume() {
        super.onResume()
        // Turns back on the location layer that onPause switched off. Nothing happens while the
        // map is not ready yet.
        googleMap?.isMyLocationEnabled = true

        val sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this@HeritageMapActivity)
        val editor = sharedPrefs.edit()
        // Records this map view under "prefsLastView" in the default preferences, and apply writes
        // it in the background.
        editor.putString("prefsLastView", "prefsLastViewMap")
        editor.apply()
    }

    override fun onPause() {
        super.onPause()
        googleMap?.isMyLocationEnabled = false
    }
    override fun onDestroy() {
        compositeDisposible.dispose()
        super.onDestroy()
    }



    private val spinnerListener = object : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(adapterView: AdapterView<*>, view: View, position: Int, id: Long) {
            if (position == 0) {
                val i = Intent(this@HeritageMapActivity, HeritageARActivity::class.java)
                i.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                startActivity(i)
                recordNavigation("Map Navigation Spinner", "ar", CurrentLocation.trackingLabel)
            }  else if (position == 1) {
                val i = HeritageListActivity.createIntent(this@HeritageMapActivity)
                i.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                startActivity(i)
                recordNavigation("Map Navigation Spinner", "list", CurrentLocation.trackingLabel)
            }
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        }

        override fun onNothingSelected(adapterView: AdapterView<*>) {}
    }


    /**
     * Location is enabled here as well, because onResume may already have run while googleMap was
     * still null.
     */
    override fun onMapReady(googleMap: GoogleMap) {
        this.googleMap = googleMap
        googleMap.isMyLocationEnabled = true

        // The fetch starts only from here, so displayMapMarkers can rely on googleMap being set.
        fetchHeritagePlaces()
    }

    private fun fetchHeritagePlaces() {
        // subscribeOn puts the use case and the per-place mapping on the IO scheduler. observeOn
        // then brings the result to the Android scheduler, since markers and the camera must be
        // changed on the main thread.
        compositeDisposible.add(getAllHeritagePlaces.execute()
                .
                subscribeOn(IoScheduler.get()).
                map {list -> list.map { heritagePlaceMapViewEntityMapper.map(it)
                } }.
                observeOn(AndroidScheduler.get()).
                subscribe({
                    displayMapMarkers(it)
                    Logger.d("Map Heritage Places " + it)},
                        {reportLoadError(it)}))

    }

    private fun reportLoadError(t: Throwable) {
        // Errors are shown to the user through showMessage with the throwable's localized message.
        showMessage(t.localizedMessage)
    }


    private fun displayMapMarkers(eventEntities: List<HeritagePlaceMapViewEntity>) {

        Logger.i("displayMapMarkers")

        val builder = LatLngBounds.Builder()
        for(eventEntity in eventEntities) {
            val markerOptions = MarkerOptions()
            // Every marker uses the same heritage drawable, which is loaded again for each place.
            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(loadBitmap(R.drawable.map_north_pennines_heritage)))
            markerOptions.position(LatLng(eventEntity.coordinates.latitude, eventEntity.coordinates.longitude))
            // Prefixes the name with U+200E, the left-to-right mark, so the title is laid out left
            // to right.
            markerOptions.title('\u200E' + eventEntity.name)
            markerOptions.snippet(eventEntity.snippet)
            markerOptions.visible(true)
            val marker = googleMap!!.addMarker(markerOptions)
            // The tag carries the entity, so onInfoWindowClick can get it back from the marker.
            marker.tag = eventEntity
            builder.include(markerOptions.position)
            // Setting the listener again on each pass replaces the previous one, so only one
            // listener stays registered.
            googleMap!!.setOnInfoWindowClickListener(this)
        }

        // Returns before build because LatLngBounds.Builder.build throws when no point was
        // included. With no places, the camera stays where it is.
        if (eventEntities.isEmpty()) return
        val bounds = builder.build()
        // mapPadding is given as the width and height of the area, and 50 px is the padding inside
        // it, so the camera zooms until every included marker fits.
        val cameraUpdate = CameraUpdateFactory.newLatLngBounds(bounds, mapPadding, mapPadding, 50)
        googleMap!!.animateCamera(cameraUpdate)

    }

    override fun onInfoWindowClick(marker: Marker) {
        // Relies on each marker carrying its entity as a tag from displayMapMarkers. A marker
        // without one would make this cast throw.
        val event: HeritagePlaceMapViewEntity = marker.tag as HeritagePlaceMapViewEntity
        Logger.d("Map info window clicked: " + event)
        this@HeritageMapActivity.startActivity(HeritageDetailsActivity.createIntent(this, event.id))
    }
}
