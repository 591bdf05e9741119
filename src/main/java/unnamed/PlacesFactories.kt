/*
 * Wires the places search. Service factories turn Retrofit into API interfaces, and mapper and
 * preference factories build the repositories' helpers. The five repository factories feed
 * PlacesRepositoriesFactory's ordered set, and DataSourceSelectorFactory combines that set with
 * the edition and area checks into the selector behind PlacesListUseCase. Every Factory lambda
 * calls its providers' get() only when its own get() runs, so whether two objects share a
 * dependency depends on what those providers return.
 */
package unnamed

import android.content.Context
import android.content.SharedPreferences
import com.pridezo.base.location.CurrentLocationProvider
import dagger.internal.Factory
import javax.inject.Provider
import retrofit2.Retrofit

/*
 * Factories of the places graph (PlacesListComponent, PlacesMapComponent): each get() builds a new
 * instance from its providers' current values.
 */

object HeritageModule {
    /**
     * Takes a ready Retrofit and creates the interface proxy at once, with no Factory around it;
     * ApiModule below does the same for the Groupon international service.
     */
    fun provideHeritageApi(retrofit: Retrofit): HeritageApi = retrofit.create(HeritageApi::class.java)
}

object ApiModule {
    fun provideGrouponInternationalService(retrofit: Retrofit): GrouponInternationalService =
        retrofit.create(GrouponInternationalService::class.java)
}

object PlacesServiceFactory {
    /**
     * retrofit.get() runs inside the lambda, so Retrofit is resolved on each get(), and each get()
     * returns a new proxy from Retrofit.create. The next three service factories follow the same
     * pattern.
     */
    @JvmStatic fun create(retrofit: Provider<Retrofit>): Factory<PlacesService> =
        Factory { retrofit.get().create(PlacesService::class.java) }
}

object DataServiceFactory {
    @JvmStatic fun create(retrofit: Provider<Retrofit>): Factory<DataService> =
        Factory { retrofit.get().create(DataService::class.java) }
}

object MapBoxServiceFactory {
    @JvmStatic fun create(retrofit: Provider<Retrofit>): Factory<MapBoxPlacesService> =
        Factory { retrofit.get().create(MapBoxPlacesService::class.java) }
}

object GrouponUsServiceFactory {
    @JvmStatic fun create(retrofit: Provider<Retrofit>): Factory<GrouponUsService> =
        Factory { retrofit.get().create(GrouponUsService::class.java) }
}

object LocationDomainMapperFactory {
    /**
     * Builds a new GeometryMapper, which PlaceDomainMapperFactory takes as its first provider.
     */
    @JvmStatic fun create(): Factory<GeometryMapper> = Factory { GeometryMapper() }
}

object PlaceCategoryDomainMapperFactory {
    @JvmStatic fun create(): Factory<PlaceCategoryDomainMapper> = Factory { PlaceCategoryDomainMapper() }
}

object PlaceDomainMapperFactory {
    /**
     * The geometry mapper, category mapper and dispatchers are passed by position in the
     * constructor's order, each read from its provider when get() runs.
     */
    @JvmStatic fun create(
        geometryMapper: Provider<GeometryMapper>,
        categoryMapper: Provider<PlaceCategoryDomainMapper>,
        dispatchers: Provider<AppCoroutineDispatchers>
    ): Factory<PlaceDomainMapper> = Factory { PlaceDomainMapper(geometryMapper.get(), categoryMapper.get(), dispatchers.get()) }
}

object PlacesResultDomainMapperFactory {
    @JvmStatic fun create(
        placeDomainMapper: Provider<PlaceDomainMapper>,
        dispatchers: Provider<AppCoroutineDispatchers>
    ): Factory<PlacesResultDomainMapper> = Factory { PlacesResultDomainMapper(placeDomainMapper.get(), dispatchers.get()) }
}

object RadiusPreferencesFactory {
    /**
     * RadiusPreferences and GetNumberOfPlacesPref read from whichever SharedPreferences the
     * provider gives. The Google, OSM and Groupon factories take both, and Mapbox takes only the
     * radius.
     */
    @JvmStatic fun create(preferences: Provider<SharedPreferences>): Factory<RadiusPreferences> =
        Factory { RadiusPreferences(preferences.get()) }
}

