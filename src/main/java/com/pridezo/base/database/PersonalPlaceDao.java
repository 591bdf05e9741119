/*
 * Declares the personal-place data operations: synchronous insert, update and delete, a Flowable
 * that keeps emitting the whole list, and one-shot Single lookups by id or sync state.
 */
package com.pridezo.base.database;

import java.util.List;

import io.reactivex.Flowable;
import io.reactivex.Single;

public interface PersonalPlaceDao {

    void insert(PersonalPlaceEntity place);

    int update(PersonalPlaceEntity place);

    void delete(PersonalPlaceEntity place);

    Flowable<List<PersonalPlaceEntity>> observeAll();

    Single<List<PersonalPlaceEntity>> getPendingDeletes();

    Single<PersonalPlaceEntity> getById(String id);

    Single<List<PersonalPlaceEntity>> getPendingUpdates();

    Single<List<PersonalPlaceEntity>> getUnsynced();

    void deleteAll();
}
