/*
 * Looks up one personal place by its string id through the DAO, as an Observable.
 */
package unnamed;

import com.pridezo.base.database.PersonalPlaceDao;
import com.pridezo.base.database.PersonalPlaceEntity;

import javax.inject.Inject;

import io.reactivex.Observable;

/**
 * One place by its id.
 */
public class GetPersonalPlaceUseCase extends UseCase<PersonalPlaceEntity, String> {
    private final PersonalPlaceDao dao;

    @Inject
    public GetPersonalPlaceUseCase(PersonalPlaceDao dao) {
        this.dao = dao;
    }

    @Override
    Observable<PersonalPlaceEntity> buildUseCaseObservable(String id) {
        // Turns the DAO's result into an Observable, the type this use case must build.
        return dao.getById(id).toObservable();
    }
}
