package com.evmebex.pridezo.feature.personalplaces.data.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobProxy;
import com.evernote.android.job.JobRequest;
import com.evernote.android.job.util.JobCat;
import com.evmebex.pridezo.feature.personalplaces.data.model.PersonalPlaceRaw;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.pridezo.base.database.Location;
import com.pridezo.base.database.PersonalPlaceDao;
import com.pridezo.base.database.PersonalPlaceEntity;
import com.pridezo.base.database.PersonalPlaceEntity.SyncStatus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Date;
import java.util.concurrent.Callable;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;
import unnamed.AppComponents;

/**
 * The sync services and jobs between the Room database and the remote stand-ins, as the app runs
 * them (PrideZo starts, a user is signed in).
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalPlacesSyncTest {
    private Application app;
    private PersonalPlaceDao dao;
    private String uid;

    @Before
    public void setUp() {
        app = ApplicationProvider.getApplicationContext();
        FirebaseAuth.reset();
        FirebaseDatabase.reset();
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("a@b.cd", "secret1");
        uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        dao = AppComponents.getComponent(app).personalPlaceDao();
        io(() -> {
            dao.deleteAll();
            return 0;
        });
    }

    @Test
    public void newPlaceWithPhotoIsUploadedAndMarkedSynced() {
        Bitmap photo = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        insert(place("p1", photo, SyncStatus.NEW_SYNC_PENDING));

        Robolectric.buildService(PersonalPlacesUpdateService.class).create().startCommand(0, 1);

        PersonalPlaceEntity synced = awaitStatus("p1", SyncStatus.SYNCED);
        assertTrue(new File(android.net.Uri.parse(synced.getPhotoUrl()).getPath()).isFile());
        DataSnapshot remote = remote("personal_places/" + uid + "/p1");
        assertEquals("Home", remote.child("name").getValue());
        assertEquals(synced.getPhotoUrl(), remote.child("photoUrl").getValue());
        assertEquals(2.0, remote.getValue(PersonalPlaceRaw.class).getLocation().getLongitude(), 0);
    }

    @Test
    public void deletedPlaceIsRemovedRemotelyThenLocally() {
        FirebaseDatabase.getInstance().getReference("personal_places").child(uid).child("p2")
                .setValue(PersonalPlaceMapper.toRaw(place("p2", null, SyncStatus.SYNCED), null));
        insert(place("p2", null, SyncStatus.DELETED));

        Robolectric.buildService(PersonalPlacesDeleteService.class).create().startCommand(0, 1);

        for (int i = 0; i < 100 && !io(() -> dao.getPendingDeletes().blockingGet()).isEmpty(); i++) {
            sleep();
        }
        assertTrue(io(() -> dao.getPendingDeletes().blockingGet()).isEmpty());
        assertNull(remote("personal_places/" + uid + "/p2").getValue());
    }

    @Test
    public void downloadRestoresRemotePlacesAsSynced() {
        DatabaseReference mine = FirebaseDatabase.getInstance().getReference("personal_places").child(uid);
        mine.child("p3").setValue(PersonalPlaceMapper.toRaw(place("p3", null, SyncStatus.SYNCED), null));

        Robolectric.buildService(PersonalPlacesDownloadService.class).create().startCommand(0, 1);

        PersonalPlaceEntity restored = awaitStatus("p3", SyncStatus.SYNCED);
        assertEquals("Street 1", restored.getAddress());
        assertEquals(1.0, restored.getLocation().getLatitude(), 0);
        assertEquals(2000, restored.getUpdatedAt().getTime());
    }

    @Test
    public void offlineSyncSchedulesTheJobWhichStartsTheServiceAgain() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        insert(place("p4", null, SyncStatus.UPDATED_SYNC_PENDING));

        Robolectric.buildService(PersonalPlacesUpdateService.class).create().startCommand(0, 1);
        Robolectric.buildService(PersonalPlacesDeleteService.class).create().startCommand(0, 1);

        assertEquals(1, JobManager.instance().getAllJobRequestsForTag("UpdatePersonalPlacesJob").size());
        JobRequest delete = JobManager.instance().getAllJobRequestsForTag("DeletePersonalPlacesJob").iterator().next();
        assertEquals(SyncStatus.UPDATED_SYNC_PENDING, io(() -> dao.getById("p4").blockingGet()).getStatus());

        shadowOf(cm).setActiveNetworkInfo(network);
        JobProxy.Common common = new JobProxy.Common(app, new JobCat("test"), delete.getJobId());
        common.executeJobRequest(common.getPendingRequest(true, true), null);
        assertEquals(PersonalPlacesDeleteService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    private PersonalPlaceEntity place(String id, Bitmap photo, SyncStatus status) {
        return new PersonalPlaceEntity(id, "Home", new Location(1, 2), "Street 1", "note",
                photo, "en", null, new Date(1000), new Date(2000), status);
    }

    private void insert(PersonalPlaceEntity entity) {
        io(() -> {
            dao.insert(entity);
            return 0;
        });
    }

    private PersonalPlaceEntity awaitStatus(String id, SyncStatus status) {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            PersonalPlaceEntity entity = io(() -> dao.getById(id).onErrorReturnItem(place(id, null, SyncStatus.SYNCING)).blockingGet());
            if (entity.getStatus() == status) {
                return entity;
            }
            sleep();
        }
        throw new AssertionError("no " + status + " place " + id);
    }

    private DataSnapshot remote(String path) {
        DataSnapshot[] result = new DataSnapshot[1];
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                result[0] = snapshot;
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(result[0]);
        return result[0];
    }

    private static <T> T io(Callable<T> callable) {
        return Single.fromCallable(callable).subscribeOn(Schedulers.io()).blockingGet();
    }

    private static void sleep() {
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
