/*
 * Pushes locally pending place deletions to Firebase Realtime Database for the signed-in user, and
 * removes each place's local row only after its remote node has been cleared. onCreate injects the
 * DAO and the session, then builds the personal_places/<userId> reference that deletePlace uses,
 * so injection has to finish first. Each start either reschedules through DeleteRetryScheduler
 * when offline, or streams the pending list through deletePlace. It stops when all are done, or
 * schedules a retry on the first error.
 */
package com.EvmeBex.WAMLibrary.feature.personalplaces.data.sync;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.EvmeBex.WAMLibrary.PrideZo;
import com.EvmeBex.WAMLibrary.feature.personalplaces.data.local.PlaceDao;
import com.EvmeBex.WAMLibrary.feature.personalplaces.data.model.PersonalPlace;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import javax.inject.Inject;

import unnamed.Completable;
import unnamed.ComponentBuilder;
import unnamed.CompositeDisposable;
import unnamed.Logger;
import unnamed.NetworkUtils;
import unnamed.RxFirebase;
import unnamed.Schedulers;
import unnamed.UserSession;

public class PersonalPlacesDeleteService extends Service {
    @Inject
    PlaceDao placeDao;

    @Inject
    UserSession userSession;

    private CompositeDisposable disposables;

    private DatabaseReference placesReference;

    /**
     * Writes null to the place's node under its key. The local delete runs only in doOnComplete,
     * so a failed remote write leaves the row in the pending list for the next run.
     */
    private Completable deletePlace(PersonalPlace deletePlace) {
        return RxFirebase.set(placesReference.child(deletePlace.getKey()), null)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .doOnComplete(() -> placeDao.delete(deletePlace));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ComponentBuilder.builder()
                .module(((PrideZo) getApplication()).initAds())
                .build()
                .inject(this);
        disposables = new CompositeDisposable();
        placesReference = FirebaseDatabase.getInstance().getReference("personal_places").child(userSession.getUserId());
    }

    @Override
    public void onDestroy() {
        // Cancels a deletion run still in flight when the service is torn down.
        disposables.dispose();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if(!NetworkUtils.isConnected(getApplicationContext())){
            Logger.warn("Network not connected, Schedule task");
            scheduleRetry();
            return super.onStartCommand(intent, flags, startId);
        }
        // Errors are not delayed, so the first failing place cancels the deletions still running;
        // places not yet completed keep their rows and are retried with the rest.
        disposables.add(placeDao.getPendingDeletes()
                .subscribeOn(Schedulers.io())
                .flatMapIterable(places -> places) //flatten List<PersonalPlace> source into 1 emission per place
                .flatMapCompletable(this::deletePlace)
                .subscribe(
                        () -> {
                            Logger.info("All delete operations done");
                            stopSelf();
                        }, e -> {
                            Logger.error(e, "An error has occured");
                            //TODO Display error concerning actualizing the pendingDeleted
                            scheduleRetry();
                        }
                ));
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Both failure paths come here, so a retry is queued before the service stops itself.
     */
    void scheduleRetry(){
        DeleteRetryScheduler.schedule();
        stopSelf();
    }
}
