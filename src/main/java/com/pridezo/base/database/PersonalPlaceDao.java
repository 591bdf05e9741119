package com.pridezo.base.database;

import java.util.List;

import unnamed.kp0;
import unnamed.xp0;

/**
 * Data access for personal place entities; the database creates one PersonalPlaceDaoImpl and
 * reuses it.
 */
public interface PersonalPlaceDao {

    int insert(PersonalPlaceEntity place);

    void update(PersonalPlaceEntity place);

    void delete(PersonalPlaceEntity place);

    kp0<List<PersonalPlaceEntity>> observeAll();

    xp0<List<PersonalPlaceEntity>> getAll();

    xp0<PersonalPlaceEntity> getById(String id);

    xp0<List<PersonalPlaceEntity>> getPendingSync();

    xp0<List<PersonalPlaceEntity>> getUnsynced();

    void deleteAll();
}
