/*
 * Downloads the signed-in user's places from the remote "personal_places" node and writes each one
 * to the local store. For places with a photo URL, it then fetches the image and updates the local
 * row with it. The whole node is read once and split into one DataSnapshot per child. Each
 * snapshot is mapped by toPlace, which inserts the row, filtered by hasPhoto, given a bitmap by
 * loadBitmap and saved by saveLocal. When offline, the service stops with no retry, and the
 * observer's error and completion callbacks also stop it.
 */
package com.EvmeBex.WAMLibrary.data.sync;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.EvmeBex.WAMLibrary.PrideZo;
import com.EvmeBex.WAMLibrary.data.local.PlaceDao;
import com.EvmeBex.WAMLibrary.data.model.PersonalPlace;
import com.EvmeBex.WAMLibrary.data.model.PersonalPlaceRaw;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.squareup.picasso.Picasso;

import java.io.IOException;

import javax.inject.Inject;

import unnamed.ComponentBuilder;
import unnamed.ComponentModule;
import unnamed.NetworkChecker;
import unnamed.PresenterFactory;
import unnamed.aby;
import unnamed.on;
import unnamed.sv;
import unnamed.th;
import unnamed.ti;
import unnamed.yb;

public class PersonalPlacesDownloadService extends Service {

    @Inject
    PlaceDao localStore;

    @Inject
    PresenterFactory session;

    /**
     * Filled by the observer's a(ti) callback with the chain's subscription; onDestroy calls its
     * a() as the service ends.
     */
    th disposables;

    DatabaseReference placesReference;

    @Override
    public void onCreate() {
        super.onCreate();
        ComponentBuilder.builder()
                .componentModule(new ComponentModule())
                .appComponent(((PrideZo)getApplication()).getAppComponent())
                .build()
                .inject(this);
        disposables = new th();
        placesReference = FirebaseDatabase.getInstance().getReference("personal_places").child(session.getUserId());
    }

    @Override
    public void onDestroy() {
        disposables.a();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (!NetworkChecker.isConnected(this)) {
            aby.b("Not connected to internet");
            stopSelf();
            return super.onStartCommand(intent, flags, startId);
        }

        // Places without a photo are still inserted by toPlace but never reach saveLocal, because
        // the hasPhoto filter comes after the insert.
        on.a(placesReference).b()
                .b(yb.a())
                .a(yb.a())
                .a(PersonalPlacesDownloadService::logDownloaded)
                .c(DataSnapshot::getChildren)
                .e(this::toPlace)
                .a(PersonalPlacesDownloadService::hasPhoto)
                .a(yb.b())
                .e(this::loadBitmap)
                .a(this::saveLocal)
                .a(new sv<PersonalPlace>() {
                    @Override
                    public void a(ti disposable) {
                        disposables.a(disposable);
                    }

                    @Override
                    public void a_(PersonalPlace personalPlace) {
                        aby.b("Db row updated with image for: %s", personalPlace.getName());
                    }

                    @Override
                    public void a(Throwable e) {
                        // Errors are logged and the service stops, as in the completion callback
                        // below.
                        aby.a(e, "Error downloading places");
                        stopSelf();
                    }

                    @Override
                    public void a_() {
                        aby.b("Downloading data finished");
                        stopSelf();
                    }
                });

        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Maps one child snapshot, using its key as the id and null as the third mapper argument. The
     * row is inserted right away, before the photo filter, so every downloaded place gets a row
     * whether or not it has a photo.
     */
    private PersonalPlace toPlace(DataSnapshot dataSnapshot) {
        PersonalPlace place = PersonalPlaceMapper.toPersonalPlace(
                dataSnapshot.getValue(PersonalPlaceRaw.class),
                dataSnapshot.getKey(),
                null
        );
        localStore.insert(place);
        return place;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private static void logDownloaded(DataSnapshot dataSnapshot) {
        aby.b("Data downloaded");
    }

    /**
     * A null photo URL ends the item here, so no image load is attempted for that place.
     */
    private static boolean hasPhoto(PersonalPlace place) {
        return place.getPhotoUrl() != null;
    }

    /**
     * Picasso's get() loads synchronously and must not run on the main thread; a failed load
     * is logged and the place is passed on without a bitmap.
     */
    private PersonalPlace loadBitmap(PersonalPlace place) throws IOException {
        try {
            place.setBitmap(Picasso.with(getApplicationContext())
                    .load(place.getPhotoUrl())
                    .get());

            aby.b("Bitmap loaded for %s", place.getName());
        } catch (IOException e) {
            aby.a(e, "Error loading bitmap");
        }
        return place;
    }

    /**
     * Writes the place again, now carrying the bitmap set by loadBitmap, or as it was if that load
     * failed.
     */
    private void saveLocal(PersonalPlace place) {
        localStore.update(place);
    }
}
