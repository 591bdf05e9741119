/*
 * An injector for the personal places list and AR screens, built from an AppComponent. Each inject
 * call builds a new presenter from a GetPersonalPlacesUseCase over the app component's
 * PersonalPlaceDao and a new PersonalPlaceMapper. Both screens therefore get the same kind of
 * presenter, but never share one instance.
 */
package unnamed;

import com.evmebex.pridezo.feature.personalplaces.presentation.PersonalPlaceMapper_Factory;
import com.evmebex.pridezo.feature.personalplaces.presentation.PersonalPlacesARActivity;
import com.evmebex.pridezo.feature.personalplaces.presentation.PersonalPlacesARActivityInjector;
import com.evmebex.pridezo.feature.personalplaces.presentation.PersonalPlacesListActivity;
import com.evmebex.pridezo.feature.personalplaces.presentation.PersonalPlacesListActivityInjector;
import com.evmebex.pridezo.feature.personalplaces.presentation.PersonalPlacesListPresenter_Factory;

import dagger.internal.Preconditions;

/**
 * Gives the personal places list and AR screens their presenters, over the app's personal places
 * DAO.
 */
public final class DaggerInjectionComponent {
    /**
     * Only the DAO is read from it, once per inject call.
     */
    private final AppComponent appComponent;

    private DaggerInjectionComponent(AppComponent appComponent) {
        this.appComponent = appComponent;
    }

    public static Builder builder() {
        return new Builder();
    }

    public void injectList(PersonalPlacesListActivity activity) {
        // The DAO is requested afresh on each call, so the presenter uses whatever DAO the app
        // component returns at that moment.
        PersonalPlacesListActivityInjector.injectPresenter(activity, PersonalPlacesListPresenter_Factory.newInstance(
                new GetPersonalPlacesUseCase(appComponent.personalPlaceDao()), PersonalPlaceMapper_Factory.newInstance()));
    }

    public void inject(PersonalPlacesARActivity activity) {
        // The same wiring as injectList, handed to the AR activity's injector.
        PersonalPlacesARActivityInjector.injectPresenter(activity, PersonalPlacesListPresenter_Factory.newInstance(
                new GetPersonalPlacesUseCase(appComponent.personalPlaceDao()), PersonalPlaceMapper_Factory.newInstance()));
    }

    public static final class Builder {
        private AppComponent appComponent;

        private Builder() {
        }

        public Builder appComponent(AppComponent appComponent) {
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }

        public DaggerInjectionComponent build() {
            // Throws unless appComponent(...) was called first.
            Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
            return new DaggerInjectionComponent(appComponent);
        }
    }
}
