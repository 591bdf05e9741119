/*
 * Runs place searches end to end under Robolectric against a local PlacesServer, whose URL each
 * test hands to the app through a system property. search wires the places graph by hand from its
 * factories: repositories for Google, HERE, OSM, Mapbox and Groupon share the location, language,
 * radius, count, cache, distance and logger dependencies, and a DataSourceSelector picks among
 * them. at sets the device position before a search. The tests check the chosen source, the list
 * rows built from a result, the radius preference, deals without coordinates and a stopped server.
 */
package unnamed

import android.content.Context
import android.content.ContextWrapper
import android.location.Location
import androidx.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider
import com.evmebex.pridezo.feature.explore.data.model.DealRaw
import com.evmebex.pridezo.feature.explore.data.model.GrouponPlacesResponseRaw
import com.evmebex.pridezo.feature.explore.data.model.MerchantRaw
import com.evmebex.pridezo.feature.explore.data.model.OptionRaw
import com.evmebex.pridezo.feature.explore.data.model.RedemptionLocationRaw
import com.evmebex.pridezo.feature.explore.presentation.list.CategoryFormatter
import com.evmebex.pridezo.feature.explore.presentation.list.PlacesListItemViewEntityMapper
import com.evmebex.pridezo.feature.explore.presentation.list.PlacesListState
import com.evmebex.pridezo.feature.explore.presentation.list.PlacesListViewEntityMapper
import com.evmebex.pridezo.feature.explore.presentation.list.sensor.SensorData
import com.pridezo.base.location.LocationFactory
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import places.server.PlacesServer

/**
 * Places searches through the program's sources against the places server replacement.
 */
@RunWith(RobolectricTestRunner::class)
class PlacesSearchTest {
    /**
     * Robolectric's application context; search takes the app components from it even when another
     * context is passed for the edition.
     */
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val server = PlacesServer(0)

    @Before
    fun startServer() {
        server.start()
        // Set after start, and before any search builds the graph, so url() names the running
        // server.
        System.setProperty(NetworkModule.PLACES_SERVER, server.url())
    }

    @After
    fun stopServer() {
        // Clearing the property keeps the URL from carrying into later tests; in
        // unreachableServerIsANetworkError the server was already stopped, so stop runs twice.
        server.stop()
        System.clearProperty(NetworkModule.PLACES_SERVER)
    }

    /**
     * Sets the device position for the searches that follow; a test calls it again to move to
     * another area.
     */
    private fun at(latitude: Double, longitude: Double) =
        LastLocationProvider.setLocation(Location("test").apply { this.latitude = latitude; this.longitude = longitude })

