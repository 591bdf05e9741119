/*
 * Opens PlacesListActivity for a search query at a chosen position, with a local PlacesServer
 * answering. The tests check the rows' order, distance, type, address, rating text and colour, the
 * compass arrow, the attribution, the saved last-view preference, the toolbar spinner and the
 * Intents a tapped row starts. Each test starts the server and sets its property first, and
 * removes both afterwards. Setup also gives the device an accelerometer and a magnetic field
 * sensor; one test removes the second to show the list still fills. open pumps the main looper
 * until rows appear, then lays the list out at a fixed size.
 */
package com.evmebex.pridezo.feature.explore.presentation.list

import android.app.Application
import android.content.Intent
import android.content.IntentFilter
import android.content.ComponentName
import android.hardware.Sensor
import android.hardware.SensorManager
import android.location.Location
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.EvmeBex.WorldAroundMeLite.R
import com.evmebex.pridezo.feature.explore.presentation.ar.PlacesARActivity
import com.evmebex.pridezo.feature.explore.presentation.map.PlacesMapActivity
import com.evmebex.pridezo.feature.upgrade.UpgradeToProActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSensor
import org.robolectric.shadows.SensorEventBuilder
import places.server.PlacesServer
import unnamed.DealType
import unnamed.LastLocationProvider
import unnamed.NetworkModule
import unnamed.PlaceCategory
import unnamed.SearchQuery

