/*
 * Copies every place of the current user from the remote database into the local store, then fills
 * in photos. A single read of the user's node is split into child snapshots; each becomes an
 * entity with no bitmap and is inserted, then places with a photo URL have their image fetched by
 * DownloadPlacesMapper and their row updated. The service stops itself when the stream completes
 * or fails, or when the device is offline, and unlike the update and delete services it schedules
 * no retry.
 */
package com.evmebex.pridezo.feature.personalplaces.data.sync;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.pridezo.base.database.PersonalPlaceDao;
import com.pridezo.base.database.PersonalPlaceEntity;
import com.evmebex.pridezo.feature.personalplaces.data.model.PersonalPlaceRaw;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import unnamed.AppComponents;
import unnamed.AppLogger;
import unnamed.NetworkUtils;
import unnamed.PersonalPlacesSyncComponent;
import unnamed.RxDatabase;
import unnamed.UserSession;

public class PersonalPlacesDownloadService extends Service {
    UserSession scheduler;
    PersonalPlaceDao dao;
    CompositeDisposable disposables;
    DatabaseReference personalPlacesRef;

    public PersonalPlacesDownloadService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * The insert happens here, before any photo loading, so a place is stored even if its image
     * later fails to load.
     */
    private PersonalPlaceEntity saveRawPlace(DataSnapshot dataSnapshot) {
        final PersonalPlaceEntity entity = PersonalPlaceMapper.toRecord(dataSnapshot.getValue(PersonalPlaceRaw.class), dataSnapshot.getKey(), null);
        dao.insert(entity);
        return entity;
    }

    private void updateDatabaseRow(PersonalPlaceEntity entity) {
        dao.update(entity);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        PersonalPlacesSyncComponent.builder()
                .appComponent(AppComponents.INSTANCE.getComponent(this.getApplicationContext()))
                .build()
                .injectDownloadService(this);
        this.disposables = new CompositeDisposable();
        this.personalPlacesRef = FirebaseDatabase.getInstance().getReference("personal_places").child(this.scheduler.getUserId());
    }

    @Override
    public void onDestroy() {
        this.disposables.dispose();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // An offline run just stops; nothing in this class reschedules a download.
        if (!NetworkUtils.isConnected(this)) {
            AppLogger.debug("Not connected to internet");
            stopSelf();

            return super.onStartCommand(intent, flags, startId);
        }

        // Reading, mapping and inserting run on io, and observeOn(computation) moves the blocking
        // photo loads and the row updates after them. Places with a null photo URL are dropped
        // only after insertion: of three children with one URL, three rows are inserted but only
        // one is updated with a bitmap.
        RxDatabase.observeSingleValue(this.personalPlacesRef)
                .toObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .doOnNext(snapshot -> AppLogger.debug("Data downloaded"))
                .flatMapIterable(DataSnapshot::getChildren)
                .map(this::saveRawPlace)
                .filter(personalPlace -> personalPlace.getPhotoUrl() != null)
                .observeOn(Schedulers.computation())
                .map(DownloadPlacesMapper.INSTANCE)
                .doOnNext(this::updateDatabaseRow)
                .subscribe(new Observer<PersonalPlaceEntity>() {
                    // Adding the subscription here lets onDestroy dispose the download if the
                    // service is destroyed partway through.
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(PersonalPlaceEntity entity) {
                        AppLogger.debug("Db row updated with image for: %s", entity.getName());
                    }

                    // A failure at any step, such as an insert throwing, ends the stream, so
                    // children not yet reached are not processed.
                    @Override
                    public void onError(Throwable e) {
                        AppLogger.error(e, "Error downloading places");
                        stopSelf();
                    }

                    @Override
                    public void onComplete() {
                        AppLogger.debug("Downloading data finished");
                        stopSelf();
                    }
                });

        return super.onStartCommand(intent, flags, startId);
    }
}