object GetNumberOfPlacesPrefFactory {
    @JvmStatic fun create(preferences: Provider<SharedPreferences>): Factory<GetNumberOfPlacesPref> =
        Factory { GetNumberOfPlacesPref(preferences.get()) }
}

object LanguageProviderFactory {
    @JvmStatic fun create(context: Provider<Context>): Factory<LanguageProvider> = Factory { LanguageProvider(context.get()) }
}

object DistanceFormatterFactory {
    /**
     * DistanceFormatter is built from the context and the current-location provider; every
     * repository factory below also takes one for BasePlacesRepository.
     */
    @JvmStatic fun create(context: Provider<Context>, location: Provider<CurrentLocationProvider>): Factory<DistanceFormatter> =
        Factory { DistanceFormatter(context.get(), location.get()) }
}

object PlacesRepositoryImplFactory {
    @JvmStatic fun create(
        service: Provider<PlacesService>,
        mapper: Provider<PlacesResultDomainMapper>,
        radius: Provider<RadiusPreferences>,
        numberOfPlaces: Provider<GetNumberOfPlacesPref>,
        location: Provider<CurrentLocationProvider>,
        language: Provider<LanguageProvider>,
        cache: Provider<LazyCacheHolder<Action, PlacesSearchCacheValue>>,
        distanceFormatter: Provider<DistanceFormatter>,
        eventLogger: Provider<EventLogger>
    ): Factory<PlacesRepositoryImpl> = Factory {
        // Arguments follow PlacesRepositoryImpl's constructor order: service, mapper, radius,
        // count, location, language, cache, formatter, logger.
        PlacesRepositoryImpl(service.get(), mapper.get(), radius.get(), numberOfPlaces.get(), location.get(),
            language.get(), cache.get(), distanceFormatter.get(), eventLogger.get())
    }
}

object HeritageCacheFactory {
    @JvmStatic fun create(): Factory<HerePlaceCategoryMapper> = Factory { HerePlaceCategoryMapper() }
}

object OsmPlaceCategoryMapperFactory {
    @JvmStatic fun create(): Factory<PlaceCategoryMapper> = Factory { PlaceCategoryMapper() }
}

object OsmPlacesDomainMapperFactory {
    @JvmStatic fun create(categoryMapper: Provider<PlaceCategoryMapper>, dispatchers: Provider<AppCoroutineDispatchers>): Factory<OsmPlacesDomainMapper> =
        Factory { OsmPlacesDomainMapper(categoryMapper.get(), dispatchers.get()) }
}

object DefaultNetworkFactory {
    /**
     * The OSM and Mapbox repository factories both take this BoundingBoxCalculator provider; each
     * get() builds a new calculator.
     */
    @JvmStatic fun create(): Factory<BoundingBoxCalculator> = Factory { BoundingBoxCalculator() }
}

object OsmPlacesRepositoryFactory {
    @JvmStatic fun create(
        service: Provider<DataService>,
        mapper: Provider<OsmPlacesDomainMapper>,
        categoryMapper: Provider<PlaceCategoryMapper>,
        location: Provider<CurrentLocationProvider>,
        language: Provider<LanguageProvider>,
        radius: Provider<RadiusPreferences>,
        numberOfPlaces: Provider<GetNumberOfPlacesPref>,
        boundingBoxCalculator: Provider<BoundingBoxCalculator>,
        cache: Provider<LazyCacheHolder<Action, PlacesSearchCacheValue>>,
        distanceFormatter: Provider<DistanceFormatter>,
        eventLogger: Provider<EventLogger>
    ): Factory<OsmPlacesRepository> = Factory {
        // OSM receives the category mapper twice, inside OsmPlacesDomainMapper and directly, and
        // both come from the categoryMapper provider.
        OsmPlacesRepository(service.get(), mapper.get(), categoryMapper.get(), location.get(), language.get(), radius.get(),
            numberOfPlaces.get(), boundingBoxCalculator.get(), cache.get(), distanceFormatter.get(), eventLogger.get())
    }
}