    /** The places graph as PlacesListComponent joins it, for the given app context (edition). */
    private fun search(query: SearchQuery, appContext: Context = context): PlacesResult = runBlocking {
        // Components come from the real context while ctx gives appContext, so only the language
        // provider, distance formatter and edition resolver see a wrapped context such as the paid
        // one.
        val app = AppComponents.getComponent(context)
        val ctx = javax.inject.Provider { appContext }
        val prefs = javax.inject.Provider { app.sharedPreferences() }
        val dispatchers = javax.inject.Provider { app.coroutineDispatchers() }
        // A new LazyCacheHolder is made on each get, and a new provider on each search call, so
        // one search's cache is not reachable from the next.
        val cache = javax.inject.Provider { LazyCacheHolder<Action, PlacesSearchCacheValue>() }
        val logger = javax.inject.Provider { app.eventLogger() }
        val location = LocationFactory.getInstance()
        // These radius, count, language and distance objects are shared by every repository below
        // that takes them.
        val radius = RadiusPreferencesFactory.create(prefs)
        val count = GetNumberOfPlacesPrefFactory.create(prefs)
        val language = LanguageProviderFactory.create(ctx)
        val distance = DistanceFormatterFactory.create(ctx, location)
        val google = PlacesRepositoryImplFactory.create(PlacesServiceFactory.create { app.placesRetrofit() },
            PlacesResultDomainMapperFactory.create(PlaceDomainMapperFactory.create(LocationDomainMapperFactory.create(),
                PlaceCategoryDomainMapperFactory.create(), dispatchers), dispatchers),
            radius, count, location, language, cache, distance, logger)
        val here = ComposedFactory.create(HeritageApiFactory.create { app.heritageRetrofit() },
            HeritageDatabaseFactory.create(HeritageCacheFactory.create(), radius, dispatchers), HeritageCacheFactory.create(),
            location, language, count, radius, cache, distance, logger)
        val osm = OsmPlacesRepositoryFactory.create(DataServiceFactory.create { app.osmRetrofit() },
            OsmPlacesDomainMapperFactory.create(OsmPlaceCategoryMapperFactory.create(), dispatchers),
            OsmPlaceCategoryMapperFactory.create(), location, language, radius, count, DefaultNetworkFactory.create(), cache, distance, logger)
        // Unlike the other repositories, Mapbox's takes no place count.
        val mapbox = MapBoxPlacesRepositoryFactory.create(MapBoxServiceFactory.create { app.mapboxRetrofit() },
            MapBoxPlacesMapperFactory.create(MapBoxCategoryMapperFactory.create(), dispatchers), MapBoxCategoryMapperFactory.create(),
            location, language, radius, DefaultNetworkFactory.create(), cache, distance, logger)
        // Groupon gets both an international and a US service, and its radius comes through
        // GrouponRadiusProvider wrapped around the shared preference.
        val groupon = GrouponRepositoryImplFactory.create(RetrofitServiceFactory.create { app.grouponInternationalRetrofit() },
            GrouponUsServiceFactory.create { app.grouponUsRetrofit() },
            GrouponPlacesMapperFactory.create(GrouponCategoryMapperFactory.create(), distance), GrouponCategoryMapperFactory.create(),
            GrouponRadiusProviderFactory.create(radius), count, location, language, GrouponApiFactory.create(location),
            CurrentCategoryResolverFactory.create(location), cache, distance, logger)
        // The selector holds all five repositories and picks one per query from the edition and
        // the HERE and Mapbox area checks.
        val selector = DataSourceSelectorFactory.create(PlacesRepositoriesFactory.create(google, here, osm, mapbox, groupon),
            EditionResolverFactory.create(ctx), LocationInHereAreaCheckerFactory.create(location, dispatchers),
            MapboxAreaCheckerFactory.create(location, dispatchers))
        ViewModelCacheFactory.create(selector).get().execute(query)
    }

    /**
     * A failed search makes this cast throw ClassCastException, failing the test there.
     */
    private fun PlacesResult.success() = this as PlacesResult.SuccessResult

    @Test
    fun categorySearchGivesListRowsNearestFirstWithDistanceCategoryAndRating() {
        at(51.5074, -0.1278) // London: HERE in the free edition
        val result = search(SearchQuery.CategoryQuery(PlaceCategory.RESTAURANT)).success()
        assertEquals(PlaceSource.HERE, result.source)
        // Compared as a set because the result's order isn't checked here; the rows below check
        // the nearest-first order.
        assertEquals(setOf("Riverside Grill", "Thames Bistro", "Soho Kitchen", "Northern Trattoria"), result.places.map { it.name }.toSet())

        // The list mapper is built by hand with formatters at the current location, turning the
        // domain result into list rows.
        val rows = PlacesListViewEntityMapper(PlacesListItemViewEntityMapper(DistanceFormatter(context, LocationFactory.getInstance().get()),
            LocaleNumberFormatter(), CategoryFormatter(context), ColorFromRating(context),
            RelativeBearingCalculator(BearingToPlaceCalculator(LocationFactory.getInstance().get()))))
            .mapPlacesList(result, SensorData(0.0, 0)) as PlacesListState.Content
        assertEquals(listOf("Riverside Grill", "Thames Bistro", "Soho Kitchen", "Northern Trattoria"), rows.places.map { it.placeName })
        // 59 m is below a kilometre, so it stays in metres; the farthest place, at 6.1 km, takes
        // one decimal.
        assertEquals("59 m", rows.places[0].formattedDistanceFromCurrentLoc)
        assertEquals("6.1 km", rows.places[3].formattedDistanceFromCurrentLoc)
        assertEquals("RESTAURANT", rows.places[0].formattedCategoriesList)
        // The third row's rating text is the placeholder "  -  ", spaces included.
        assertEquals("  -  ", rows.places[2].rating!!.formattedRating)
        // With HERE as the source, no Google attribution is shown.
        assertTrue(!rows.isGoogleAttributionVisible)
    }

