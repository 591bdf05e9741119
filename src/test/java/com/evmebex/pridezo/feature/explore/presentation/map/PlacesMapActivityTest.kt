/*
 * Opens PlacesMapActivity for a search query at a chosen position, with a local PlacesServer
 * answering, and checks the GoogleMap it fills. The checks cover marker titles, snippets,
 * positions and tags, the camera target, the my-location layer, the map type toggle and its reuse
 * by the next map, the toolbar spinner, and info-window taps. open registers a getMapAsync
 * callback to capture the map, then pumps the main looper until markers appear. Each test sets the
 * server property before opening an activity and clears it afterwards.
 */
package com.evmebex.pridezo.feature.explore.presentation.map

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.location.Location
import android.net.Uri
import android.os.Looper
import android.widget.Spinner
import androidx.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider
import app.EvmeBex.WorldAroundMeLite.R
import com.evmebex.pridezo.feature.explore.presentation.ar.PlacesARActivity
import com.evmebex.pridezo.feature.explore.presentation.list.PlacesListActivity
import com.evmebex.pridezo.feature.upgrade.UpgradeToProActivity
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import places.server.PlacesServer
import unnamed.DealType
import unnamed.LastLocationProvider
import unnamed.NetworkModule
import unnamed.PlaceCategory
import unnamed.SearchQuery

/** The places map, started from its Intent on places from the places server replacement. */
@RunWith(RobolectricTestRunner::class)
class PlacesMapActivityTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val server = PlacesServer(0)

    @Before
    fun start() {
        server.start()
        System.setProperty(NetworkModule.PLACES_SERVER, server.url())
    }

    @After
    fun stop() {
        server.stop()
        System.clearProperty(NetworkModule.PLACES_SERVER)
    }

    /** The map of [query] at a location, once its markers are on it. */
    private fun open(query: SearchQuery, latitude: Double, longitude: Double): Pair<PlacesMapActivity, GoogleMap> {
        LastLocationProvider.setLocation(Location("test").apply { this.latitude = latitude; this.longitude = longitude })
        val activity = Robolectric.buildActivity(PlacesMapActivity::class.java, PlacesMapActivity.createIntent(app, query)).setup().get()
        // lateinit because the map is assigned only inside the getMapAsync callback; reading it
        // before that callback has run would throw.
        lateinit var map: GoogleMap
        (activity.supportFragmentManager.findFragmentById(R.id.placesMap) as SupportMapFragment).getMapAsync { map = it }
        // The search runs off the main thread; its result is posted back to it.
        for (i in 0 until 200) {
            // Idles before reading the markers, so the map callback and the posted search result
            // are both delivered. It runs up to 200 rounds of 20 ms.
            shadowOf(Looper.getMainLooper()).idle()
            if (map.markers.isNotEmpty()) break
            Thread.sleep(20)
        }
        return activity to map
    }

    @Test
    fun restaurantsStandAsMarkersInTheCameraAndTheMapTypeIsToggled() {
        val (activity, map) = open(SearchQuery.CategoryQuery(PlaceCategory.RESTAURANT), 51.5074, -0.1278)
        // Titles may begin with U+200E, the left-to-right mark, which is trimmed off before the
        // names are compared.
        assertEquals(listOf("Riverside Grill", "Thames Bistro", "Soho Kitchen", "Northern Trattoria"), map.markers.map { it.title.trimStart('\u200E') })
        val grill = map.markers[0]
        assertEquals("1 Strand, London", grill.snippet)
        assertEquals(LatLng(51.5079, -0.1281), grill.position)
        // The marker's tag holds the place's PlacesMapItemViewEntity, whose name matches the
        // title.
        assertEquals("Riverside Grill", (grill.tag as PlacesMapItemViewEntity).placeName)
        assertTrue(map.isMyLocationEnabled)
        // The camera takes in every place and the user: here and 6 km north, in Highgate.
        val target = map.cameraPosition.target
        // The target must lie north of the user's latitude and below 51.56, with a longitude
        // between -0.15 and -0.1235. That puts it between the user and the farthest place.
        assertTrue(target.latitude > 51.5074 && target.latitude < 51.5600 && target.longitude > -0.1500 && target.longitude < -0.1235)
        // Home opens the map again next time when the results view preference asks for the last view used.
        assertEquals("prefsLastViewMap", PreferenceManager.getDefaultSharedPreferences(app).getString("prefsLastView", null))

        assertEquals(GoogleMap.MAP_TYPE_NORMAL, map.mapType)
        // clickMenuItem runs the options-menu item as a tap. NORMAL becomes HYBRID here, and a
        // second tap further down turns it back.
        shadowOf(activity).clickMenuItem(R.id.mapChangeType)
        assertEquals(GoogleMap.MAP_TYPE_HYBRID, map.mapType)
        // The next map opens on the type last chosen.
        assertEquals(GoogleMap.MAP_TYPE_HYBRID, open(SearchQuery.CategoryQuery(PlaceCategory.RESTAURANT), 51.5074, -0.1278).second.mapType)
        shadowOf(activity).clickMenuItem(R.id.mapChangeType)
        assertEquals(GoogleMap.MAP_TYPE_NORMAL, map.mapType)
    }

    @Test
    fun theToolbarSpinnerOpensTheArAndListViews() {
        val (activity, _) = open(SearchQuery.CategoryQuery(PlaceCategory.RESTAURANT), 51.5074, -0.1278)
        val spinner = activity.findViewById<Spinner>(R.id.toolbarSpinner)
        spinner.setSelection(0)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(PlacesARActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        // Position 1 opens the list with FLAG_ACTIVITY_CLEAR_TOP. The flags are compared whole, so
        // no other flag may be set.
        spinner.setSelection(1)
        shadowOf(Looper.getMainLooper()).idle()
        val list = shadowOf(activity).nextStartedActivity
        assertEquals(PlacesListActivity::class.java.name, list.component!!.className)
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, list.flags)
    }

    @Test
    fun anInfoWindowOpensTheUpgradeScreenOrADealInTheBrowser() {
        val (activity, map) = open(SearchQuery.CategoryQuery(PlaceCategory.RESTAURANT), 51.5074, -0.1278)
        // Stands in for a tap on the first marker's info window. For a restaurant in this edition,
        // that starts the upgrade screen.
        map.performInfoWindowClick(map.markers[0])
        val upgrade = shadowOf(activity).nextStartedActivity
        assertEquals(UpgradeToProActivity::class.java.name, upgrade.component!!.className)
        assertEquals("place_details", upgrade.getStringExtra("upgrade_source_extra"))

        val browser = ComponentName("browser", "browser.Main")
        // A browser activity with an https VIEW filter is added, so the deal's VIEW Intent
        // resolves on this device.
        shadowOf(app.packageManager).addActivityIfNotPresent(browser)
        shadowOf(app.packageManager).addIntentFilterForActivity(browser, IntentFilter(Intent.ACTION_VIEW).apply { addDataScheme("https") })
        val (deals, dealMap) = open(SearchQuery.DealQuery(DealType.EAT_DRINK), 40.7570, -73.9850)
        // Tapping the first deal marker's info window opens that deal's https link as ACTION_VIEW.
        dealMap.performInfoWindowClick(dealMap.markers[0])
        val link = shadowOf(deals).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, link.action)
        assertEquals(Uri.parse("https://deals.example/N1"), link.data)
    }
}
