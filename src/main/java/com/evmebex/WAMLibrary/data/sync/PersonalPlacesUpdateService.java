/*
 * Pushes each locally changed place to the signed-in user's remote "personal_places" node,
 * uploading its photo to storage first when needed. For every place from getPlacesToUpdate,
 * updatePlace marks it SYNCING locally. It then either writes only the data, or converts the
 * bitmap to bytes, uploads it, stores the returned download URL in the remote record, and finally
 * marks the place SYNCED locally. A failed place gets a pending status back through
 * revertPendingStatus. When offline or on a chain error, stopSync schedules a retry with
 * UpdateSyncTracker.
 */
package com.EvmeBex.WAMLibrary.data.sync;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.EvmeBex.WAMLibrary.PrideZo;
import com.EvmeBex.WAMLibrary.data.local.PlaceDao;
import com.EvmeBex.WAMLibrary.data.model.PersonalPlace;
import com.EvmeBex.WAMLibrary.data.model.PersonalPlaceRaw;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;

import java.util.List;

import javax.inject.Inject;

import unnamed.BitmapScaler;
import unnamed.ComponentBuilder;
import unnamed.ComponentModule;
import unnamed.NetworkChecker;
import unnamed.PresenterFactory;
import unnamed.aby;
import unnamed.on;
import unnamed.oo;
import unnamed.se;
import unnamed.si;
import unnamed.su;
import unnamed.sx;
import unnamed.th;
import unnamed.yb;

public class PersonalPlacesUpdateService extends Service {

    @Inject
    PresenterFactory session;

    @Inject
    PlaceDao localStore;

    private th disposables;
    private DatabaseReference placesReference;
    private StorageReference storageReference;

    @Override
    public void onCreate() {
        super.onCreate();
        ComponentBuilder.builder()
                .componentModule(new ComponentModule())
                .appComponent(((PrideZo) getApplication()).getAppComponent())
                .build()
                .inject(this);

        disposables = new th();
        // The user id is read here once for placesReference; updatePlace reads it again from
        // session for each photo's storage path.
        placesReference = FirebaseDatabase.getInstance().getReference("personal_places").child(session.getUserId());
        storageReference = FirebaseStorage.getInstance().getReference();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (!NetworkChecker.isConnected(getApplicationContext())) {
            aby.c("Network not connected, Schedule task");
            stopSync();
            return super.onStartCommand(intent, flags, startId);
        }

        disposables.a(localStore.getPlacesToUpdate()
                .b(yb.a())
                .b(PersonalPlacesUpdateService::toIterable)
                .a(PersonalPlacesUpdateService::logNext)
                .b(this::updatePlace)
                .a(this::finishUpdates, this::logError));

        return super.onStartCommand(intent, flags, startId);
    }

    private static void logNext(PersonalPlace place) {
        aby.b("onNext: %s", place.getName());
    }

    private void finishUpdates() {
        aby.b("All update operations done");
        stopSelf();
    }

    private void logError(Throwable e) {
        aby.a(e, "An error has occured");
        stopSync();
    }

