/*
 * Injects the three personal-places sync services from an AppComponent, which the Builder must be
 * given before build(). Each inject method sets the same two members in the same way: first a new
 * UserSession through injectScheduler, then the AppComponent's personalPlaceDao.
 */
package unnamed;

import com.evmebex.pridezo.feature.personalplaces.data.sync.DeleteServiceInjector;
import com.evmebex.pridezo.feature.personalplaces.data.sync.DownloadServiceInjector;
import com.evmebex.pridezo.feature.personalplaces.data.sync.PersonalPlacesDeleteService;
import com.evmebex.pridezo.feature.personalplaces.data.sync.PersonalPlacesDownloadService;
import com.evmebex.pridezo.feature.personalplaces.data.sync.PersonalPlacesUpdateService;
import com.evmebex.pridezo.feature.personalplaces.data.sync.UpdateServiceInjector;

import dagger.internal.Preconditions;

/**
 * Fills the sync services' user session and DAO from the app component.
 */
public final class PersonalPlacesSyncComponent {
    /**
     * This is the source of each service's DAO, read again on every inject call.
     */
    private final AppComponent appComponent;

    private PersonalPlacesSyncComponent(AppComponent appComponent) {
        this.appComponent = appComponent;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * A new UserSession is made on every call, so no two services get the same one through this
     * component.
     */
    public void injectUpdateService(PersonalPlacesUpdateService service) {
        UpdateServiceInjector.injectScheduler(service, new UserSession());
        UpdateServiceInjector.injectDao(service, appComponent.personalPlaceDao());
    }

    public void injectDeleteService(PersonalPlacesDeleteService service) {
        DeleteServiceInjector.injectScheduler(service, new UserSession());
        DeleteServiceInjector.injectDao(service, appComponent.personalPlaceDao());
    }

    public void injectDownloadService(PersonalPlacesDownloadService service) {
        DownloadServiceInjector.injectScheduler(service, new UserSession());
        DownloadServiceInjector.injectDao(service, appComponent.personalPlaceDao());
    }

    public static final class Builder {
        private AppComponent appComponent;

        private Builder() {
        }

        public Builder appComponent(AppComponent appComponent) {
            // A null argument throws NullPointerException here, rather than later at build().
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }

        public PersonalPlacesSyncComponent build() {
            // Throws IllegalStateException when appComponent was never set.
            Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
            return new PersonalPlacesSyncComponent(appComponent);
        }
    }
}
