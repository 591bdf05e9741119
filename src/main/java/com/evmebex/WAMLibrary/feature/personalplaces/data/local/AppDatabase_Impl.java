/*
 * Backs AppDatabase with a single personal_places table. It creates the DAO lazily, registers that
 * table with Room's invalidation tracker, and builds the open helper. The helper's delegate
 * creates, drops, opens and validates the schema. The first hash string passed to RoomOpenHelper
 * is the same one the create step writes into room_master_table, so the two must change together.
 */
package com.EvmeBex.WAMLibrary.feature.personalplaces.data.local;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import unnamed.DbUtils;
import unnamed.OpenHelper;
import unnamed.SqlDatabase;
import unnamed.TableSchema;

public final class AppDatabase_Impl extends AppDatabase {
    /**
     * Volatile so the unlocked first check in personalPlaceDao sees a DAO fully built by another
     * thread.
     */
    private volatile PersonalPlaceDao personalPlaceDao;

    @Override
    public PersonalPlaceDao personalPlaceDao() {
        // Once the DAO is set this path takes no lock; the lock and second null check keep two
        // racing threads from each building a DAO.
        if (personalPlaceDao != null) {
            return personalPlaceDao;
        } else {
            synchronized (this) {
                if (personalPlaceDao == null) {
                    personalPlaceDao = new PersonalPlaceDao_Impl(this);
                }
                return personalPlaceDao;
            }
        }
    }

    @Override
    protected InvalidationTracker d() {
        // There are no shadow tables or views, so both maps stay empty and personal_places is the
        // only table tracked.
        HashMap<String, String> shadowTablesMap = new HashMap<>(0);
        HashMap<String, Set<String>> viewTables = new HashMap<>(0);
        return new InvalidationTracker(this, shadowTablesMap, viewTables, new String[] { "personal_places" });
    }

