/*
 * Runs the personal places sync services through Robolectric's service controller for a newly
 * signed-in user with an empty table, then waits with the shared helpers for the local row and the
 * remote tree to settle. The upload, retry, delete and download cases each check both sides after
 * the services run. The offline case checks that rows stay pending, that android-job requests are
 * scheduled, and that running the delete job starts its service again. Each test seeds its own
 * ids, p1 to p7, so no two tests use the same local row or remote node.
 */
package com.evmebex.pridezo.feature.personalplaces.data.sync;

import static com.evmebex.pridezo.feature.personalplaces.PersonalPlacesTestData.await;
import static com.evmebex.pridezo.feature.personalplaces.PersonalPlacesTestData.dao;
import static com.evmebex.pridezo.feature.personalplaces.PersonalPlacesTestData.insert;
import static com.evmebex.pridezo.feature.personalplaces.PersonalPlacesTestData.io;
import static com.evmebex.pridezo.feature.personalplaces.PersonalPlacesTestData.place;
import static com.evmebex.pridezo.feature.personalplaces.PersonalPlacesTestData.remote;
import static com.evmebex.pridezo.feature.personalplaces.PersonalPlacesTestData.signedInWithNoPlaces;
import static com.evmebex.pridezo.feature.personalplaces.PersonalPlacesTestData.until;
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
import android.net.Uri;

import androidx.test.core.app.ApplicationProvider;

