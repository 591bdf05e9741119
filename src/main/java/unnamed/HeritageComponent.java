/*
 * A hand-written dependency graph for the heritage screens. Its Builder requires an AppComponent,
 * which supplies the context and shared preferences. Each public inject call gives the activity a
 * new HeritageViewModel, backed by a freshly built HeritagePlacesRepository, plus one
 * screen-specific mapper. Nothing is cached: every getter builds new objects on each call, so no
 * two activities, and no two injections, share repositories, mappers or location providers.
 */
package unnamed;

import com.pridezo.base.location.CurrentLocationProvider;
import com.evmebex.pridezo.feature.heritage.data.AudioVideoMapper;
import com.evmebex.pridezo.feature.heritage.data.HeritagePlaceMapper;
import com.evmebex.pridezo.feature.heritage.data.HeritagePlacesRepository;
import com.evmebex.pridezo.feature.heritage.data.LocalisedTextMapper;
import com.evmebex.pridezo.feature.heritage.data.LocationMapper;
import com.evmebex.pridezo.feature.heritage.data.MediaMapper;
import com.evmebex.pridezo.feature.heritage.presentation.MoneyFormatter;
import com.evmebex.pridezo.feature.heritage.presentation.HeritageARActivity;
import com.evmebex.pridezo.feature.heritage.presentation.HeritageArActivityInjector;
import com.evmebex.pridezo.feature.heritage.presentation.HeritageCategoryMapper;
import com.evmebex.pridezo.feature.heritage.presentation.HeritageListActivity;
import com.evmebex.pridezo.feature.heritage.presentation.HeritageListActivityInjector;
import com.evmebex.pridezo.feature.heritage.presentation.HeritageMapActivity;
import com.evmebex.pridezo.feature.heritage.presentation.HeritageMapActivityInjector;
import com.evmebex.pridezo.feature.heritage.presentation.HeritagePlaceARViewEntityMapper;
import com.evmebex.pridezo.feature.heritage.presentation.HeritagePlaceListViewEntityMapper;
import com.evmebex.pridezo.feature.heritage.presentation.HeritagePlaceMapViewEntityMapper;
import com.evmebex.pridezo.feature.heritage.presentation.HpLocationViewEntityMapper;
import com.evmebex.pridezo.feature.heritage.presentation.details.HeritageDetailsActivity;
import com.evmebex.pridezo.feature.heritage.presentation.details.HeritageDetailsActivityInjector;
import com.evmebex.pridezo.feature.heritage.presentation.details.HeritageMediaViewEntityMapper;
import com.evmebex.pridezo.feature.heritage.presentation.details.HeritagePlaceDetailsViewEntityMapper;

import dagger.internal.Preconditions;

public final class HeritageComponent implements HeritageActivityInjector {
	/**
	 * This is the only state held. It is set once by the private constructor, and every call for
	 * context or preferences goes through it.
	 */
	private final AppComponent appComponent;

	/**
	 * This is the only public factory method. Each call builds a new repository chain, so view
	 * models never share repository state.
	 */
	public HeritageViewModel getHeritageNavigatorProvider() {
		return new HeritageViewModel(
				getHeritageRepository()
		);
	}

	/**
	 * Wraps its own MediaMapper. This is a separate instance from the MediaMapper that
	 * getHeritageDataSource passes in directly.
	 */
	private AudioVideoMapper getHeritageMediaInfoMapper() {
		return new AudioVideoMapper(
				new MediaMapper()
		);
	}

	private HeritagePlacesRepository getHeritageRepository() {
		// Fails fast: checkNotNull throws a NullPointerException with the given message if
		// AppComponent returns null for context or preferences. The repository is therefore never
		// built with missing dependencies.
		return new HeritagePlacesRepository(
				Preconditions.checkNotNull(
						appComponent.context(),
						"Cannot return null from a non-@Nullable component method"
				),
				Preconditions.checkNotNull(
						appComponent.sharedPreferences(),
						"Cannot return null from a non-@Nullable component method"
				),
				getHeritageDataSource()
		);
	}

	/**
	 * The argument order must match the HeritagePlaceMapper constructor: localised text, location
	 * and media mappers, then the audio/video mapper.
	 */
	private HeritagePlaceMapper getHeritageDataSource() {
		return new HeritagePlaceMapper(
				new LocalisedTextMapper(),
				new LocationMapper(),
				new MediaMapper(),
				getHeritageMediaInfoMapper()
		);
	}


	/**
	 * Each call makes a new CurrentLocationProvider, so the details and list helpers each
	 * get their own location provider.
	 */
	private DistanceFormatter getAppLocationHelper() {
		return new DistanceFormatter(
				Preconditions.checkNotNull(
						appComponent.context(),
						"Cannot return null from a non-@Nullable component method"
				),
				new CurrentLocationProvider()
		);
	}