object MapBoxCategoryMapperFactory {
    @JvmStatic fun create(): Factory<MapBoxPlaceCategoryMapper> = Factory { MapBoxPlaceCategoryMapper() }
}

object MapBoxPlacesMapperFactory {
    @JvmStatic fun create(categoryMapper: Provider<MapBoxPlaceCategoryMapper>, dispatchers: Provider<AppCoroutineDispatchers>): Factory<MapBoxPlacesMapper> =
        Factory { MapBoxPlacesMapper(categoryMapper.get(), dispatchers.get()) }
}

object MapBoxPlacesRepositoryFactory {
    @JvmStatic fun create(
        service: Provider<MapBoxPlacesService>,
        mapper: Provider<MapBoxPlacesMapper>,
        categoryMapper: Provider<MapBoxPlaceCategoryMapper>,
        location: Provider<CurrentLocationProvider>,
        language: Provider<LanguageProvider>,
        radius: Provider<RadiusPreferences>,
        boundingBoxCalculator: Provider<BoundingBoxCalculator>,
        cache: Provider<LazyCacheHolder<Action, PlacesSearchCacheValue>>,
        distanceFormatter: Provider<DistanceFormatter>,
        eventLogger: Provider<EventLogger>
    ): Factory<MapboxDataSource> = Factory {
        // Unlike the Google and OSM factories, this one passes no GetNumberOfPlacesPref, because
        // MapboxDataSource caps results at its own fixed limit.
        MapboxDataSource(service.get(), mapper.get(), categoryMapper.get(), location.get(), language.get(), radius.get(),
            boundingBoxCalculator.get(), cache.get(), distanceFormatter.get(), eventLogger.get())
    }
}

object GrouponCategoryMapperFactory {
    @JvmStatic fun create(): Factory<GrouponCategoryMapper> = Factory { GrouponCategoryMapper() }
}

object GrouponPlacesMapperFactory {
    /**
     * The Groupon mapper takes a DistanceFormatter directly, in addition to the one its repository
     * gets.
     */
    @JvmStatic fun create(categoryMapper: Provider<GrouponCategoryMapper>, distanceFormatter: Provider<DistanceFormatter>): Factory<GrouponPlacesMapper> =
        Factory { GrouponPlacesMapper(categoryMapper.get(), distanceFormatter.get()) }
}

object GrouponRadiusProviderFactory {
    @JvmStatic fun create(radius: Provider<RadiusPreferences>): Factory<GrouponRadiusProvider> = Factory { GrouponRadiusProvider(radius.get()) }
}

object GrouponApiFactory {
    @JvmStatic fun create(location: Provider<CurrentLocationProvider>): Factory<GrouponApi> = Factory { GrouponApi(location.get()) }
}

object CurrentCategoryResolverFactory {
    @JvmStatic fun create(location: Provider<CurrentLocationProvider>): Factory<CurrentCategoryResolver> =
        Factory { CurrentCategoryResolver(location.get()) }
}

object GrouponAvailabilityFactory {
    @JvmStatic fun create(resolver: Provider<CurrentCategoryResolver>): Factory<GrouponAvailability> =
        Factory { GrouponAvailability(resolver.get()) }
}

object GrouponRepositoryImplFactory {
    @JvmStatic fun create(
        international: Provider<GrouponInternationalService>,
        us: Provider<GrouponUsService>,
        mapper: Provider<GrouponPlacesMapper>,
        categoryMapper: Provider<GrouponCategoryMapper>,
        radius: Provider<GrouponRadiusProvider>,
        numberOfPlaces: Provider<GetNumberOfPlacesPref>,
        location: Provider<CurrentLocationProvider>,
        language: Provider<LanguageProvider>,
        grouponApi: Provider<GrouponApi>,
        countryResolver: Provider<CurrentCategoryResolver>,
        cache: Provider<LazyCacheHolder<Action, PlacesSearchCacheValue>>,
        distanceFormatter: Provider<DistanceFormatter>,
        eventLogger: Provider<EventLogger>
    ): Factory<GrouponRepositoryImpl> = Factory {
        // countryResolver supplies a CurrentCategoryResolver, the same type
        // GrouponAvailabilityFactory builds on. The repository gets its radius through
        // GrouponRadiusProvider, which wraps RadiusPreferences.
        GrouponRepositoryImpl(international.get(), us.get(), mapper.get(), categoryMapper.get(), radius.get(), numberOfPlaces.get(),
            location.get(), language.get(), grouponApi.get(), countryResolver.get(), cache.get(), distanceFormatter.get(), eventLogger.get())
    }
}

