/*
 * Removes the signed-in user's places that the local store lists for deletion from the remote
 * "personal_places" tree and then from the local store, one place at a time. onCreate must run
 * first because it injects session and localStore and fixes placesReference to the user's node.
 * onStartCommand builds the chain, and the service stops when that chain completes. When offline
 * or on an error, stopSync hands a retry to SyncTracker before stopping.
 */
package com.EvmeBex.WAMLibrary.data.sync;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.EvmeBex.WAMLibrary.PrideZo;
import com.EvmeBex.WAMLibrary.data.local.PlaceDao;
import com.EvmeBex.WAMLibrary.data.model.PersonalPlace;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.util.List;

import javax.inject.Inject;

import unnamed.ComponentBuilder;
import unnamed.NetworkChecker;
import unnamed.PresenterFactory;
import unnamed.aby;
import unnamed.on;
import unnamed.se;
import unnamed.th;
import unnamed.yb;

public class PersonalPlacesDeleteService extends Service {

    private th disposables;
    private DatabaseReference placesReference;

    @Inject
    PresenterFactory session;

    @Inject
    PlaceDao localStore;

    @Override
    public void onCreate() {
        super.onCreate();
        // Injection has to happen before session is read below, or getUserId would be called on a
        // null field.
        ComponentBuilder.builder().appComponent(((PrideZo) getApplication()).getAppComponent()).build().inject(this);

        disposables = new th();
        placesReference = FirebaseDatabase.getInstance().getReference("personal_places")
                .child(session.getUserId());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (!NetworkChecker.isConnected(getApplicationContext())) {
            aby.c("Network not connected, Schedule task");
            stopSync();
            return super.onStartCommand(intent, flags, startId);
        }

        // toIterable passes the list through unchanged, so each place becomes its own item for
        // deleteRemote.
        disposables.a(localStore.getPlacesToDelete()
                .b(yb.a())
                .b(PersonalPlacesDeleteService::toIterable)
                .b(this::deleteRemote)
                .a(this::logDeleteDone, this::logError));

        return super.onStartCommand(intent, flags, startId);
    }

    private void logDeleteDone() {
        aby.b("All delete operations done");
        stopSelf();
    }

    private void logError(Throwable e) {
        aby.a(e, "An error has occured");
        stopSync();
    }

    /**
     * Passes this place's child under placesReference, with a null value, to on.a, and chains
     * deleteLocal after that remote step.
     */
    private se deleteRemote(PersonalPlace place) {
        return on.a(placesReference.child(place.getId()), null)
                .b(yb.a())
                .a(yb.a())
                .b(() -> deleteLocal(place));
    }

    private void deleteLocal(PersonalPlace place) {
        localStore.delete(place);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        disposables.a();
        super.onDestroy();
    }

    /**
     * Both the offline case and a failed chain go through here, so either one leads to a retry
     * through SyncTracker rather than a plain stop.
     */
    void stopSync() {
        SyncTracker.schedule();
        stopSelf();
    }

    private static Iterable<PersonalPlace> toIterable(List<PersonalPlace> places) {
        return places;
    }
}