    @Override
    protected OpenHelper a(DatabaseConfiguration config) {
        RoomOpenHelper callback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
            public void a(SqlDatabase _db) {
                // Only id is NOT NULL and the primary key; every other column allows null,
                // matching the validation map below, where only id is flagged true with
                // primary-key position 1.
                _db.execSql("CREATE TABLE IF NOT EXISTS `personal_places` (`id` TEXT NOT NULL, `name` TEXT, `address` TEXT, `note` TEXT, `photo` BLOB, `language` TEXT, `photoUrl` TEXT, `createdAt` INTEGER, `updatedAt` INTEGER, `status` INTEGER, `latitude` REAL, `longitude` REAL, PRIMARY KEY(`id`))");
                _db.execSql("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The hash stored in this row equals the identity argument given to RoomOpenHelper
                // below; editing the table definition means editing both strings together.
                _db.execSql("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '6ba40317fc9063c61fcbb303d347dadf')");
            }

            // Drops the table, then, when h is set, calls b with the same database on each of its
            // entries in list order.
            public void b(SqlDatabase _db) {
                _db.execSql("DROP TABLE IF EXISTS `personal_places`");
                if (AppDatabase_Impl.this.h != null) {
                    int size = AppDatabase_Impl.this.h.size();

                    for (int i = 0; i < size; i++) {
                        AppDatabase_Impl.this.h.get(i).b(_db);
                    }
                }

            }

            protected void c(SqlDatabase _db) {
                if (AppDatabase_Impl.this.h != null) {
                    int size = AppDatabase_Impl.this.h.size();

                    for (int i = 0; i < size; i++) {
                        AppDatabase_Impl.this.h.get(i).a(_db);
                    }
                }

            }

            // Stores the opened database in field a and passes it to a(...) before calling c on
            // each entry of h, so those entries run after the database is recorded on this object.
            public void d(SqlDatabase _db) {
                AppDatabase_Impl.this.a = _db;
                AppDatabase_Impl.this.a(_db);
                if (AppDatabase_Impl.this.h != null) {
                    int size = AppDatabase_Impl.this.h.size();

                    for (int i = 0; i < size; i++) {
                        AppDatabase_Impl.this.h.get(i).c(_db);
                    }
                }

            }

            public void e(SqlDatabase _db) {
            }

            // e does nothing; f hands the database to DbUtils.prepareMigration.
            public void f(SqlDatabase _db) {
                DbUtils.prepareMigration(_db);
            }

            // Rebuilds the expected table description and compares it with what TableSchema.read
            // finds. A mismatch, such as a column read back with a different type, returns false
            // with both the Expected and Found descriptions in the message.
            protected RoomOpenHelper.ValidationResult g(SqlDatabase _db) {
                // The capacity of 12 matches the twelve columns put below.
                HashMap<String, TableSchema.Column> _columnsPersonalPlaces = new HashMap(12);
                // For id, true and 1 mark it as not null and the first primary-key column; every
                // other column passes false and 0.
                _columnsPersonalPlaces.put("id", new TableSchema.Column("id", "TEXT", true, 1, null, 1));
                _columnsPersonalPlaces.put("name", new TableSchema.Column("name", "TEXT", false, 0, null, 1));
                _columnsPersonalPlaces.put("address", new TableSchema.Column("address", "TEXT", false, 0, null, 1));
                _columnsPersonalPlaces.put("note", new TableSchema.Column("note", "TEXT", false, 0, null, 1));
                _columnsPersonalPlaces.put("photo", new TableSchema.Column("photo", "BLOB", false, 0, null, 1));
                _columnsPersonalPlaces.put("language", new TableSchema.Column("language", "TEXT", false, 0, null, 1));
                _columnsPersonalPlaces.put("photoUrl", new TableSchema.Column("photoUrl", "TEXT", false, 0, null, 1));
                _columnsPersonalPlaces.put("createdAt", new TableSchema.Column("createdAt", "INTEGER", false, 0, null, 1));
                _columnsPersonalPlaces.put("updatedAt", new TableSchema.Column("updatedAt", "INTEGER", false, 0, null, 1));
                _columnsPersonalPlaces.put("status", new TableSchema.Column("status", "INTEGER", false, 0, null, 1));
                _columnsPersonalPlaces.put("latitude", new TableSchema.Column("latitude", "REAL", false, 0, null, 1));
                _columnsPersonalPlaces.put("longitude", new TableSchema.Column("longitude", "REAL", false, 0, null, 1));
                // Both sets are empty: the table is expected to have no foreign keys and no
                // indices.
                HashSet<TableSchema.ForeignKey> _foreignKeysPersonalPlaces = new HashSet(0);
                HashSet<TableSchema.Index> _indicesPersonalPlaces = new HashSet(0);
                TableSchema _infoPersonalPlaces = new TableSchema("personal_places", _columnsPersonalPlaces, _foreignKeysPersonalPlaces, _indicesPersonalPlaces);
                TableSchema _existingPersonalPlaces = TableSchema.read(_db, "personal_places");
                if (!_infoPersonalPlaces.equals(_existingPersonalPlaces)) {
                    return new RoomOpenHelper.ValidationResult(false, "personal_places(com.EvmeBex.WAMLibrary.feature.personalplaces.data.model.PersonalPlaceEntity).\n Expected:\n" + _infoPersonalPlaces + "\n" + " Found:\n" + _existingPersonalPlaces);
                } else {
                    return new RoomOpenHelper.ValidationResult(true, null);
                }
            }
        }, "6ba40317fc9063c61fcbb303d347dadf", "53ddd12c074a831dfa9af4720cefe3f7");
        // Values from config are passed through unchanged, and the callback built above is
        // attached so that opening the database runs the delegate.
        OpenHelper.Configuration.Builder builder = OpenHelper.Configuration.builder(config.b);
        builder.name(config.c);
        builder.callback(callback);
        OpenHelper.Configuration configuration = builder.build();
        return config.a.create(configuration);
    }
}
