/*
 * Persists an edited personal place through the DAO and, once that succeeds, starts a sync service
 * chosen by the place's status. The work is built lazily and is run by UseCase.execute on the io
 * scheduler.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.evmebex.pridezo.feature.personalplaces.data.sync.PersonalPlacesDeleteService;
import com.evmebex.pridezo.feature.personalplaces.data.sync.PersonalPlacesUpdateService;
import com.pridezo.base.database.PersonalPlaceDao;
import com.pridezo.base.database.PersonalPlaceEntity;

import javax.inject.Inject;

import io.reactivex.Completable;
import io.reactivex.Observable;

/**
 * Saves a changed place, then starts the service that sends the change: the delete service for a
 * place marked DELETED, the update service otherwise.
 */
public class UpdatePersonalPlaceUseCase extends UseCase<Void, PersonalPlaceEntity> {
    private final Context context;
    private final PersonalPlaceDao dao;

    @Inject
    public UpdatePersonalPlaceUseCase(Context context, PersonalPlaceDao dao) {
        this.context = context;
        this.dao = dao;
    }

    @Override
    Observable<Void> buildUseCaseObservable(PersonalPlaceEntity place) {
        Class<?> service = place.getStatus() == PersonalPlaceEntity.SyncStatus.DELETED
                ? PersonalPlacesDeleteService.class : PersonalPlacesUpdateService.class;
        // fromAction runs the update only on subscription. doOnComplete starts the service only
        // after the update returns, so an update that throws starts no service. toObservable emits
        // no items, which is why the type is Void.
        return Completable.fromAction(() -> dao.update(place))
                .doOnComplete(() -> context.startService(new Intent(context, service)))
                .toObservable();
    }
}
