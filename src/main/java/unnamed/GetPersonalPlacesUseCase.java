package unnamed;

import com.pridezo.base.database.PersonalPlaceDao;
import com.pridezo.base.database.PersonalPlaceEntity;

import java.util.List;

import javax.inject.Inject;

import io.reactivex.Observable;

/**
 * The places not deleted, newest first: 0 loads them once, 1 keeps delivering them each time the
 * table changes.
 */
public class GetPersonalPlacesUseCase extends UseCase<List<PersonalPlaceEntity>, Integer> {
    private final PersonalPlaceDao dao;

    @Inject
    public GetPersonalPlacesUseCase(PersonalPlaceDao dao) {
        this.dao = dao;
    }

    @Override
    Observable<List<PersonalPlaceEntity>> buildUseCaseObservable(Integer refresh) {
        return refresh == 1 ? dao.observeAll().toObservable() : dao.getUnsynced().toObservable();
    }
}
