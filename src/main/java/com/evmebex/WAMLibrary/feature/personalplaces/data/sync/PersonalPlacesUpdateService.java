/*
 * Sends locally changed personal places to Firebase for the signed-in user, and first uploads the
 * photo to Firebase Storage for places that need it. onStartCommand reads the pending list from
 * PlaceDao and runs updatePlace for each place, holding back errors until all have finished.
 * updatePlace saves the place as SYNCING, writes the remote data, then saves it as SYNCED. On
 * failure, onUpdateError puts it back to a pending status and saves it. Offline starts and failed
 * runs both queue a retry through UpdateRetryScheduler and stop the service.
 */
package com.EvmeBex.WAMLibrary.feature.personalplaces.data.sync;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;

import com.EvmeBex.WAMLibrary.PrideZo;
import com.EvmeBex.WAMLibrary.feature.personalplaces.data.local.PlaceDao;
import com.EvmeBex.WAMLibrary.feature.personalplaces.data.model.PersonalPlace;
import com.EvmeBex.WAMLibrary.feature.personalplaces.data.model.PersonalPlaceRaw;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;

import javax.inject.Inject;

import unnamed.AppModule;
import unnamed.Completable;
import unnamed.ComponentBuilder;
import unnamed.CompositeDisposable;
import unnamed.Function;
import unnamed.ImageResizer;
import unnamed.Logger;
import unnamed.NetworkUtils;
import unnamed.Observable;
import unnamed.RxFirebase;
import unnamed.Schedulers;
import unnamed.Single;
import unnamed.SingleSource;
import unnamed.StorageUploader;
import unnamed.TaskBridge;
import unnamed.UserSession;

public class PersonalPlacesUpdateService extends Service {
    @Inject
    UserSession userSession;

