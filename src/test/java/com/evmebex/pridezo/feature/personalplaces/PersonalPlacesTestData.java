/*
 * Static helpers the personal places tests call from the JUnit thread. signedInWithNoPlaces resets
 * sign-in and the remote database, signs a new user in, sets the last location and empties the
 * local table. Database work goes through io, which runs it on RxJava's io scheduler and blocks
 * until the result arrives. await, until and remote pair that work with idling the main looper so
 * callbacks posted there can run.
 */
package com.evmebex.pridezo.feature.personalplaces;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.location.Location;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.pridezo.base.database.PersonalPlaceDao;
import com.pridezo.base.database.PersonalPlaceEntity;
import com.pridezo.base.database.PersonalPlaceEntity.SyncStatus;

import java.util.Date;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;
import unnamed.AppComponents;
import unnamed.LastLocationProvider;

/**
 * What the personal places tests share: a signed-in user, an empty table, the device near the
 * places, and waits for the work the app does off the main thread.
 */
public final class PersonalPlacesTestData {
    private PersonalPlacesTestData() {
    }

    /** Signs a new user in, empties the remote tree and the table; returns the user's id. */
    public static String signedInWithNoPlaces() {
        FirebaseAuth.reset();
        FirebaseDatabase.reset();
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("a@b.cd", "secret1");
        Location here = new Location("test");
        // The device sits 0.001 degrees of latitude north of the (1, 2) point every place() uses,
        // about 111 metres away.
        here.setLatitude(1.001);
        here.setLongitude(2);
        LastLocationProvider.setLocation(here);
        // The table is emptied on the io scheduler. The callable returns 0 only because RxJava
        // rejects a null result.
        io(() -> {
            dao().deleteAll();
            return 0;
        });
        // The uid the sync tests build remote paths with, as in personal_places/<uid>/p1.
        return FirebaseAuth.getInstance().getCurrentUser().getUid();
    }

    public static PersonalPlaceDao dao() {
        // Fetched from the component of the test application context, the same lookup the app's
        // code makes through AppComponents.
        return AppComponents.getComponent(ApplicationProvider.getApplicationContext()).personalPlaceDao();
    }

    public static PersonalPlaceEntity place(String id, Bitmap photo, SyncStatus status) {
        // Every place shares these values: name Home, latitude 1, longitude 2, address Street 1,
        // and created and updated at 1000 and 2000 ms after the epoch. Only the id, photo and
        // status vary, and the sync tests check some of these after a round trip.
        return new PersonalPlaceEntity(id, "Home", new com.pridezo.base.database.Location(1, 2), "Street 1", "note",
                photo, "en", null, new Date(1000), new Date(2000), status);
    }

    public static void insert(PersonalPlaceEntity entity) {
        io(() -> {
            dao().insert(entity);
            return 0;
        });
    }

    /** The stored place, or null; looks again while the main looper runs until the test holds. */
    public static PersonalPlaceEntity await(String id, Predicate<PersonalPlaceEntity> test) {
        PersonalPlaceEntity entity = null;
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // Any error from getById becomes a one-slot array holding null, so test receives null.
            // The array is needed because RxJava carries no null values.
            entity = io(() -> dao().getById(id).map(e -> new PersonalPlaceEntity[] {e})
                    .onErrorReturnItem(new PersonalPlaceEntity[1]).blockingGet())[0];
            if (test.test(entity)) {
                return entity;
            }
            // At most 100 rounds of idle plus a 50 ms sleep, about 5 seconds, before failing.
            sleep();
        }
        throw new AssertionError("place " + id + " not as expected");
    }

    /** Runs the main looper until the condition holds. */
    public static void until(java.util.function.BooleanSupplier condition) {
        // The condition is checked before each sleep. Unlike await, this returns without failing
        // after 100 rounds, leaving the caller to notice a timeout.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            sleep();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    public static DataSnapshot remote(String path) {
        // A one-slot array, because the anonymous listener can only write to an effectively final
        // local.
        DataSnapshot[] result = new DataSnapshot[1];
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                result[0] = snapshot;
            }

            // A cancelled read leaves the slot null, which assertNotNull below reports.
            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        // The value must arrive during the single idle above; nothing waits longer.
        assertNotNull(result[0]);
        return result[0];
    }

    public static <T> T io(Callable<T> callable) {
        // Blocks the caller until the callable finishes on an io thread. Exceptions it throws come
        // back out of blockingGet, and a null result counts as an error.
        return Single.fromCallable(callable).subscribeOn(Schedulers.io()).blockingGet();
    }

    private static void sleep() {
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            // Rethrown as an AssertionError so callers of the waits need not declare
            // InterruptedException.
            throw new AssertionError(e);
        }
    }
}
