/*
 * Assembles the Home screen's dependencies by hand from an AppComponent. The constructor builds
 * the places list and heritage components once, and every inject call reuses them. inject passes
 * the places use case, the category mapper, the heritage navigator method and the availability
 * object (built from the current category resolver) to HomePresenterFactory. It then hands the
 * activity a ViewModelFactory.
 */
package unnamed;

import androidx.lifecycle.ViewModel;

import com.evmebex.pridezo.feature.home.HomeActivity;
import com.evmebex.pridezo.feature.home.HomeActivityInjector;
import com.evmebex.pridezo.feature.home.HomePresenterFactory;
import com.evmebex.pridezo.feature.home.HomeViewModel;
import com.pridezo.base.location.LocationFactory;

import java.util.Collections;

import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * The Home screen's component: its preferences, and the factory of its view model, which searches
 * places as the places list does and loads the heritage places.
 */
public final class AppComponentBuilder {
    private final AppComponent appComponent;
    private final ComponentInterface placesComponent;
    private final HeritageComponent heritageComponent;

    private AppComponentBuilder(AppComponent appComponent) {
        this.appComponent = appComponent;
        this.placesComponent = PlacesListComponent.builder().module(appComponent).build();
        this.heritageComponent = (HeritageComponent) HeritageComponent.builder().appComponent(appComponent).build();
    }

    public static Builder builder() {
        return new Builder();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void inject(HomeActivity activity) {
        HomeActivityInjector.injectPreferences(activity, appComponent.sharedPreferences());
        Provider<HomeViewModel> homeViewModel = HomePresenterFactory.create(
                placesComponent.placesListUseCase(),
                PlaceCategoryDomainMapperFactory.create(),
                heritageComponent::getHeritageNavigatorProvider,
                GrouponAvailabilityFactory.create(CurrentCategoryResolverFactory.create(LocationFactory.getInstance())));
        // The map has a single entry, so this factory can supply only HomeViewModel. The raw
        // Provider cast is what the SuppressWarnings annotation covers.
        HomeActivityInjector.injectHelper(activity, new ViewModelFactory(
                Collections.<Class<? extends ViewModel>, Provider<ViewModel>>singletonMap(HomeViewModel.class, (Provider) homeViewModel)));
    }

    public static final class Builder {
        private AppComponent appComponent;

        private Builder() {
        }

        public Builder appComponent(AppComponent appComponent) {
            // checkNotNull rejects a null component at once with a NullPointerException.
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }

        public AppComponentBuilder build() {
            // Throws IllegalStateException if appComponent was never called, so build cannot
            // return a builder without its graph.
            Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
            return new AppComponentBuilder(appComponent);
        }
    }
}
