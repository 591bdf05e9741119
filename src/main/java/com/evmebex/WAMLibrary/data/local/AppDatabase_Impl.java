/*
 * Serves as the concrete Room database. It builds the open helper whose delegate creates, drops
 * and checks the personal_places table, sets up change tracking on that table, and hands out one
 * lazily created PersonalPlaceDao per database object. The same hash string appears in the
 * master-table insert and in the RoomOpenHelper argument, and the two must stay equal.
 */
package com.EvmeBex.WAMLibrary.data.local;

import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

import unnamed.SupportSQLiteDatabase;
import unnamed.SupportSQLiteOpenHelper;
import unnamed.TableInfo;

public class AppDatabase_Impl extends AppDatabase {
  private volatile PersonalPlaceDao personalPlaceDao;

  @Override
  protected SupportSQLiteOpenHelper b(DatabaseConfiguration configuration) {
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      // Creates personal_places with id as a non-null TEXT primary key and every other column
      // nullable, then the master table with its hash row; IF NOT EXISTS makes a repeat run
      // harmless.
      @Override
      public void b(SupportSQLiteDatabase _db) {
        _db.c("CREATE TABLE IF NOT EXISTS `personal_places` (`id` TEXT NOT NULL, `name` TEXT, `address` TEXT, `note` TEXT, `photo` BLOB, `language` TEXT, `photoUrl` TEXT, `createdAt` INTEGER, `updatedAt` INTEGER, `status` INTEGER, `latitude` REAL, `longitude` REAL, PRIMARY KEY(`id`))");
        _db.c("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.c("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"53ddd12c074a831dfa9af4720cefe3f7\")");
      }

      // Drops personal_places only; the master table is left in place.
      @Override
      public void a(SupportSQLiteDatabase _db) {
        _db.c("DROP TABLE IF EXISTS `personal_places`");
      }

      // Passes the database to each registered callback's a method; mCallbacks may be null when
      // none were added.
      @Override
      protected void d(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).a(_db);
          }
        }
      }

      // Stores the opened handle in mDatabase, then passes it to the outer class's a, then to each
      // callback's b, in that order.
      @Override
      public void c(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        AppDatabase_Impl.this.a(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).b(_db);
          }
        }
      }

      @Override
      protected void e(SupportSQLiteDatabase _db) {
        // Builds the schema the code expects: twelve columns, with only id non-null and at primary
        // key position 1, and no foreign keys or indices.
        final HashMap<String, TableInfo.Column> _columnsPersonalPlaces = new HashMap<String, TableInfo.Column>(12);
        _columnsPersonalPlaces.put("id", new TableInfo.Column("id", "TEXT", true, 1));
        _columnsPersonalPlaces.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsPersonalPlaces.put("address", new TableInfo.Column("address", "TEXT", false, 0));
        _columnsPersonalPlaces.put("note", new TableInfo.Column("note", "TEXT", false, 0));
        _columnsPersonalPlaces.put("photo", new TableInfo.Column("photo", "BLOB", false, 0));
        _columnsPersonalPlaces.put("language", new TableInfo.Column("language", "TEXT", false, 0));
        _columnsPersonalPlaces.put("photoUrl", new TableInfo.Column("photoUrl", "TEXT", false, 0));
        _columnsPersonalPlaces.put("createdAt", new TableInfo.Column("createdAt", "INTEGER", false, 0));
        _columnsPersonalPlaces.put("updatedAt", new TableInfo.Column("updatedAt", "INTEGER", false, 0));
        _columnsPersonalPlaces.put("status", new TableInfo.Column("status", "INTEGER", false, 0));
        _columnsPersonalPlaces.put("latitude", new TableInfo.Column("latitude", "REAL", false, 0));
        _columnsPersonalPlaces.put("longitude", new TableInfo.Column("longitude", "REAL", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPersonalPlaces = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPersonalPlaces = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPersonalPlaces = new TableInfo("personal_places", _columnsPersonalPlaces, _foreignKeysPersonalPlaces, _indicesPersonalPlaces);
        final TableInfo _existingPersonalPlaces = TableInfo.a(_db, "personal_places");
        // Any difference from _existingPersonalPlaces stops the open with an IllegalStateException
        // that prints both, so changing the entity's columns needs a matching change to the CREATE
        // statement and to this expected table.
        if (! _infoPersonalPlaces.equals(_existingPersonalPlaces)) {
          throw new IllegalStateException("Migration didn't properly handle personal_places(com.EvmeBex.WAMLibrary.data.model.PersonalPlaceEntity).\n"
                  + " Expected:\n" + _infoPersonalPlaces + "\n"
                  + " Found:\n" + _existingPersonalPlaces);
        }
      }
    }, "53ddd12c074a831dfa9af4720cefe3f7");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.a(configuration.b)
        .a(configuration.c)
        .a(_openCallback)
        .a();
    final SupportSQLiteOpenHelper _helper = configuration.a.a(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker c() {
    // Only personal_places is tracked, so a new table must be listed here too for its changes to
    // be observed.
    return new InvalidationTracker(this, "personal_places");
  }

  @Override
  public PersonalPlaceDao getPersonalPlaceDao() {
    // Double-checked lazy creation: the volatile read skips the lock once the DAO exists, and the
    // second null check inside the lock stops two threads from each creating one.
    if (personalPlaceDao != null) {
      return personalPlaceDao;
    } else {
      synchronized(this) {
        if(personalPlaceDao == null) {
          personalPlaceDao = new PersonalPlaceDao_Impl(this);
        }
        return personalPlaceDao;
      }
    }
  }
}
