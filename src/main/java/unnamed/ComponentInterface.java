package unnamed;

import com.evmebex.pridezo.feature.explore.presentation.list.PlacesListActivity;

/**
 * The places list screen's injector (PlacesListComponent).
 */
public interface ComponentInterface {
    void inject(PlacesListActivity activity);

    /** The places search the list runs, for screens that start searches (Home). */
    javax.inject.Provider<PlacesListUseCase> placesListUseCase();
}