import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobProxy;
import com.evernote.android.job.JobRequest;
import com.evernote.android.job.util.JobCat;
import com.evmebex.pridezo.feature.personalplaces.data.model.PersonalPlaceRaw;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.pridezo.base.database.PersonalPlaceEntity;
import com.squareup.picasso.PicassoProvider;
import com.pridezo.base.database.PersonalPlaceEntity.SyncStatus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The sync services and jobs between the Room database and the remote stand-ins, as the app runs
 * them (PrideZo started, a user signed in).
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalPlacesSyncTest {
    /**
     * Set in setUp from the signed-in user; every remote path the tests read includes it.
     */
    private String uid;

    @Before
    public void setUp() {
        uid = signedInWithNoPlaces();
    }

    @Test
    public void newPlaceWithPhotoIsUploadedAndMarkedSynced() {
        insert(place("p1", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), SyncStatus.NEW_SYNC_PENDING));

        // create() then startCommand with no flags and start id 1. The sync carries on off the
        // main thread, so await polls for the outcome.
        Robolectric.buildService(PersonalPlacesUpdateService.class).create().startCommand(0, 1);

        PersonalPlaceEntity synced = await("p1", e -> e.getStatus() == SyncStatus.SYNCED);
        // getLastPathSegment decodes the segment, so the whole storage path, slashes included,
        // must sit encoded in the URL's last segment.
        assertEquals("users/" + uid + "/personal_places/p1/photo.png", Uri.parse(synced.getPhotoUrl()).getLastPathSegment());
        DataSnapshot remote = remote("personal_places/" + uid + "/p1");
        assertEquals("Home", remote.child("name").getValue());
        assertEquals(synced.getPhotoUrl(), remote.child("photoUrl").getValue());
        // Reading the node back as PersonalPlaceRaw checks that the location maps to longitude 2,
        // as set by place().
        assertEquals(2.0, remote.getValue(PersonalPlaceRaw.class).getLocation().getLongitude(), 0);
    }

    @Test
    public void newPlaceWhosePhotoUploadFailsUploadsItOnTheRetry() {
        // A directory created at the photo's path under the temporary firebase-storage folder
        // makes the first upload fail. mkdirs must return true, so the path must not exist
        // beforehand.
        File blocked = new File(new File(System.getProperty("java.io.tmpdir"), "firebase-storage"),
                "users/" + uid + "/personal_places/p5/photo.png");
        assertTrue(blocked.mkdirs());
        try {
            insert(place("p5", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), SyncStatus.NEW_SYNC_PENDING));
            PersonalPlacesUpdateService failed = Robolectric.buildService(PersonalPlacesUpdateService.class).create().startCommand(0, 1).get();
            // Waits for the failed service to stop itself and for the row to leave SYNCING before
            // the path is freed, so the second run starts from the state the failure left.
            until(() -> shadowOf(failed).isStoppedBySelf());
            await("p5", e -> e.getStatus() != SyncStatus.SYNCING);
        } finally {
            // Runs even if the waits fail. delete removes only the leaf directory; its parent
            // folders stay.
            blocked.delete();
        }

        Robolectric.buildService(PersonalPlacesUpdateService.class).create().startCommand(0, 1);

        // The second run, with the path free, must finish the same row as SYNCED.
        PersonalPlaceEntity synced = await("p5", e -> e.getStatus() == SyncStatus.SYNCED);
        assertNotNull(synced.getPhotoUrl());
        assertEquals(synced.getPhotoUrl(), remote("personal_places/" + uid + "/p5/photoUrl").getValue());
    }

    @Test
    public void deletedPlaceIsRemovedRemotelyThenLocally() {
        FirebaseDatabase.getInstance().getReference("personal_places").child(uid).child("p2")
                .setValue(PersonalPlaceMapper.toRaw(place("p2", null, SyncStatus.SYNCED), null));
        insert(place("p2", null, SyncStatus.DELETED));

        Robolectric.buildService(PersonalPlacesDeleteService.class).create().startCommand(0, 1);

        // A null entity means getById errored, so the local row is gone; the remote node must be
        // gone too.
        await("p2", e -> e == null);
        assertNull(remote("personal_places/" + uid + "/p2").getValue());
    }

    @Test
    public void downloadRestoresRemotePlacesAsSynced() throws Exception {
        // Picasso's provider is set up here as in the home tests, since this test loads photos
        // from file URIs.
        Robolectric.setupContentProvider(PicassoProvider.class);
        File photo = pngFile();
        DatabaseReference mine = FirebaseDatabase.getInstance().getReference("personal_places").child(uid);
        mine.child("p3").setValue(PersonalPlaceMapper.toRaw(place("p3", null, SyncStatus.SYNCED), Uri.fromFile(photo).toString()));

        Robolectric.buildService(PersonalPlacesDownloadService.class).create().startCommand(0, 1);

        // Waits until the row exists and also has a decoded photo, not just until the row appears.
        PersonalPlaceEntity restored = await("p3", e -> e != null && e.getPhoto() != null);
        assertEquals(SyncStatus.SYNCED, restored.getStatus());
        assertEquals("Street 1", restored.getAddress());
        assertEquals(1.0, restored.getLocation().getLatitude(), 0);
        // 2000 is place()'s updated time, so the timestamp must survive the remote round trip
        // unchanged.
        assertEquals(2000, restored.getUpdatedAt().getTime());
    }

    @Test
    public void downloadGoesOnPastAPhotoThatFailsToLoad() throws Exception {
        Robolectric.setupContentProvider(PicassoProvider.class);
        File photo = pngFile();
        DatabaseReference mine = FirebaseDatabase.getInstance().getReference("personal_places").child(uid);
        // p6 points at a file name that was never written, while p7 points at the real PNG.
        mine.child("p6").setValue(PersonalPlaceMapper.toRaw(place("p6", null, SyncStatus.SYNCED), Uri.fromFile(new File(photo + ".gone")).toString()));
        mine.child("p7").setValue(PersonalPlaceMapper.toRaw(place("p7", null, SyncStatus.SYNCED), Uri.fromFile(photo).toString()));

        Robolectric.buildService(PersonalPlacesDownloadService.class).create().startCommand(0, 1);

        await("p7", e -> e != null && e.getPhoto() != null);
        // p6 is still stored, with a null photo, so one failed load neither drops its row nor
        // stops p7 from loading.
        assertNull(await("p6", e -> e != null).getPhoto());
    }

    @Test
    public void offlineSyncSchedulesTheJobWhichStartsTheServiceAgain() {
        Application app = ApplicationProvider.getApplicationContext();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // The active network is saved first, then set to none, so both services run with no
        // connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        insert(place("p4", null, SyncStatus.UPDATED_SYNC_PENDING));

        Robolectric.buildService(PersonalPlacesUpdateService.class).create().startCommand(0, 1);
        Robolectric.buildService(PersonalPlacesDeleteService.class).create().startCommand(0, 1);

        // While offline, each service schedules exactly one job under its own tag. The delete
        // service schedules one even though no row is DELETED.
        assertEquals(1, JobManager.instance().getAllJobRequestsForTag("UpdatePersonalPlacesJob").size());
        JobRequest delete = JobManager.instance().getAllJobRequestsForTag("DeletePersonalPlacesJob").iterator().next();
        // The row keeps UPDATED_SYNC_PENDING after the offline run.
        assertEquals(SyncStatus.UPDATED_SYNC_PENDING, io(() -> dao().getById("p4").blockingGet()).getStatus());

        shadowOf(cm).setActiveNetworkInfo(network);
        // With the network restored, the pending delete job is run directly through android-job's
        // JobProxy.Common using its job id.
        JobProxy.Common common = new JobProxy.Common(app, new JobCat("test"), delete.getJobId());
        common.executeJobRequest(common.getPendingRequest(true, true), null);
        // Running the job must start PersonalPlacesDeleteService again.
        assertEquals(PersonalPlacesDeleteService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    private static File pngFile() throws Exception {
        File photo = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A 4 by 4 PNG at quality 100. The try-with-resources closes the stream, so the file
            // is complete before any test reads it.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return photo;
    }
}