    @Inject
    PlaceDao placeDao;
    private CompositeDisposable disposables;
    private DatabaseReference placesReference;
    /**
     * Root of Firebase Storage; photos are placed under
     * users/<userId>/personal_places/<key>/photo.png.
     */
    private StorageReference photoStorageRef;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ComponentBuilder.builder()
                .module(new AppModule())
                .module(((PrideZo) getApplication()).initAds())
                .build()
                .inject(this);
        disposables = new CompositeDisposable();
        // Built after injection because it needs the session's user id.
        placesReference = FirebaseDatabase.getInstance().getReference("personal_places").child(userSession.getUserId());
        photoStorageRef = FirebaseStorage.getInstance().getReference();
    }

    @Override
    public void onDestroy() {
        disposables.dispose();
        super.onDestroy();
    }

    /**
     * Marks the place SYNCING, writes it remotely, then marks it SYNCED locally. On failure it is
     * set back to a pending status.
     */
    private Completable updatePlace(PersonalPlace place) {
        // Built once, before the branch. The photo branch later overwrites its photoUrl with the
        // new download URL before writing it.
        final PersonalPlaceRaw placeRaw = PlaceMapper.toRaw(place, place.getPhotoUrl());
        // The same key names the database node and, in the photo branch, the storage folder. The
        // check below sends UPDATED_SYNC_PENDING places, and NEW_SYNC_PENDING places with a null
        // bitmap, to the data-only branch. A NEW_SYNC_PENDING place with a bitmap, or any other
        // status, also uploads its photo.
        final DatabaseReference refPersonalPlace = placesReference.child(place.getKey());

        //shouldUpdatePhoto
        if (place.getSyncStatus() != PersonalPlace.SyncStatus.UPDATED_SYNC_PENDING && (place.getSyncStatus() != PersonalPlace.SyncStatus.NEW_SYNC_PENDING || place.getBitmap() != null)) {
            //update data and photo
            Logger.info("Data and photo update: %s", place.getName());
            final StorageReference refPhoto = photoStorageRef
                    .child("users")
                    .child(userSession.getUserId())
                    .child("personal_places")
                    .child(place.getKey())
                    .child("photo.png");
            // Read before setSyncStatus on the next line, which changes the status when it is
            // called rather than on subscription; reading it afterwards would give SYNCING.
            final PersonalPlace.SyncStatus pendingStatus = place.getSyncStatus();
            // Saves SYNCING, turns the bitmap into bytes, uploads them, asks for the upload's
            // download URL, then writes placeRaw carrying that URL.
            return setSyncStatus(place, PersonalPlace.SyncStatus.SYNCING)
                    .subscribeOn(Schedulers.io())
                    .toSingle()
                    .map(i -> {
                        //convert bitmap to bytes
                        return ImageResizer.toBytes(place.getBitmap());
                    })
                    .doOnSuccess(uriFile -> Logger.info("Converted bitmap to bytes"))
                    .flatMap((Function<byte[], SingleSource<UploadTask.TaskSnapshot>>) bytes -> StorageUploader.upload(refPhoto, bytes).toSingle())
                    .observeOn(Schedulers.io())
                    .doOnSuccess(taskSnapshot -> Logger.info("Uploaded to storage"))
                    .flatMapSingle(taskSnapshot -> Single.create(emitter -> TaskBridge.forward(emitter, taskSnapshot.getMetadata().getReference().getDownloadUrl())))
                    .map(Uri::toString)
                    .flatMapCompletable(photoUrl -> {
                        Logger.info("Photo url %s", photoUrl);
                        placeRaw.setPhotoUrl(photoUrl);
                        return RxFirebase.set(refPersonalPlace, placeRaw);
                    })
                    .observeOn(Schedulers.io())
                    .doOnComplete(() -> {
                        // The local row takes the same URL that was written remotely, so both
                        // sides hold the same value.
                        place.setSyncStatus(PersonalPlace.SyncStatus.SYNCED);
                        place.setPhotoUrl(placeRaw.getPhotoUrl());
                        placeDao.save(place);
                        Logger.info("remote and local updated");
                    })
                    .doOnError(e -> {
                        // Has to run before onUpdateError. Otherwise its SYNCING check would save
                        // the place as UPDATED_SYNC_PENDING, and the retry would take the
                        // data-only branch and skip the photo.
                        place.setSyncStatus(pendingStatus);
                        onUpdateError(place, e);
                    });
        } else {
            //update data only
            Logger.info("Only update data for: %s", place.getName());
            // A NEW_SYNC_PENDING place with no bitmap that fails here is still SYNCING, so
            // onUpdateError saves it as UPDATED_SYNC_PENDING.
            return setSyncStatus(place, PersonalPlace.SyncStatus.SYNCING)
                    .subscribeOn(Schedulers.io())
                    .flatMapCompletable(integer -> RxFirebase.set(refPersonalPlace, placeRaw))
                    .observeOn(Schedulers.io())
                    .doOnComplete(() -> {
                        // photoUrl is left unchanged, because placeRaw carried the place's
                        // existing URL.
                        place.setSyncStatus(PersonalPlace.SyncStatus.SYNCED);
                        placeDao.save(place);
                        Logger.info("remote and local updated");
                    })
                    .doOnError(e -> onUpdateError(place, e));
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if(!NetworkUtils.isConnected(getApplicationContext())){
            Logger.warn("Network not connected, Schedule task");
            scheduleRetry();
            return super.onStartCommand(intent, flags, startId);
        }
        // Kept in disposables so onDestroy cancels uploads and writes still in flight.
        disposables.add(placeDao.getPendingUpdates()
                .subscribeOn(Schedulers.io())
                .flatMapIterable(places -> places) //flatten List<PersonalPlace> source into 1 emission per place
                .doOnNext(personalPlace -> Logger.info("onNext: %s",personalPlace.getName()))
                .flatMapCompletable(this::updatePlace, true)
                .subscribe(
                        () -> {
                            Logger.info("All update operations done");
                            stopSelf();
                        }, e -> {
                            // A failed place does not stop the others; errors arrive once all are
                            // done. Each failed status was reset in onUpdateError and is retried later.
                            Logger.error(e, "An error has occured");
                            scheduleRetry();
                        }
                ));
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * A place still SYNCING resets to UPDATED_SYNC_PENDING; a failed photo upload keeps the pending
     * status it had, so its retry uploads the photo again.
     */
    private void onUpdateError(PersonalPlace place, Throwable e) {
        Logger.error(e, "onErrorUpdatingPersonalPlace");
        if (place.getSyncStatus() == PersonalPlace.SyncStatus.SYNCING) {
            place.setSyncStatus(PersonalPlace.SyncStatus.UPDATED_SYNC_PENDING);
        }
        // The save runs on its own io subscription outside the returned chain and outside
        // disposables, so the caller receives the error without waiting for this save.
        Completable.fromAction(() -> {
            placeDao.save(place);
        })
                .subscribeOn(Schedulers.io())
                .subscribe(() -> {
                            //TODO Show status back to update pending
                            Logger.info("Status set back to updated sync pending");
                        }
                        , throwable -> {
                            Logger.error(throwable, "Error setting status back on error, FML");
                        }
                );
    }

    /**
     * Queues a retry through UpdateRetryScheduler, then stops; used both when offline and after a
     * run in which any place failed.
     */
    void scheduleRetry(){
        UpdateRetryScheduler.schedule();
        stopSelf();
    }

    /**
     * The status changes in memory as soon as this is called, and only the save waits for
     * subscription. The save's result is emitted, and both branches ignore it.
     */
    private Observable<Integer> setSyncStatus(PersonalPlace place, PersonalPlace.SyncStatus status) {
        place.setSyncStatus(status);
        return Observable.fromCallable(() -> placeDao.save(place));
    }
}
