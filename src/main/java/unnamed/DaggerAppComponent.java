package unnamed;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.pridezo.base.database.AppDatabase;
import com.pridezo.base.database.PersonalPlaceDao;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * The app component, built from the Application. Each app-wide object is created once, on first
 * request.
 */
public final class DaggerAppComponent implements AppComponent {
    private final Application application;
    private final Provider<SharedPreferences> sharedPreferencesProvider;
    private final Provider<PersonalPlaceDao> personalPlaceDaoProvider;

    private DaggerAppComponent(Application application) {
        this.application = application;
        this.sharedPreferencesProvider = DoubleCheck.provider(() -> AppModule.INSTANCE.getDefaultSharedPreferences(application));
        this.personalPlaceDaoProvider = DoubleCheck.provider(() -> AppDatabase.getInstance(application).personalPlaceDao());
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public Context context() {
        return application;
    }

    @Override
    public SharedPreferences sharedPreferences() {
        return sharedPreferencesProvider.get();
    }

    @Override
    public PersonalPlaceDao personalPlaceDao() {
        return personalPlaceDaoProvider.get();
    }

    public static final class Builder {
        private Application application;

        private Builder() {
        }

        public Builder application(Application application) {
            this.application = Preconditions.checkNotNull(application);
            return this;
        }

        public AppComponent build() {
            Preconditions.checkBuilderRequirement(application, Application.class);
            return new DaggerAppComponent(application);
        }
    }
}
