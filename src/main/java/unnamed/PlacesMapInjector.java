package unnamed;

import com.evmebex.pridezo.feature.explore.presentation.map.PlacesMapActivity;

/**
 * The places map screen's injector (PlacesMapComponent).
 */
public interface PlacesMapInjector {
    void inject(PlacesMapActivity activity);
}
