package com.pridezo.base.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import unnamed.i6;
import unnamed.k6;
import unnamed.m6;
import unnamed.n6;

/**
 * Implementation of AppDatabase with one table, personal_places, keyed by the non-null text column
 * id.
 */
public final class AppDatabase_Impl extends AppDatabase {
    private volatile PersonalPlaceDao _personalPlaceDao;

    @Override
    protected n6 f(DatabaseConfiguration configuration) {
        // The hash string passed here must equal the one the create step writes into
        // room_master_table. Delegate takes the schema version, here 1.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            // Creates the schema and records its identity hash.
            @Override
            public void a(m6 _db) {
                // The columns and types here must stay in step with the expected columns in the
                // validation method below, or opening fails validation.
                _db.F("CREATE TABLE IF NOT EXISTS `personal_places` (`id` TEXT NOT NULL, `name` TEXT, `address` TEXT, `note` TEXT, `photo` BLOB, `language` TEXT, `photoUrl` TEXT, `createdAt` INTEGER, `updatedAt` INTEGER, `status` INTEGER, `latitude` REAL, `longitude` REAL, PRIMARY KEY(`id`))");
                _db.F("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                _db.F("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '6ba40317fc9063c61fcbb303d347dadf')");
            }

            // Drops the tables and notifies the registered callbacks.
            @Override
            public void b(m6 _db) {
                _db.F("DROP TABLE IF EXISTS `personal_places`");
                if (AppDatabase_Impl.this.h != null) {
                    final int _size = AppDatabase_Impl.this.h.size();
                    for (int _i = 0; _i < _size; _i++) {
                        AppDatabase_Impl.this.h.get(_i).b(_db);
                    }
                }
            }

            @Override
            protected void c(m6 _db) {
                if (AppDatabase_Impl.this.h != null) {
                    final int _size = AppDatabase_Impl.this.h.size();
                    for (int _i = 0; _i < _size; _i++) {
                        AppDatabase_Impl.this.h.get(_i).a(_db);
                    }
                }
            }

            @Override
            public void d(m6 _db) {
                // The field is set first, then o runs, and only then does the loop run, so each
                // entry runs after both earlier steps.
                AppDatabase_Impl.this.a = _db;
                AppDatabase_Impl.this.o(_db);
                if (AppDatabase_Impl.this.h != null) {
                    final int _size = AppDatabase_Impl.this.h.size();
                    for (int _i = 0; _i < _size; _i++) {
                        AppDatabase_Impl.this.h.get(_i).c(_db);
                    }
                }
            }

            @Override
            public void e(m6 _db) {
            }

            @Override
            public void f(m6 _db) {
                i6.a(_db);
            }

            // Compares the expected table layout with the one found in the database.
            @Override
            protected RoomOpenHelper.ValidationResult g(m6 _db) {
                // Capacity 12 matches the twelve columns of personal_places.
                final HashMap<String, k6.a> _columnsPersonalPlaces = new HashMap<String, k6.a>(12);
                _columnsPersonalPlaces.put("id", new k6.a("id", "TEXT", true, 1, null, 1));
                _columnsPersonalPlaces.put("name", new k6.a("name", "TEXT", false, 0, null, 1));
                _columnsPersonalPlaces.put("address", new k6.a("address", "TEXT", false, 0, null, 1));
                _columnsPersonalPlaces.put("note", new k6.a("note", "TEXT", false, 0, null, 1));
                _columnsPersonalPlaces.put("photo", new k6.a("photo", "BLOB", false, 0, null, 1));
                _columnsPersonalPlaces.put("language", new k6.a("language", "TEXT", false, 0, null, 1));
                _columnsPersonalPlaces.put("photoUrl", new k6.a("photoUrl", "TEXT", false, 0, null, 1));
                _columnsPersonalPlaces.put("createdAt", new k6.a("createdAt", "INTEGER", false, 0, null, 1));
                _columnsPersonalPlaces.put("updatedAt", new k6.a("updatedAt", "INTEGER", false, 0, null, 1));
                _columnsPersonalPlaces.put("status", new k6.a("status", "INTEGER", false, 0, null, 1));
                _columnsPersonalPlaces.put("latitude", new k6.a("latitude", "REAL", false, 0, null, 1));
                _columnsPersonalPlaces.put("longitude", new k6.a("longitude", "REAL", false, 0, null, 1));
                // The table has no foreign keys or indices, so both sets stay empty. Adding either
                // to the table means adding it here too.
                final HashSet<k6.b> _foreignKeysPersonalPlaces = new HashSet<k6.b>(0);
                final HashSet<k6.d> _indicesPersonalPlaces = new HashSet<k6.d>(0);
                final k6 _infoPersonalPlaces = new k6("personal_places", _columnsPersonalPlaces, _foreignKeysPersonalPlaces, _indicesPersonalPlaces);
                final k6 _existingPersonalPlaces = k6.a(_db, "personal_places");
                // If the expected and found layouts differ, the result is a failure whose message
                // lists both layouts.
                if (!_infoPersonalPlaces.equals(_existingPersonalPlaces)) {
                    return new RoomOpenHelper.ValidationResult(false, "personal_places(com.pridezo.base.database.PersonalPlaceEntity).\n"
                            + " Expected:\n" + _infoPersonalPlaces + "\n"
                            + " Found:\n" + _existingPersonalPlaces);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "6ba40317fc9063c61fcbb303d347dadf", "53ddd12c074a831dfa9af4720cefe3f7");
        final n6.b _sqliteConfig = n6.b.a(configuration.b).c(configuration.c).b(_openCallback).a();
        final n6 _helper = configuration.a.a(_sqliteConfig);
        return _helper;
    }

    @Override
    protected InvalidationTracker e() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // Only personal_places is tracked for invalidation, with no shadow tables or views.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "personal_places");
    }

    @Override
    public PersonalPlaceDao personalPlaceDao() {
        // Double-checked lazy creation. Because the field is volatile, the unlocked read sees a
        // fully built DAO. The second check inside the lock stops concurrent callers from building
        // two.
        if (_personalPlaceDao != null) {
            return _personalPlaceDao;
        } else {
            synchronized(this) {
                if(_personalPlaceDao == null) {
                    _personalPlaceDao = new PersonalPlaceDaoImpl(this);
                }
                return _personalPlaceDao;
            }
        }
    }
}