    @Override
    public void onDestroy() {
        disposables.a();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private se updatePlace(PersonalPlace place) {
        // raw is built before any status change, from the photo URL the place holds at this point;
        // the photo path later replaces that URL on raw.
        PersonalPlaceRaw raw = PersonalPlaceMapper.toRaw(place, place.getPhotoUrl());
        DatabaseReference placeRef = placesReference.child(place.getId());

        // This is the data-only path: an updated place, or a new place with no bitmap, has no
        // image to send. For example, NEW_SYNC_PENDING with a bitmap skips this branch and
        // uploads, while NEW_SYNC_PENDING without one writes data only. Every other status falls
        // through to the photo path.
        if (place.getSyncStatus() == PersonalPlace.SyncStatus.UPDATED_SYNC_PENDING
                || (place.getSyncStatus() == PersonalPlace.SyncStatus.NEW_SYNC_PENDING
                && place.getBitmap() == null)) {
            aby.b("Only update data for: %s", place.getName());
            return setStatus(place, PersonalPlace.SyncStatus.SYNCING)
                    .b(yb.a())
                    .c(stored -> buildRemoteUpdate(placeRef, raw, stored))
                    .a(yb.a())
                    .b(() -> markSynced(place))
                    .a((Throwable error) -> onDataError(place, error));
        }

        aby.b("Data and photo update: %s", place.getName());
        // Each place's photo goes to its own photo.png under the user's folder and the place id,
        // so a later upload for the same place uses the same path.
        StorageReference storageRef = storageReference
                .child("users")
                .child(session.getUserId())
                .child("personal_places")
                .child(place.getId())
                .child("photo.png");

        // The local SYNCING write comes first, and the image bytes come from the place's in-memory
        // bitmap. The URL read from the upload's snapshot is written into raw before the remote
        // record is saved, so that record carries the new URL.
        return setStatus(place, PersonalPlace.SyncStatus.SYNCING)
                .b(yb.a())
                .b()
                .e(bitmapSize -> toBytes(place, bitmapSize))
                .a(PersonalPlacesUpdateService::logConverted)
                .a((byte[] bytes) -> uploadImage(storageRef, bytes))
                .a(yb.a())
                .a(PersonalPlacesUpdateService::logUploaded)
                .e(PersonalPlacesUpdateService::extractUrl)
                .b(url -> savePhotoUrl(raw, placeRef, url))
                .a(yb.a())
                .b(() -> markSyncedWithPhoto(place, raw))
                .a((Throwable error) -> onPhotoError(place, error));
    }

    /**
     * Receives the local update's Integer only to fit the chain, ignores it, and hands raw to on.a
     * with the place's reference.
     */
    private static si buildRemoteUpdate(DatabaseReference placeReference, PersonalPlaceRaw dbBean, Integer stored) {
        return on.a(placeReference, dbBean);
    }

    private void markSynced(PersonalPlace place) {
        place.setSyncStatus(PersonalPlace.SyncStatus.SYNCED);
        localStore.update(place);
        aby.b("remote and local updated");
    }

    private void onDataError(PersonalPlace place, Throwable error) {
        revertPendingStatus(place, error);
    }

    /**
     * bitmapSize is the local update's result and is not used; the bytes come from the place's
     * bitmap through BitmapScaler.
     */
    private static byte[] toBytes(PersonalPlace place, Integer bitmapSize) {
        return BitmapScaler.toByteArray(place.getBitmap());
    }

    private static void logConverted(byte[] bitmapData) {
        aby.b("Converted bitmap to bytes");
    }

    private static su<UploadTask.TaskSnapshot> uploadImage(StorageReference photoStorage, byte[] bitmapData) {
        return oo.a(photoStorage, bitmapData).b();
    }

    private static void logUploaded(UploadTask.TaskSnapshot snapshot) {
        aby.b("Uploaded to storage");
    }

    /**
     * The remote record keeps the download URL as a string, taken from the upload task's snapshot.
     */
    private static String extractUrl(UploadTask.TaskSnapshot task) {
        return task.getDownloadUrl().toString();
    }

    /**
     * Mutates raw in place, so the same object later passed to markSyncedWithPhoto already holds
     * the new URL.
     */
    private static si savePhotoUrl(PersonalPlaceRaw place, DatabaseReference placeReference, String photoUrl) {
        aby.b("Photo url %s", photoUrl);
        place.setPhotoUrl(photoUrl);

        return on.a(placeReference, place);
    }

    /**
     * Copies the uploaded URL back onto the local place, so the local row matches what was written
     * remotely.
     */
    private void markSyncedWithPhoto(PersonalPlace place, PersonalPlaceRaw dbPlace) {
        place.setSyncStatus(PersonalPlace.SyncStatus.SYNCED);
        place.setPhotoUrl(dbPlace.getPhotoUrl());
        localStore.update(place);
        aby.b("remote and local updated");
    }

    private void onPhotoError(PersonalPlace place, Throwable error) {
        place.setSyncStatus(PersonalPlace.SyncStatus.NEW_SYNC_PENDING);
        revertPendingStatus(place, error);
    }

    /**
     * A place still SYNCING resets to UPDATED_SYNC_PENDING; a photo-path failure keeps the
     * NEW_SYNC_PENDING set by onPhotoError, so its retry uploads the photo again.
     */
    private void revertPendingStatus(PersonalPlace place, Throwable error) {
        aby.a(error, "onErrorUpdatingPersonalPlace");
        if (place.getSyncStatus() == PersonalPlace.SyncStatus.SYNCING) {
            place.setSyncStatus(PersonalPlace.SyncStatus.UPDATED_SYNC_PENDING);
        }

        // The reset is written in its own subscription, outside disposables, so stopping the
        // service does not cancel it.
        se.a(() -> saveLocal(place))
                .b(yb.a())
                .a(PersonalPlacesUpdateService::logStatusReset, PersonalPlacesUpdateService::logStatusError);
    }

    private void saveLocal(PersonalPlace place) {
        localStore.update(place);
    }

    private static void logStatusReset() {
        aby.b("Status set back to updated sync pending");
    }

    private static void logStatusError(Throwable e2) {
        aby.a(e2, "Error setting status back on error, FML");
    }

    /**
     * The in-memory status changes at once. The local write is wrapped in a callable passed to
     * sx.b, whose Integer result feeds the next step of updatePlace's chains.
     */
    private sx<Integer> setStatus(PersonalPlace place, PersonalPlace.SyncStatus status) {
        place.setSyncStatus(status);
        return sx.b(() -> writeLocal(place));
    }

    private Integer writeLocal(PersonalPlace place) {
        return localStore.update(place);
    }

    /**
     * Both the offline case and a failed chain come through here, so either leads to a retry
     * scheduled by UpdateSyncTracker.
     */
    void stopSync() {
        UpdateSyncTracker.schedule();
        stopSelf();
    }

    private static Iterable<PersonalPlace> toIterable(List<PersonalPlace> places) {
        return places;
    }
}
