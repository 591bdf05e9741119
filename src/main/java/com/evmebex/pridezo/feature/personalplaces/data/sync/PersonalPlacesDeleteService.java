/*
 * Removes places marked for deletion from the remote database, then from the local store. onCreate
 * injects the session and DAO and builds the per-user reference under personal_places;
 * onStartCommand loads pending deletes and removes each one remotely, dropping its local row only
 * after that succeeds. A full success stops the service; an error or no network schedules
 * DeletePersonalPlacesJob and stops, and that job starts this service again later.
 */
package com.evmebex.pridezo.feature.personalplaces.data.sync;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.pridezo.base.database.PersonalPlaceDao;
import com.pridezo.base.database.PersonalPlaceEntity;

import io.reactivex.Completable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import unnamed.AppComponents;
import unnamed.AppLogger;
import unnamed.NetworkUtils;
import unnamed.PersonalPlacesSyncComponent;
import unnamed.RxDatabase;
import unnamed.UserSession;

public class PersonalPlacesDeleteService extends Service {
    UserSession scheduler;
    PersonalPlaceDao dao;
    /**
     * Holds the running delete chain so onDestroy can cancel it.
     */
    private CompositeDisposable disposables;
    private DatabaseReference personalPlacesRef;

    public PersonalPlacesDeleteService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Because the local delete runs in doOnComplete, a place whose remote write fails keeps its
     * local row and is returned again by getPendingDeletes on the retry.
     */
    private Completable deletePlace(PersonalPlaceEntity entity) {
        // Writing null removes the place remotely
        return RxDatabase.setValue(this.personalPlacesRef.child(entity.getId()), null)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .doOnComplete(() -> deleteFromDatabase(entity));
    }

    private void deleteFromDatabase(PersonalPlaceEntity entity) {
        this.dao.delete(entity);
    }

    private void onDeleteComplete() {
        AppLogger.debug("All delete operations done");
        this.stopSelf();
    }

    private void onDeleteError(Throwable e) {
        AppLogger.error(e, "An error has occured");
        scheduleRetryAndStop();
    }

    void scheduleRetryAndStop() {
        DeletePersonalPlacesJob.scheduleJob();
        this.stopSelf();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        PersonalPlacesSyncComponent.builder()
                .appComponent(AppComponents.INSTANCE.getComponent(this.getApplicationContext()))
                .build()
                .injectDeleteService(this);
        this.disposables = new CompositeDisposable();
        // Must come after injection, since scheduler stays null until injectDeleteService runs.
        this.personalPlacesRef = FirebaseDatabase.getInstance().getReference("personal_places").child(this.scheduler.getUserId());
    }

    @Override
    public void onDestroy() {
        this.disposables.dispose();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (!NetworkUtils.isConnected(this.getApplicationContext())) {
            AppLogger.info("Network not connected, Schedule task");
            scheduleRetryAndStop();
            return super.onStartCommand(intent, flags, startId);
        }

        // Without delayErrors, the first failed delete ends the whole chain and cancels deletes
        // still in flight before onDeleteError schedules a retry; an empty list completes at once
        // and stops the service.
        this.disposables.add(this.dao.getPendingDeletes()
                .subscribeOn(Schedulers.io())
                .flattenAsObservable(DeletePlacesMapper.INSTANCE)
                .flatMapCompletable(this::deletePlace)
                .subscribe(this::onDeleteComplete, this::onDeleteError));

        return super.onStartCommand(intent, flags, startId);
    }
}