/** The places list, started from its Intent on places from the places server replacement. */
@RunWith(RobolectricTestRunner::class)
class PlacesListActivityTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * JUnit makes a new instance for each test, so each test gets its own server, started in start
     * and stopped in stop.
     */
    private val server = PlacesServer(0)

    @Before
    fun start() {
        server.start()
        System.setProperty(NetworkModule.PLACES_SERVER, server.url())
        // the device's compass: an accelerometer and a magnetic field sensor
        val sensors = shadowOf(app.getSystemService(SensorManager::class.java))
        // The arrow test sends its readings to whatever getDefaultSensor returns, which is one of
        // the sensors registered here.
        sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
        sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD))
    }

    @After
    fun stop() {
        server.stop()
        System.clearProperty(NetworkModule.PLACES_SERVER)
    }

    /** The list of [query] at a location, once its rows are shown. */
    private fun open(query: SearchQuery, latitude: Double, longitude: Double): Pair<PlacesListActivity, RecyclerView> {
        // Set before the activity is built; the distances and arrow directions are measured from
        // it.
        LastLocationProvider.setLocation(Location("test").apply { this.latitude = latitude; this.longitude = longitude })
        val activity = Robolectric.buildActivity(PlacesListActivity::class.java, PlacesListActivity.createIntent(app, query)).setup().get()
        val rows = activity.findViewById<RecyclerView>(R.id.recyclerPlacesList)
        // The search runs off the main thread; its result is posted back to it.
        for (i in 0 until 200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (rows.childCount > 0) break
            Thread.sleep(20)
        }
        // Measures and lays out the list with exact 480 by 800 specs, so its rows are bound at a
        // known size before the tests read them.
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        rows.layout(0, 0, 480, 800)
        return activity to rows
    }

    /**
     * Text of the child view with the given id, as a String, for short checks on a row.
     */
    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun restaurantsAreListedNearestFirstWithDistanceCategoryAndACompassArrow() {
        val (activity, rows) = open(SearchQuery.CategoryQuery(PlaceCategory.RESTAURANT), 51.5074, -0.1278)
        // Nearest first: Riverside Grill, 59 m from the London point, leads and Northern Trattoria
        // comes last.
        assertEquals(listOf("Riverside Grill", "Thames Bistro", "Soho Kitchen", "Northern Trattoria"),
            (0 until rows.childCount).map { rows.getChildAt(it).text(R.id.placesListItemName) })
        val first = rows.getChildAt(0)
        assertEquals("59 m", first.text(R.id.placesListItemDistance))
        assertEquals("RESTAURANT", first.text(R.id.placesListItemTypes))
        assertEquals("1 Strand, London", first.text(R.id.placesListItemShortAddress))
        // A place without a rating shows a dash padded by two spaces on each side.
        assertEquals("  -  ", first.text(R.id.placesListItemRating))
        assertEquals(View.GONE, activity.findViewById<View>(R.id.poweredbygoogle).visibility)
        // Home opens the list again next time when the results view preference asks for the last view used.
        assertEquals("prefsLastViewList", PreferenceManager.getDefaultSharedPreferences(app).getString("prefsLastView", null))

        // The arrow points at the place from the way the device faces: turned east, it turns by a quarter.
        val arrow = { rows.getChildAt(0).findViewById<ImageView>(R.id.placesListItemDirectionArrow).rotation }
        // The rotation before any sensor event is the reference the quarter turn is measured from.
        val north = arrow()
        val sensors = app.getSystemService(SensorManager::class.java)
        // The accelerometer reading is sent before the magnetic one, each to the listeners of the
        // default sensor of its type.
        for ((type, values) in listOf(Sensor.TYPE_ACCELEROMETER to floatArrayOf(0f, 0f, 9.81f), Sensor.TYPE_MAGNETIC_FIELD to floatArrayOf(-20f, 0f, -40f))) {
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensors.getDefaultSensor(type), values).build())
        }
        // Polls up to 100 times, 20 ms apart, until the rotation changes, since the new heading
        // reaches the row through the main looper.
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (arrow() != north) break
            Thread.sleep(20)
        }
        // The expected change is reference minus new rotation, about 90 degrees.
        assertEquals(90f, north - arrow(), 5f) // plus the magnetic declination, a degree or two in London

        // Places found through Google show its attribution.
        val (churches, _) = open(SearchQuery.CategoryQuery(PlaceCategory.CHURCH), 39.9142, 116.4120)
        assertEquals(View.VISIBLE, churches.findViewById<View>(R.id.poweredbygoogle).visibility)
    }

    @Test
    fun aDeviceWithoutACompassListsThePlaces() {
        val sensors = app.getSystemService(SensorManager::class.java)
        // Leaves only the accelerometer, so the list must fill without a heading; all four
        // restaurants still show.
        shadowOf(sensors).removeSensor(sensors.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD))
        val (_, rows) = open(SearchQuery.CategoryQuery(PlaceCategory.RESTAURANT), 51.5074, -0.1278)
        assertEquals(4, rows.childCount)
    }

    @Test
    fun theToolbarSpinnerOpensTheArAndMapViews() {
        val (activity, _) = open(SearchQuery.CategoryQuery(PlaceCategory.RESTAURANT), 51.5074, -0.1278)
        val spinner = activity.findViewById<Spinner>(R.id.toolbarSpinner)
        // Position 0 starts the AR view. Position 2 starts the map, whose Intent carries the query
        // under "place_search_params".
        spinner.setSelection(0)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(PlacesARActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        spinner.setSelection(2)
        shadowOf(Looper.getMainLooper()).idle()
        val map = shadowOf(activity).nextStartedActivity
        assertEquals(PlacesMapActivity::class.java.name, map.component!!.className)
        assertNotNull(map.getParcelableExtra<SearchQuery>("place_search_params"))
    }

    @Test
    fun aTappedPlaceOpensTheUpgradeScreenAndADealOpensTheBrowser() {
        val (activity, rows) = open(SearchQuery.CategoryQuery(PlaceCategory.RESTAURANT), 51.5074, -0.1278)
        rows.getChildAt(0).performClick()
        val upgrade = shadowOf(activity).nextStartedActivity
        assertEquals(UpgradeToProActivity::class.java.name, upgrade.component!!.className)
        // The upgrade Intent names where it came from as "place_details".
        assertEquals("place_details", upgrade.getStringExtra("upgrade_source_extra"))

        val browser = ComponentName("browser", "browser.Main")
        // A browser activity with an https VIEW filter is added, so a VIEW Intent for the deal's
        // link resolves on this device.
        shadowOf(app.packageManager).addActivityIfNotPresent(browser)
        shadowOf(app.packageManager).addIntentFilterForActivity(browser, IntentFilter(Intent.ACTION_VIEW).apply { addDataScheme("https") })
        // A deals query at a point in New York. Its first row has a link, and the first two rows
        // carry ratings.
        val (deals, dealRows) = open(SearchQuery.DealQuery(DealType.EAT_DRINK), 40.7570, -73.9850)
        dealRows.getChildAt(0).performClick()
        // Rated places are coloured by their rating.
        assertEquals(ContextCompat.getColor(app, R.color.FourPointFive), dealRows.getChildAt(0).findViewById<TextView>(R.id.placesListItemRating).currentTextColor)
        assertEquals(ContextCompat.getColor(app, R.color.FivePointZero), dealRows.getChildAt(1).findViewById<TextView>(R.id.placesListItemRating).currentTextColor)
        // Clicking the first deal row starts an ACTION_VIEW Intent on that deal's https URL.
        val link = shadowOf(deals).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, link.action)
        assertEquals(Uri.parse("https://deals.example/N1"), link.data)
    }
}
