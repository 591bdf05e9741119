/*
 * Builds the places AR screen's dependencies by hand and injects them into PlacesARActivity. These
 * are an item mapper made from distance, number and bearing helpers, a view model made from a new
 * PlacesListComponent's search use case, and a ViewModelFactory holding that view model's
 * provider.
 */
package unnamed;

import androidx.lifecycle.ViewModel;

import com.evmebex.pridezo.feature.explore.presentation.ar.PlacesARActivity;
import com.evmebex.pridezo.feature.explore.presentation.ar.PlacesARActivityInjector;
import com.evmebex.pridezo.feature.explore.presentation.ar.PlacesARControllerFactory;
import com.evmebex.pridezo.feature.explore.presentation.ar.PlacesARHelperFactory;
import com.evmebex.pridezo.feature.explore.presentation.ar.PlacesARItemViewEntityMapper;
import com.evmebex.pridezo.feature.explore.presentation.ar.PlacesARPresenterFactory;
import com.evmebex.pridezo.feature.explore.presentation.ar.PlacesARViewModel;
import com.pridezo.base.location.LocationFactory;

import java.util.Collections;
import java.util.Map;

import javax.inject.Provider;

/**
 * The places AR screen's injector: its view model searches with the places graph's search
 * (PlacesListComponent) and maps the places with the AR mappers.
 */
public final class PlacesInjector {
  private final AppComponent appComponent;

  private PlacesInjector(AppComponent appComponent) {
    this.appComponent = appComponent;
  }

  public static Builder builder() {
    return new Builder();
  }

  public void inject(PlacesARActivity activity) {
    // The context is passed as a bound method reference, so it is read from AppComponent on each
    // get(). If the Builder was given no AppComponent, this line throws NullPointerException.
    Provider<PlacesARItemViewEntityMapper> itemMapper = PlacesARPresenterFactory.create(
        DistanceFormatterFactory.create(appComponent::context, LocationFactory.getInstance()),
        SchedulerModule.create(),
        BearingToPlaceCalculatorFactory.create(LocationFactory.getInstance()));
    // Each inject call builds a new PlacesListComponent from the AppComponent and takes its use
    // case.
    Provider<PlacesARViewModel> viewModel = PlacesARControllerFactory.create(
        PlacesListComponent.builder().module(appComponent).build().placesListUseCase(),
        PlacesARHelperFactory.create(itemMapper));
    // The factory can create only PlacesARViewModel, and each request calls the controller
    // factory's get().
    Map<Class<? extends ViewModel>, Provider<ViewModel>> providers =
        Collections.singletonMap(PlacesARViewModel.class, viewModel::get);
    PlacesARActivityInjector.injectPreferences(activity, appComponent.sharedPreferences());
    PlacesARActivityInjector.injectService(activity, new ViewModelFactory(providers));
  }

  public static final class Builder {
    private AppComponent appComponent;

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = appComponent;
      return this;
    }

    /**
     * Unlike PersonalPlacesSyncComponent's builder, nothing here checks that appComponent was set.
     */
    public PlacesInjector build() {
      return new PlacesInjector(appComponent);
    }
  }
}
