/*
 * Room's generated implementation of the database, holding the single personal_places table.
 * createOpenHelper hands the SQLite helper a delegate that creates, drops, opens and validates
 * that table. On open, the delegate stores the raw database and starts invalidation tracking
 * before user callbacks run. The identity hash stored in room_master_table at creation is what
 * Room checks on later opens to spot a changed schema. Clearing and DAO access both go through
 * this same open helper.
 */
package com.pridezo.base.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

public final class AppDatabase_Impl extends AppDatabase {
    /**
     * Created lazily. It is volatile so that a thread reading a non-null value in the unlocked
     * check sees a fully built object.
     */
    private volatile PersonalPlaceDao _personalPlaceDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Delegate version 1 is the schema version. RoomOpenHelper calls createAllTables for a new
        // file and onValidateSchema for an existing one. The hash passed at the end must match the
        // one that createAllTables writes.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            // Creates the schema and records its identity hash.
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // The column types and the NOT NULL on id must agree with onValidateSchema below,
                // or an existing database fails validation.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `personal_places` (`id` TEXT NOT NULL, `name` TEXT, `address` TEXT, `note` TEXT, `photo` BLOB, `language` TEXT, `photoUrl` TEXT, `createdAt` INTEGER, `updatedAt` INTEGER, `status` INTEGER, `latitude` REAL, `longitude` REAL, PRIMARY KEY(`id`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE keeps a single identity row, so running creation again
                // overwrites it instead of adding a second row.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '6ba40317fc9063c61fcbb303d347dadf')");
            }

            // Drops the tables and notifies the registered callbacks.
            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("DROP TABLE IF EXISTS `personal_places`");
                // mCallbacks is null when no callbacks were registered on the builder, so each of
                // these loops is guarded.
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    final int _size = AppDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        AppDatabase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    final int _size = AppDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        AppDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // The database is stored first so that the invalidation tracker and the callbacks
                // that follow can use it through this instance.
                AppDatabase_Impl.this.mDatabase = _db;
                AppDatabase_Impl.this.internalInitInvalidationTracker(_db);
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    final int _size = AppDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        AppDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
                // Removes any full-text-search sync triggers. This schema declares no FTS tables.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            // Compares the expected table layout with the one found in the database.
            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // The expected layout. Each Column gives the name, the type, the NOT NULL flag,
                // the primary-key position (1 for id, 0 otherwise), no default value, and a
                // created-from marker.
                final HashMap<String, TableInfo.Column> _columnsPersonalPlaces = new HashMap<String, TableInfo.Column>(12);
                _columnsPersonalPlaces.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                _columnsPersonalPlaces.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
                _columnsPersonalPlaces.put("address", new TableInfo.Column("address", "TEXT", false, 0, null, 1));
                _columnsPersonalPlaces.put("note", new TableInfo.Column("note", "TEXT", false, 0, null, 1));
                _columnsPersonalPlaces.put("photo", new TableInfo.Column("photo", "BLOB", false, 0, null, 1));
                _columnsPersonalPlaces.put("language", new TableInfo.Column("language", "TEXT", false, 0, null, 1));
                _columnsPersonalPlaces.put("photoUrl", new TableInfo.Column("photoUrl", "TEXT", false, 0, null, 1));
                _columnsPersonalPlaces.put("createdAt", new TableInfo.Column("createdAt", "INTEGER", false, 0, null, 1));
                _columnsPersonalPlaces.put("updatedAt", new TableInfo.Column("updatedAt", "INTEGER", false, 0, null, 1));
                _columnsPersonalPlaces.put("status", new TableInfo.Column("status", "INTEGER", false, 0, null, 1));
                _columnsPersonalPlaces.put("latitude", new TableInfo.Column("latitude", "REAL", false, 0, null, 1));
                _columnsPersonalPlaces.put("longitude", new TableInfo.Column("longitude", "REAL", false, 0, null, 1));
                // Both sets are empty because the table has no foreign keys or indices. A database
                // that has either one would not compare equal.
                final HashSet<TableInfo.ForeignKey> _foreignKeysPersonalPlaces = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesPersonalPlaces = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoPersonalPlaces = new TableInfo("personal_places", _columnsPersonalPlaces, _foreignKeysPersonalPlaces, _indicesPersonalPlaces);
                final TableInfo _existingPersonalPlaces = TableInfo.read(_db, "personal_places");
                // Any mismatch gives a failed result whose message shows both layouts, for example
                // latitude read back as TEXT instead of REAL. Room then refuses to open the
                // database.
                if (!_infoPersonalPlaces.equals(_existingPersonalPlaces)) {
                    return new RoomOpenHelper.ValidationResult(false, "personal_places(com.pridezo.base.database.PersonalPlaceEntity).\n"
                            + " Expected:\n" + _infoPersonalPlaces + "\n"
                            + " Found:\n" + _existingPersonalPlaces);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "6ba40317fc9063c61fcbb303d347dadf", "53ddd12c074a831dfa9af4720cefe3f7");
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // personal_places is the only observed table. There are no views or FTS shadow tables, so
        // both maps stay empty.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "personal_places");
    }

    @Override
    public void clearAllTables() {
        // Throws when called on the main thread, unless main-thread queries were allowed on the
        // builder.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // The transaction makes the delete all-or-nothing. If execSQL throws, endTransaction
            // in finally runs without the success mark and rolls the change back.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `personal_places`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
        }
    }

    @Override
    public PersonalPlaceDao personalPlaceDao() {
        // Double-checked locking. The fast path skips the lock once the DAO exists, and the second
        // null check inside the lock stops two threads from each building one.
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
