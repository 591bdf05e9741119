/*
 * Wraps the DAO insert in an RxJava Completable for the UseCase base, which passes the place to
 * buildUseCaseObservable.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.evmebex.pridezo.feature.personalplaces.data.sync.PersonalPlacesUpdateService;
import com.pridezo.base.database.PersonalPlaceDao;
import com.pridezo.base.database.PersonalPlaceEntity;

import javax.inject.Inject;

import io.reactivex.Completable;
import io.reactivex.Observable;

/**
 * Saves a new place, then starts the update service that sends it to the remote store.
 */
public class AddPersonalPlaceUseCase extends UseCase<Void, PersonalPlaceEntity> {
    private final Context context;
    private final PersonalPlaceDao dao;

    @Inject
    public AddPersonalPlaceUseCase(Context context, PersonalPlaceDao dao) {
        this.context = context;
        this.dao = dao;
    }

    @Override
    Observable<Void> buildUseCaseObservable(PersonalPlaceEntity place) {
        // The insert runs only when the stream is subscribed. If it throws, doOnComplete is
        // skipped and the error goes downstream, so the service starts only after a successful
        // insert. The Observable emits no items, only completion or error.
        return Completable.fromAction(() -> dao.insert(place))
                .doOnComplete(() -> context.startService(new Intent(context, PersonalPlacesUpdateService.class)))
                .toObservable();
    }
}
