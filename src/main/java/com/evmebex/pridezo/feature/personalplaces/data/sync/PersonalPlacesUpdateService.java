/*
 * onCreate injects the session and DAO, then builds the per-user realtime database reference and
 * the storage root; onStartCommand reads getPendingUpdates and runs uploadAndUpdate for each
 * place. Each place is saved locally as SYNCING before any remote write, and callbacks at the end
 * of its chain save its final status. When the whole batch ends the service stops, and if any
 * place failed, or the device is offline, UpdatePersonalPlacesJob is scheduled to start it again.
 */
package com.evmebex.pridezo.feature.personalplaces.data.sync;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.pridezo.base.database.PersonalPlaceDao;
import com.pridezo.base.database.PersonalPlaceEntity;
import com.evmebex.pridezo.feature.personalplaces.data.model.PersonalPlaceRaw;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import unnamed.AppComponents;
import unnamed.AppLogger;
import unnamed.BitmapUtils;
import unnamed.NetworkUtils;
import unnamed.PersonalPlacesSyncComponent;
import unnamed.RxDatabase;
import unnamed.RxStorage;
import unnamed.RxTaskUtils;
import unnamed.UserSession;

/**
 * Pushes locally new or updated places to the remote store, uploading the photo first when that
 * branch applies. A place ends as SYNCED on success or is set back to a pending status on
 * failure.
 */
public class PersonalPlacesUpdateService extends Service {
    UserSession scheduler;
    PersonalPlaceDao dao;
    /**
     * Holds the batch subscription so onDestroy cancels uploads still in flight.
     */
    private CompositeDisposable disposables;
    private DatabaseReference personalPlacesRef;
    /**
     * Root of the storage bucket; photos go under
     * users/<userId>/personal_places/<placeId>/photo.png.
     */
    private StorageReference storageRef;

    public PersonalPlacesUpdateService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Resets the place to UPDATED_SYNC_PENDING if it is still SYNCING, so the next run
     * picks it up again. The save runs on the io scheduler, outside disposables, so stopping the
     * service does not cancel it.
     */
    private void setPendingOnError(PersonalPlaceEntity entity, Throwable throwable) {
        AppLogger.error(throwable, "onErrorUpdatingPersonalPlace");
        // In the photo branch the status has already been put back to its original pending value,
        // so this check leaves it; in the data-only branch it is still SYNCING and becomes
        // UPDATED_SYNC_PENDING, even for a new place.
        if (entity.getStatus() == PersonalPlaceEntity.SyncStatus.SYNCING) {
            entity.setStatus(PersonalPlaceEntity.SyncStatus.UPDATED_SYNC_PENDING);
        }
        Completable.fromAction(() -> this.saveLocalPlace(entity))
                .subscribeOn(Schedulers.io())
                .subscribe(() -> AppLogger.debug("Status set back to updated sync pending")
                        , e -> AppLogger.error(e, "Error setting status back on error, FML"));
    }

    /**
     * The status is set as soon as this is called, while the chain is being built, and only the
     * DAO write waits for subscription; callers ignore the returned update result.
     */
    private Single<Integer> setStatusAndUpdate(PersonalPlaceEntity entity, PersonalPlaceEntity.SyncStatus status) {
        entity.setStatus(status);
        return Single.fromCallable(() -> saveLocalPlaceId(entity));
    }

    private Completable uploadAndUpdate(PersonalPlaceEntity placeEntity) {
        // Built with the entity's current photo URL; the photo branch overwrites it with the new
        // download URL before writing.
        final PersonalPlaceRaw personalPlaceRaw = PersonalPlaceMapper.toRaw(placeEntity, placeEntity.getPhotoUrl());
        final DatabaseReference personalPlaceRef = this.personalPlacesRef.child(placeEntity.getId());

        // Updated places and new places without a photo only sync their data
        if (placeEntity.getStatus() != PersonalPlaceEntity.SyncStatus.UPDATED_SYNC_PENDING && (placeEntity.getStatus() != PersonalPlaceEntity.SyncStatus.NEW_SYNC_PENDING || placeEntity.getPhoto() != null)) {
            // Example: NEW_SYNC_PENDING with a photo takes this branch, while
            // UPDATED_SYNC_PENDING, or NEW_SYNC_PENDING with a null photo, falls through to the
            // data-only path; any other status also lands here.
            AppLogger.debug("Data and photo update: %s", placeEntity.getName());
            // Read before setStatusAndUpdate, which overwrites the status with SYNCING
            // immediately, so the error handler can restore this value.
            final PersonalPlaceEntity.SyncStatus pendingStatus = placeEntity.getStatus();
            final StorageReference photoRef = this.storageRef
                    .child("users")
                    .child(this.scheduler.getUserId())
                    .child("personal_places")
                    .child(placeEntity.getId())
                    .child("photo.png");

            return setStatusAndUpdate(placeEntity, PersonalPlaceEntity.SyncStatus.SYNCING)
                    .subscribeOn(Schedulers.io())
                    .toObservable()
                    .map(aVoid -> BitmapUtils.toByteArray(placeEntity.getPhoto())) //Bitmap to bytes
                    .doOnNext(bytes -> AppLogger.debug("Converted bitmap to bytes"))
                    .flatMap(bytes -> RxStorage.putBytes(photoRef, bytes).toObservable())
                    .observeOn(Schedulers.io())
                    .doOnNext(taskSnapshot -> AppLogger.debug("Uploaded to storage"))
                    .flatMapMaybe(taskSnapshot -> Maybe.<Uri>create(cancellation -> RxTaskUtils.assignOnTask(cancellation, taskSnapshot.getMetadata().getReference().getDownloadUrl())))
                    .map(Uri::toString)
                    .flatMapCompletable(photoUrl -> {
                        AppLogger.debug("Photo url %s", photoUrl);
                        personalPlaceRaw.setPhotoUrl(photoUrl);
                        return RxDatabase.setValue(personalPlaceRef, personalPlaceRaw);
                    })
                    .observeOn(Schedulers.io())
                    .doOnComplete(() -> onPhotoUploaded(placeEntity, personalPlaceRaw))
                    .doOnError(error -> {
                        // Restores the pre-sync status before setPendingOnError saves the row, so
                        // a NEW_SYNC_PENDING place stays new and retries its photo upload on the
                        // next run.
                        placeEntity.setStatus(pendingStatus);
                        onPhotoUploadError(placeEntity, error);
                    });
        }

        AppLogger.debug("Only update data for: %s", placeEntity.getName());
        // Writes the raw object with the entity's existing photo URL and never touches storage;
        // doOnError only records the failure, and the error still reaches the batch, where it
        // triggers a retry.
        return setStatusAndUpdate(placeEntity, PersonalPlaceEntity.SyncStatus.SYNCING)
                .subscribeOn(Schedulers.io())
                .flatMapCompletable(result -> RxDatabase.setValue(personalPlaceRef, personalPlaceRaw)) //Update real-time db
                .observeOn(Schedulers.io())
                .doOnComplete(() -> onDataOnlyUpdated(placeEntity))
                .doOnError(error -> onDataOnlyError(placeEntity, error));
    }

