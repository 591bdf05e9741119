/*
 * Builds the personal places presenters by hand from an AppComponent and injects them into the add
 * / edit and map activities. build() needs appComponent set first, and inject can only run after
 * build(). Each inject call makes new use cases over appComponent's context and personalPlaceDao,
 * so two screens share only what AppComponent itself returns.
 */
package unnamed;

import com.evmebex.pridezo.feature.personalplaces.presentation.AddPersonalPlaceActivity;
import com.evmebex.pridezo.feature.personalplaces.presentation.AddPersonalPlaceActivityInjector;
import com.evmebex.pridezo.feature.personalplaces.presentation.AddPersonalPlacePresenterImpl_Factory;
import com.evmebex.pridezo.feature.personalplaces.presentation.PersonalPlaceMapper_Factory;
import com.evmebex.pridezo.feature.personalplaces.presentation.PersonalPlacesListPresenter_Factory;
import com.evmebex.pridezo.feature.personalplaces.presentation.PersonalPlacesMapActivity;
import com.evmebex.pridezo.feature.personalplaces.presentation.PersonalPlacesMapActivityInjector;

import dagger.internal.Preconditions;

/**
 * Gives the add / edit screen and the map screen their presenters, each over its own use cases and
 * the app's personal places DAO.
 */
public final class DaggerPersonalPlacesComponent {
    private final AppComponent appComponent;

    private DaggerPersonalPlacesComponent(AppComponent appComponent) {
        this.appComponent = appComponent;
    }

    public static Builder builder() {
        return new Builder();
    }

    public void inject(AddPersonalPlaceActivity activity) {
        // The add screen's presenter gets separate get, add and update use cases. The add and
        // update use cases also receive the app context.
        AddPersonalPlaceActivityInjector.injectPresenter(activity, AddPersonalPlacePresenterImpl_Factory.newInstance(
                new GetPersonalPlaceUseCase(appComponent.personalPlaceDao()),
                new AddPersonalPlaceUseCase(appComponent.context(), appComponent.personalPlaceDao()),
                new UpdatePersonalPlaceUseCase(appComponent.context(), appComponent.personalPlaceDao()),
                PersonalPlaceMapper_Factory.newInstance()));
        // Each injection gets its own new UserSession instance.
        AddPersonalPlaceActivityInjector.injectHelper(activity, new UserSession());
    }

    public void inject(PersonalPlacesMapActivity activity) {
        // The map screen only lists places, so it gets just the list use case and a mapper.
        PersonalPlacesMapActivityInjector.injectPresenter(activity, PersonalPlacesListPresenter_Factory.newInstance(
                new GetPersonalPlacesUseCase(appComponent.personalPlaceDao()), PersonalPlaceMapper_Factory.newInstance()));
    }

    public static final class Builder {
        private AppComponent appComponent;

        private Builder() {
        }

        public Builder appComponent(AppComponent appComponent) {
            // A null component is rejected here, when it is passed, rather than later on the first
            // inject.
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }

        public DaggerPersonalPlacesComponent build() {
            // Throws if appComponent(...) was never called before build().
            Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
            return new DaggerPersonalPlacesComponent(appComponent);
        }
    }
}