    @Test
    fun sourceIsChosenByEditionAreaAndCategory() {
        at(35.6762, 139.7650) // Tokyo: Mapbox, except transport stops
        assertEquals(PlaceSource.MAPBOX, search(SearchQuery.CategoryQuery(PlaceCategory.RESTAURANT)).success().source)
        assertEquals(PlaceSource.OSM, search(SearchQuery.CategoryQuery(PlaceCategory.TRAIN_STATION)).success().source)
        at(39.9142, 116.4120) // Beijing: OSM, Google for places of worship
        assertEquals(PlaceSource.OSM, search(SearchQuery.CategoryQuery(PlaceCategory.RESTAURANT)).success().source)
        val church = search(SearchQuery.CategoryQuery(PlaceCategory.CHURCH)).success()
        assertEquals(PlaceSource.GOOGLE to listOf("Wangfujing Church"), church.source to church.places.map { it.name })
        at(40.7570, -73.9850) // New York deals: the US deals service
        val deals = search(SearchQuery.DealQuery(DealType.EAT_DRINK)).success()
        assertEquals(PlaceSource.GROUPON, deals.source)
        // A deal place opens an external link to its deal.
        assertEquals(Place.Action.OpenExternal("https://deals.example/N1"), deals.places.first { it.id == "N1" }.action)
        at(51.5074, -0.1278) // the paid edition searches Google everywhere
        // Only the package name changes; passed as appContext, it reaches the edition resolver
        // while the components still come from the real context.
        val paid = object : ContextWrapper(context) { override fun getPackageName() = PREMIUM_PACKAGE }
        assertEquals(PlaceSource.GOOGLE, search(SearchQuery.KeywordQuery("grill"), paid).success().source)
    }

    @Test
    fun radiusPreferenceLimitsEverySource() {
        // commit writes at once, so the radius of 1000, stored as text, is in place before the
        // search reads the preferences.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("prefRadius", "1000").commit()
        at(51.5074, -0.1278)
        // Three of the four London restaurants; the fourth lies 6.1 km away in the first test.
        assertEquals(3, search(SearchQuery.CategoryQuery(PlaceCategory.RESTAURANT)).success().places.size)
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("prefRadius", "300").commit()
        // At 300 the box spans 1.3 × 300 = 390 m around the location, leaving one Beijing
        // restaurant.
        at(39.9142, 116.4120) // OSM box: 1.3 x radius around the location
        assertEquals(listOf("Wangfujing Dumplings"), search(SearchQuery.CategoryQuery(PlaceCategory.RESTAURANT)).success().places.map { it.name })
        at(51.0, -0.5) // nothing near: no results
        // A search with no place is an ErrorResult, compared here by equals instead of going
        // through success().
        assertEquals(PlacesResult.ErrorResult(ErrorType.ZERO_RESULTS), search(SearchQuery.CategoryQuery(PlaceCategory.BAR)))
    }

    @Test
    fun dealsWithoutALocatedRedemptionPlaceAreLeftOut() {
        at(40.7570, -73.9850)
        // Builds a raw deal with one option and one redemption location at the given coordinates,
        // which may be null.
        fun deal(id: String, lat: Double?, lng: Double?) = DealRaw(id, "https://deals.example/$id", MerchantRaw(id, "Deal $id", null),
            listOf(OptionRaw("1", listOf(RedemptionLocationRaw(1, null, null, lat, lng, null, null, null, null)))))
        val mapper = GrouponPlacesMapper(GrouponCategoryMapper(), DistanceFormatter(context, LocationFactory.getInstance().get()))

        // N2's redemption location has no coordinates, so only N1 is mapped.
        val result = mapper.mapResponse(GrouponPlacesResponseRaw(listOf(deal("N1", 40.758, -73.985), deal("N2", null, null))), DealType.EAT_DRINK)
        assertEquals(listOf("N1"), result.success().places.map { it.id })
    }

    @Test
    fun unreachableServerIsANetworkError() {
        // Stopped before the search, so the request can't connect; stopServer stops it again
        // afterwards.
        server.stop()
        at(51.5074, -0.1278)
        assertEquals(PlacesResult.ErrorResult(ErrorType.NO_NETWORK), search(SearchQuery.CategoryQuery(PlaceCategory.CAFE)))
    }
}
