package unnamed;

import com.evmebex.pridezo.feature.heritage.data.HeritagePlacesRepository;

import java.util.List;

import io.reactivex.Single;

/**
 * The "get all heritage places" use case: the published places within the radius preference
 * around the user's location.
 */
public final class HeritageViewModel {
    private final HeritagePlacesRepository heritagePlacesRepository;

    public HeritageViewModel(HeritagePlacesRepository heritagePlacesRepository) {
        this.heritagePlacesRepository = heritagePlacesRepository;
    }

    public Single<List<HeritagePlaceModel>> getAllPlaces() {
        return heritagePlacesRepository.getHeritagePlaces();
    }
}