/** The five sources, in the order DataSourceSelector receives them. */
object PlacesRepositoriesFactory {
    /**
     * linkedSetOf keeps insertion order, so iteration runs Google, here, OSM, Mapbox, Groupon. An
     * element equal to one already added is dropped, which would leave fewer than five. The here
     * slot takes a ScreenViewModel, which must therefore be a PlacesRepository.
     */
    @JvmStatic fun create(
        google: Provider<PlacesRepositoryImpl>,
        here: Provider<ScreenViewModel>,
        osm: Provider<OsmPlacesRepository>,
        mapbox: Provider<MapboxDataSource>,
        groupon: Provider<GrouponRepositoryImpl>
    ): Factory<Set<PlacesRepository>> = Factory { linkedSetOf(google.get(), here.get(), osm.get(), mapbox.get(), groupon.get()) }
}

object EditionResolverFactory {
    @JvmStatic fun create(context: Provider<Context>): Factory<EditionResolver> = Factory { EditionResolver(context.get()) }
}

object LocationInHereAreaCheckerFactory {
    @JvmStatic fun create(location: Provider<CurrentLocationProvider>, dispatchers: Provider<AppCoroutineDispatchers>): Factory<LocationInHereAreaChecker> =
        Factory { LocationInHereAreaChecker(location.get(), dispatchers.get()) }
}

object MapboxAreaCheckerFactory {
    /**
     * MapboxAreaChecker reads the location, then tests it against each Mapbox box on the io
     * dispatcher; DataSourceSelector receives it alongside the HERE checker.
     */
    @JvmStatic fun create(location: Provider<CurrentLocationProvider>, dispatchers: Provider<AppCoroutineDispatchers>): Factory<MapboxAreaChecker> =
        Factory { MapboxAreaChecker(location.get(), dispatchers.get()) }
}

object DataSourceSelectorFactory {
    /**
     * The selector gets the ordered repository set together with the edition resolver and both
     * area checkers, and PlacesListUseCase asks it for one repository per query.
     */
    @JvmStatic fun create(
        repositories: Provider<Set<PlacesRepository>>,
        editionResolver: Provider<EditionResolver>,
        hereArea: Provider<LocationInHereAreaChecker>,
        mapboxArea: Provider<MapboxAreaChecker>
    ): Factory<DataSourceSelector> = Factory { DataSourceSelector(repositories.get(), editionResolver.get(), hereArea.get(), mapboxArea.get()) }
}

object ViewModelCacheFactory {
    /**
     * Builds PlacesListUseCase, the search entry point, from the selector provider's current
     * value.
     */
    @JvmStatic fun create(selector: Provider<DataSourceSelector>): Factory<PlacesListUseCase> = Factory { PlacesListUseCase(selector.get()) }
}

object BearingToPlaceCalculatorFactory {
    /**
     * PlacesInjector uses this calculator, together with SchedulerModule's formatter, to build the
     * AR item mapper.
     */
    @JvmStatic fun create(location: Provider<CurrentLocationProvider>): Factory<BearingToPlaceCalculator> =
        Factory { BearingToPlaceCalculator(location.get()) }
}

object SchedulerModule {
    /**
     * Builds a new LocaleNumberFormatter on each get(), the number formatter the AR item mapper
     * receives.
     */
    @JvmStatic fun create(): Factory<LocaleNumberFormatter> = Factory { LocaleNumberFormatter() }
}
