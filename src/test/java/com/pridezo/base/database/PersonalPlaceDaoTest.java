/*
 * Checks the Room DAO for personal places under Robolectric, with rows set up through the
 * PersonalPlacesTestData helpers and each DAO call run through io. One test stores a place for
 * every sync status and checks which ids each query gives and in what order. The other checks
 * update's changed-row count and the error from a lookup that finds no row.
 */
package com.pridezo.base.database;

import static com.evmebex.pridezo.feature.personalplaces.PersonalPlacesTestData.dao;
import static com.evmebex.pridezo.feature.personalplaces.PersonalPlacesTestData.insert;
import static com.evmebex.pridezo.feature.personalplaces.PersonalPlacesTestData.io;
import static com.evmebex.pridezo.feature.personalplaces.PersonalPlacesTestData.signedInWithNoPlaces;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.room.EmptyResultSetException;

import com.pridezo.base.database.PersonalPlaceEntity.SyncStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PersonalPlaceDaoTest {

    /**
     * Keeps the list's order, so the assertions check order as well as membership.
     */
    private static List<String> ids(List<PersonalPlaceEntity> places) {
        List<String> ids = new ArrayList<>();
        for (PersonalPlaceEntity place : places) {
            ids.add(place.getId());
        }
        return ids;
    }

    @Test
    public void queriesSelectByTheStoredStatusCodes() {
        signedInWithNoPlaces();
        SyncStatus[] statuses = SyncStatus.values();
        for (int i = 0; i < statuses.length; i++) {
            // Each id is its status's code as text, so the expected lists name statuses by code;
            // both dates are i milliseconds after the epoch, rising in enum order.
            insert(new PersonalPlaceEntity(String.valueOf(statuses[i].getCode()), "n", null, null, null, null, null, null,
                    new Date(i), new Date(i), statuses[i]));
        }

        assertEquals(List.of("2", "3", "4"), ids(io(() -> dao().getPendingUpdates().blockingGet())));
        assertEquals(List.of("9"), ids(io(() -> dao().getPendingDeletes().blockingGet())));
        // Both give codes 4 down to 0, so the row with code 9, the only pending delete, is left
        // out; blockingFirst takes what observeAll emits first.
        assertEquals(List.of("4", "3", "2", "1", "0"), ids(io(() -> dao().getUnsynced().blockingGet())));
        assertEquals(List.of("4", "3", "2", "1", "0"), ids(io(() -> dao().observeAll().blockingFirst())));
    }

    @Test
    public void updateChangesOnlyAStoredPlaceAndAMissingOneIsAnError() {
        signedInWithNoPlaces();
        PersonalPlaceEntity place = new PersonalPlaceEntity("x", "n", new Location(1, 2), null, null, null, null, null,
                null, null, SyncStatus.SYNCED);
        // A place that isn't stored yet changes 0 rows and is not added by update.
        assertEquals(0, (int) io(() -> dao().update(place)));
        insert(place);
        place.setStatus(SyncStatus.UPDATED_SYNC_PENDING);
        assertEquals(1, (int) io(() -> dao().update(place)));
        assertEquals(SyncStatus.UPDATED_SYNC_PENDING, io(() -> dao().getById("x").blockingGet()).getStatus());

        // ignoreElement turns the Single into a Completable, whose blockingGet returns the error
        // instead of throwing it.
        Throwable error = io(() -> dao().getById("none").ignoreElement().blockingGet());
        assertTrue(error instanceof EmptyResultSetException);
    }
}