	/**
	 * Needs only the application context from AppComponent, and is rebuilt on every call.
	 */
	private MoneyFormatter getArPresenter() {
		return new MoneyFormatter(
				Preconditions.checkNotNull(
						appComponent.context(),
						"Cannot return null from a non-@Nullable component method"
				)
		);
	}

	/**
	 * Used only by the AR activity. It combines a location-based DistanceFormatter with mappers
	 * for location and category.
	 */
	private HeritagePlaceARViewEntityMapper getListPresenter() {
		return new HeritagePlaceARViewEntityMapper(
				getAppLocationHelper(),
				new HpLocationViewEntityMapper(),
				new HeritageCategoryMapper()
		);
	}

	/**
	 * The details screen mapper takes five collaborators: a location mapper, its own
	 * DistanceFormatter, a MoneyFormatter, a media mapper and a category mapper.
	 */
	private HeritagePlaceDetailsViewEntityMapper getDetailsPresenter() {
		return new HeritagePlaceDetailsViewEntityMapper(
				new HpLocationViewEntityMapper(),
				getAppLocationHelper(),
				getArPresenter(),
				new HeritageMediaViewEntityMapper(),
				new HeritageCategoryMapper()
		);
	}

	/**
	 * Sets the provider first and the helper second, then returns the same activity instance.
	 */
	private HeritageARActivity injectAr(HeritageARActivity instance) {
		HeritageArActivityInjector.injectProvider(
				instance,
				getHeritageNavigatorProvider()
		);
		HeritageArActivityInjector.injectHelper(
				instance,
				getListPresenter()
		);

		return instance;
	}

	private HeritageDetailsActivity injectDetails(HeritageDetailsActivity instance) {

		HeritageDetailsActivityInjector.injectProvider(
				instance,
				getHeritageNavigatorProvider()
		);
		HeritageDetailsActivityInjector.injectHelper(
				instance,
				getDetailsPresenter()
		);

		return instance;
	}

	/**
	 * Follows the same provider-then-helper steps as the other inject helpers, using the
	 * list-specific mapper.
	 */
	private HeritageListActivity injectList(HeritageListActivity instance) {

		HeritageListActivityInjector.injectProvider(
				instance,
				getHeritageNavigatorProvider()
		);
		HeritageListActivityInjector.injectHelper(
				instance,
				getListPresenterFactory()
		);

		return instance;
	}

	/**
	 * The list mapper uses distance and money formatting but no location view mapper, unlike the
	 * AR and details mappers.
	 */
	private HeritagePlaceListViewEntityMapper getListPresenterFactory() {

		return new HeritagePlaceListViewEntityMapper(
				getAppLocationHelper(),
				getArPresenter(),
				new HeritageCategoryMapper()
		);
	}

	private HeritageMapActivity injectMap(HeritageMapActivity instance) {

		HeritageMapActivityInjector.injectProvider(
				instance,
				getHeritageNavigatorProvider()
		);
		HeritageMapActivityInjector.injectHelper(
				instance,
				getMapPresenter()
		);

		return instance;
	}

	/**
	 * The map mapper needs only the location view mapper, so map injection creates no
	 * CurrentLocationProvider.
	 */
	private HeritagePlaceMapViewEntityMapper getMapPresenter() {

		return new HeritagePlaceMapViewEntityMapper(
				new HpLocationViewEntityMapper()
		);
	}

	/**
	 * Each public overload forwards to its private helper and discards the returned instance. The
	 * activity passed in is changed in place.
	 */
	@Override
	public void inject(HeritageARActivity instance) {
		injectAr(instance);
	}

	@Override
	public void inject(HeritageDetailsActivity instance) {
		injectDetails(instance);
	}

	@Override
	public void inject(HeritageListActivity instance) {
		injectList(instance);
	}

	@Override
	public void inject(HeritageMapActivity instance) {
		injectMap(instance);
	}


	/**
	 * Private, so instances can only come from Builder.build, which has already checked the
	 * AppComponent.
	 */
	private HeritageComponent(AppComponent appComponent) {
		this.appComponent = appComponent;
	}

	public static Builder builder() {
		return new Builder();
	}

	public static final class Builder {
		private AppComponent appComponent;

		public Builder appComponent(AppComponent appComponent) {
			// A null argument is rejected here at once, not later at build time.
			this.appComponent = Preconditions.checkNotNull(appComponent);
			return this;
		}

		public HeritageActivityInjector build() {
			// Throws if appComponent was never set, so a component without its AppComponent cannot
			// be created.
			Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
			return new HeritageComponent(appComponent);
		}
		private Builder() {
		}
	}
}
