/*
 * Reads the signed-in user's whole personal_places node from Firebase Realtime Database and
 * mirrors it into the local place table. Each child snapshot becomes a PersonalPlace and is
 * inserted; places that carry a photo URL then get a bitmap attached and are saved a second time.
 * The subscription is kept in disposables so onDestroy cancels it, and the service stops itself on
 * completion or error. Unlike the delete and update services, it schedules no retry when offline
 * and just stops.
 */
package com.EvmeBex.WAMLibrary.feature.personalplaces.data.sync;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.EvmeBex.WAMLibrary.PrideZo;
import com.EvmeBex.WAMLibrary.feature.personalplaces.data.local.PlaceDao;
import com.EvmeBex.WAMLibrary.feature.personalplaces.data.model.PersonalPlace;
import com.EvmeBex.WAMLibrary.feature.personalplaces.data.model.PersonalPlaceRaw;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.squareup.picasso.t;

import javax.inject.Inject;

import unnamed.AppModule;
import unnamed.ComponentBuilder;
import unnamed.CompositeDisposable;
import unnamed.Disposable;
import unnamed.DisposableObserver;
import unnamed.Logger;
import unnamed.NetworkUtils;
import unnamed.RxFirebase;
import unnamed.Schedulers;
import unnamed.UserSession;

public class PersonalPlacesDownloadService extends Service {
    @Inject
    PlaceDao placeDao;

    @Inject
    UserSession userSession;

    /**
     * Both are filled in onCreate; disposables receives the download subscription through
     * onSubscribe.
     */
    CompositeDisposable disposables;
    DatabaseReference placesReference;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Injection has to run first, because the reference below reads the user id from the
        // injected session.
        ComponentBuilder.builder()
                .module(new AppModule())
                .module(((PrideZo) getApplication()).initAds())
                .build()
                .inject(this);
        disposables = new CompositeDisposable();
        placesReference = FirebaseDatabase.getInstance().getReference("personal_places").child(userSession.getUserId());
    }

    @Override
    public void onDestroy() {
        disposables.dispose();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // An offline start ends here, with no retry queued.
        if(!NetworkUtils.isConnected(this)){
            Logger.info("Not connected to internet");
            //TODO show notification saying they need to get connected
            stopSelf();
            return super.onStartCommand(intent, flags, startId);
        }
        // Each downloaded snapshot is split into one emission per child node, so one per stored
        // place; the insert and the photo work both run on io threads.
        RxFirebase.observe(placesReference)
                .toFlowable()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .doOnNext(dataSnapshot -> {
                    Logger.info("Data downloaded");
                })
                .flatMapIterable(DataSnapshot::getChildren)
                .map(dataSnapshot -> {
                    // The snapshot key becomes the place key, because PersonalPlaceRaw keeps the
                    // key out of the stored data. The insert comes before the photo filter, so
                    // places without a photo are still stored locally.
                    PersonalPlace place = PlaceMapper.toPlace(dataSnapshot.getValue(PersonalPlaceRaw.class), dataSnapshot.getKey(), null);
                    placeDao.insert(place);
                    return place;
                })
                .filter(place -> place.getPhotoUrl() != null)
                .observeOn(Schedulers.io())
                .map(place -> {
                    // Reached only by places whose photo URL is non-null, because of the filter
                    // above; the result is stored on the place before the second save.
                    place.setBitmap(t.a(getApplicationContext()).a(place.getPhotoUrl()).c());
                    Logger.info("Bitmap loaded for %s", place.getName());
                    return place;
                })
                .doOnNext(place -> {
                    // Second write of the same place, now carrying the bitmap. No observeOn
                    // follows the load, so this runs on the io thread as well.
                    placeDao.save(place);
                })
                .subscribe(new DisposableObserver<PersonalPlace>() {
                    @Override
                    public void onComplete() {
                        Logger.info("Downloading data finished");
                        stopSelf();
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // Registers the subscription so onDestroy can cancel the download.
                        disposables.add(disposable);
                    }

                    @Override
                    public void onNext(PersonalPlace place) {
                        //TODO show something on ui
                        Logger.info("Db row updated with image for: %s", place.getName());
                    }

                    @Override
                    public void onError(Throwable e) {
                        //TODO show something on ui
                        Logger.error(e, "Error downloading places");
                        // Stops on any error and leaves the places inserted before it in the local
                        // table.
                        stopSelf();
                    }
                });
        return super.onStartCommand(intent, flags, startId);
    }
}