    private void saveLocalPlace(PersonalPlaceEntity entity) {
        dao.update(entity);
    }

    /**
     * Reached only when every place succeeded, since delayErrors routes any failure to
     * onUpdateFailure instead.
     */
    private void onUpdateComplete() {
        AppLogger.debug("All update operations done");
        this.stopSelf();
    }

    /**
     * Receives the batch error after all places have finished; RxJava combines several failures
     * into one CompositeException.
     */
    private void onUpdateFailure(Throwable e) {
        AppLogger.error(e, "An error has occured");
        scheduleRetryAndStop();
    }

    /**
     * Same write as saveLocalPlace, but it returns the DAO's result so it can back the Single in
     * setStatusAndUpdate.
     */
    private Integer saveLocalPlaceId(PersonalPlaceEntity entity) {
        return dao.update(entity);
    }

    /**
     * Copies the uploaded URL from the raw object back to the entity, so the local row matches
     * what was written remotely.
     */
    private void onPhotoUploaded(PersonalPlaceEntity personalPlaceEntity, PersonalPlaceRaw personalPlaceRaw) {
        personalPlaceEntity.setStatus(PersonalPlaceEntity.SyncStatus.SYNCED);
        personalPlaceEntity.setPhotoUrl(personalPlaceRaw.getPhotoUrl());
        dao.update(personalPlaceEntity);
        AppLogger.debug("remote and local updated");
    }

    private void onPhotoUploadError(PersonalPlaceEntity personalPlaceEntity, Throwable error) {
        setPendingOnError(personalPlaceEntity, error);
    }

    /**
     * Runs on io after the remote write, so a place becomes SYNCED locally only once the remote
     * copy is updated.
     */
    private void onDataOnlyUpdated(PersonalPlaceEntity personalPlaceEntity) {
        personalPlaceEntity.setStatus(PersonalPlaceEntity.SyncStatus.SYNCED);
        dao.update(personalPlaceEntity);
        AppLogger.debug("remote and local updated");
    }

    private void onDataOnlyError(PersonalPlaceEntity personalPlaceEntity, Throwable error) {
        setPendingOnError(personalPlaceEntity, error);
    }

    /**
     * Scheduling replaces any pending update job with the same tag, so repeated failures leave one
     * queued job.
     */
    void scheduleRetryAndStop() {
        UpdatePersonalPlacesJob.scheduleJob();
        this.stopSelf();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        PersonalPlacesSyncComponent.builder()
                .appComponent(AppComponents.INSTANCE.getComponent(this.getApplicationContext()))
                .build()
                .injectUpdateService(this);

        this.disposables = new CompositeDisposable();
        // Must come after injection, since scheduler is set only by injectUpdateService.
        this.personalPlacesRef = FirebaseDatabase.getInstance().getReference("personal_places").child(this.scheduler.getUserId());
        this.storageRef = FirebaseStorage.getInstance().getReference();
    }

    @Override
    public void onDestroy() {
        this.disposables.dispose();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // An offline run reschedules instead of only stopping, so pending updates are retried once
        // the job's network requirement is met.
        if (!NetworkUtils.isConnected(this.getApplicationContext())) {
            AppLogger.info("Network not connected, Schedule task");
            scheduleRetryAndStop();
            return super.onStartCommand(intent, flags, startId);
        }

        // All places upload concurrently, and once all have finished any failure schedules a
        // retry. Each failed place has already been reset to pending by its own error handler. An
        // empty list completes at once and stops the service.
        this.disposables.add(this.dao.getPendingUpdates()
                .subscribeOn(Schedulers.io())
                .flattenAsObservable(UpdatePlacesMapper.INSTANCE)
                .doOnNext(place -> AppLogger.debug("onNext: %s", place.getName()))
                .flatMapCompletable(this::uploadAndUpdate, true)
                .subscribe(this::onUpdateComplete, this::onUpdateFailure));

        return super.onStartCommand(intent, flags, startId);
    }
}
