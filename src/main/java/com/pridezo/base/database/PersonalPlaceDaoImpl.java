/*
 * Maps PersonalPlaceEntity objects to and from rows of the SQLite table personal_places through
 * Room, and exposes the reads as RxJava Single and Flowable streams. The constructor builds four
 * reusable statements on the one RoomDatabase: insert, update, delete by id, and delete of every
 * row. The blocking write methods each run one of them inside their own transaction. Every read
 * method turns cursor rows into entities by the same column mapping, with Converters translating
 * photo bytes, timestamps and the status code, and latitude and longitude joined into one
 * Location. Reads run when the returned Single or Flowable is subscribed, not when the method is
 * called.
 */
package com.pridezo.base.database;

import android.database.Cursor;
import android.graphics.Bitmap;

import androidx.room.EmptyResultSetException;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Flowable;
import io.reactivex.Single;

/**
 * Every method goes through __db. The adapters and the shared delete statement are built once in
 * the constructor and reused on each call for the life of the DAO.
 */
public final class PersonalPlaceDaoImpl implements PersonalPlaceDao {
  /**
   * Database that owns the transactions, the cursors and the table invalidation that observeAll
   * listens to.
   */
  private final RoomDatabase __db;

  /**
   * Writes all twelve columns with INSERT OR REPLACE, so a row that clashes on a unique or primary
   * key is deleted and the new one written in its place instead of the insert failing.
   */
  private final EntityInsertionAdapter<PersonalPlaceEntity> __insertionAdapterOfPersonalPlaceEntity;

  /**
   * Deletes by id alone; every other field of the passed entity is ignored.
   */
  private final EntityDeletionOrUpdateAdapter<PersonalPlaceEntity> __deletionAdapterOfPersonalPlaceEntity;

  /**
   * Rewrites all twelve columns of the row whose id matches the entity's id, binding thirteen
   * values in total.
   */
  private final EntityDeletionOrUpdateAdapter<PersonalPlaceEntity> __updateAdapterOfPersonalPlaceEntity;

  /**
   * Statement for deleteAll, acquired and released around each call so its compiled form can be
   * shared between calls.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Only creates the adapter objects; none of their SQL is executed here, so constructing the DAO
   * does not touch the table.
   */
  public PersonalPlaceDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // Each anonymous subclass supplies only the SQL text and how to bind one entity; Room's
    // adapter classes do the compiling and executing.
    this.__insertionAdapterOfPersonalPlaceEntity = new EntityInsertionAdapter<PersonalPlaceEntity>(__db) {
      @Override
      public String createQuery() {
        // Column order here fixes the placeholder numbers used in bind below: id 1, name 2,
        // address 3, note 4, photo 5, language 6, photoUrl 7, createdAt 8, updatedAt 9, status 10,
        // latitude 11, longitude 12. Adding or moving a column means changing the query and bind
        // together.
        return "INSERT OR REPLACE INTO `personal_places` (`id`,`name`,`address`,`note`,`photo`,`language`,`photoUrl`,`createdAt`,`updatedAt`,`status`,`latitude`,`longitude`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Called for each entity just before the statement executes. Each nullable field gets a null
      // branch so a null value is stored as SQL NULL and never reaches bindString or bindBlob.
      @Override
      public void bind(SupportSQLiteStatement stmt, PersonalPlaceEntity value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getAddress() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAddress());
        }
        if (value.getNote() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getNote());
        }
        // The photo goes through Converters.bitmapToBytes first, and the blob is bound only when
        // that call returns bytes; a null result is stored as NULL.
        final byte[] _tmp = Converters.bitmapToBytes(value.getPhoto());
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindBlob(5, _tmp);
        }
        if (value.getLanguage() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getLanguage());
        }
        if (value.getPhotoUrl() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getPhotoUrl());
        }
        // A null result from Converters.dateToLong is stored as NULL, which the readers turn back
        // into a null Date by checking isNull before getLong.
        final Long _tmp_1 = Converters.dateToLong(value.getCreatedAt());
        if (_tmp_1 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, _tmp_1);
        }
        final Long _tmp_2 = Converters.dateToLong(value.getUpdatedAt());
        if (_tmp_2 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, _tmp_2);
        }
        // Status has no null branch: the result of Converters.statusToCode is bound directly as a
        // number. The readers decode it with statusFromCode, and the pending-row queries compare
        // it against codes 2, 3, 4 and 9.
        stmt.bindLong(10, Converters.statusToCode(value.getStatus()));
        // One Location fills two columns. A null Location writes NULL to both latitude and
        // longitude, which is the only state the readers map back to a null Location.
        final Location _tmpLocation = value.getLocation();
        if (_tmpLocation != null) {
          stmt.bindDouble(11, _tmpLocation.getLatitude());
          stmt.bindDouble(12, _tmpLocation.getLongitude());
        } else {
          stmt.bindNull(11);
          stmt.bindNull(12);
        }
      }
    };
    this.__deletionAdapterOfPersonalPlaceEntity = new EntityDeletionOrUpdateAdapter<PersonalPlaceEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `personal_places` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PersonalPlaceEntity value) {
        // A null id binds NULL, and since id = NULL is never true in SQL, deleting such an entity
        // removes nothing.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
      }
    };
    this.__updateAdapterOfPersonalPlaceEntity = new EntityDeletionOrUpdateAdapter<PersonalPlaceEntity>(__db) {
      @Override
      public String createQuery() {
        // The thirteenth placeholder is the WHERE id, bound from the same getId as the first, so
        // the SET rewrites id to its current value. OR REPLACE means that if the write clashes
        // with a unique constraint, the clashing row is deleted instead of the update failing.
        return "UPDATE OR REPLACE `personal_places` SET `id` = ?,`name` = ?,`address` = ?,`note` = ?,`photo` = ?,`language` = ?,`photoUrl` = ?,`createdAt` = ?,`updatedAt` = ?,`status` = ?,`latitude` = ?,`longitude` = ? WHERE `id` = ?";
      }

      // Binds positions 1 to 12 exactly as the insertion adapter does, so the two bind bodies must
      // stay in step with their queries and with each other.
      @Override
      public void bind(SupportSQLiteStatement stmt, PersonalPlaceEntity value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getAddress() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAddress());
        }
        if (value.getNote() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getNote());
        }
        final byte[] _tmp = Converters.bitmapToBytes(value.getPhoto());
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindBlob(5, _tmp);
        }
        if (value.getLanguage() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getLanguage());
        }
        if (value.getPhotoUrl() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getPhotoUrl());
        }
        final Long _tmp_1 = Converters.dateToLong(value.getCreatedAt());
        if (_tmp_1 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, _tmp_1);
        }
        final Long _tmp_2 = Converters.dateToLong(value.getUpdatedAt());
        if (_tmp_2 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, _tmp_2);
        }
        stmt.bindLong(10, Converters.statusToCode(value.getStatus()));
        final Location _tmpLocation = value.getLocation();
        if (_tmpLocation != null) {
          stmt.bindDouble(11, _tmpLocation.getLatitude());
          stmt.bindDouble(12, _tmpLocation.getLongitude());
        } else {
          stmt.bindNull(11);
          stmt.bindNull(12);
        }
        // Position 13 selects the row to update; a null id matches no row, so handle reports 0 for
        // it.
        if (value.getId() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getId());
        }
      }
    };
    // Holds no bindings, so deleteAll can execute it as soon as it is acquired.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM personal_places";
        return _query;
      }
    };
  }

  // Writes through the update adapter and returns the number of changed rows.
  @Override
  public int update(final PersonalPlaceEntity place) {
    // Room's check that this blocking write is not issued from inside a suspending transaction; it
    // runs before any transaction is opened.
    this.__db.assertNotSuspendingTransaction();
    this.__db.beginTransaction();
    try {
      int _total = 0;
      // handle returns the affected row count, and that count is returned without further checks.
      // For example, _total is 1 when one row has this id and 0 when none does.
      _total += this.__updateAdapterOfPersonalPlaceEntity.handle(place);
      // Success is marked only after handle returns, so an exception skips this line and
      // endTransaction rolls the write back.
      this.__db.setTransactionSuccessful();
      return _total;
    } finally {
      // Runs on both paths: it commits when setTransactionSuccessful was reached and rolls back
      // otherwise.
      this.__db.endTransaction();
    }
  }

  // Writes through the insertion adapter, replacing a row with the same id.
  @Override
  public void insert(final PersonalPlaceEntity place) {
    // Same shape as update: beginTransaction runs before the try, setTransactionSuccessful only
    // after a successful write, and endTransaction always.
    this.__db.assertNotSuspendingTransaction();
    this.__db.beginTransaction();
    try {
      // Executes the INSERT OR REPLACE once for this entity; nothing about the written row is
      // returned to the caller.
      this.__insertionAdapterOfPersonalPlaceEntity.insert(place);
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
    }
  }

  /**
   * Returns every row whose status code is 9, decoded into entities, as a one-shot Single. The
   * query runs again on each subscription, not at this call.
   */
  @Override
  public Single<List<PersonalPlaceEntity>> getPendingDeletes() {
    // There is no ORDER BY, so the list comes back in whatever order SQLite scans the table.
    final String _sql = "SELECT * FROM personal_places WHERE status = 9";
    // Acquired once here with zero arguments and reused by every subscription; it is released only
    // when the Callable below is finalized.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createSingle(new Callable<List<PersonalPlaceEntity>>() {
      @Override
      public List<PersonalPlaceEntity> call() {
        // The cursor is opened per run of call(), with no copy and no cancellation signal. The
        // finally below closes it even if mapping a row throws.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are resolved by name once per query rather than per row.
          // getColumnIndexOrThrow fails the Single if the cursor lacks any of these twelve
          // columns.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
          final int _cursorIndexOfNote = CursorUtil.getColumnIndexOrThrow(_cursor, "note");
          final int _cursorIndexOfPhoto = CursorUtil.getColumnIndexOrThrow(_cursor, "photo");
          final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
          final int _cursorIndexOfPhotoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "photoUrl");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
          final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
          // The list is presized from the cursor's row count; an empty result yields an empty
          // list, not an error.
          final List<PersonalPlaceEntity> _result = new ArrayList<PersonalPlaceEntity>(_cursor.getCount());
          // moveToNext starts before the first row, so the loop visits each row once, and zero
          // rows skip it entirely.
          while (_cursor.moveToNext()) {
            final PersonalPlaceEntity _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpAddress;
            _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
            final String _tmpNote;
            _tmpNote = _cursor.getString(_cursorIndexOfNote);
            final Bitmap _tmpPhoto;
            final byte[] _tmp;
            // isNull is checked first so a NULL photo passes null to Converters.bytesToBitmap
            // instead of going through getBlob.
            if (_cursor.isNull(_cursorIndexOfPhoto)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getBlob(_cursorIndexOfPhoto);
            }
            // The Bitmap is rebuilt from the stored bytes on every read, including reads for rows
            // whose photo is never used.
            _tmpPhoto = Converters.bytesToBitmap(_tmp);
            final String _tmpLanguage;
            _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
            final String _tmpPhotoUrl;
            _tmpPhotoUrl = _cursor.getString(_cursorIndexOfPhotoUrl);
            final Date _tmpCreatedAt;
            final Long _tmp_1;
            // getLong returns a primitive and can't express NULL, so isNull decides whether the
            // boxed value passed to Converters.longToDate is null or the stored number.
            if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfCreatedAt);
            }
            _tmpCreatedAt = Converters.longToDate(_tmp_1);
            final Date _tmpUpdatedAt;
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfUpdatedAt);
            }
            _tmpUpdatedAt = Converters.longToDate(_tmp_2);
            final PersonalPlaceEntity.SyncStatus _tmpStatus;
            final int _tmp_3;
            // Status is read with getInt and no NULL check, then decoded by
            // Converters.statusFromCode.
            _tmp_3 = _cursor.getInt(_cursorIndexOfStatus);
            _tmpStatus = Converters.statusFromCode(_tmp_3);
            final Location _tmpLocation;
            // Location is null only when both latitude and longitude are NULL. If just one is
            // NULL, a Location is still built from what getDouble returns for both columns. For
            // example, latitude 51.5 with longitude NULL takes this branch.
            if (!(_cursor.isNull(_cursorIndexOfLatitude) && _cursor.isNull(_cursorIndexOfLongitude))) {
              final double _tmpLatitude;
              _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
              final double _tmpLongitude;
              _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
              _tmpLocation = new Location(_tmpLatitude, _tmpLongitude);
            } else {
              _tmpLocation = null;
            }
            // The entity constructor takes location third, right after name, not in column order.
            // A change to that constructor has to be mirrored in all five read methods here.
            _item = new PersonalPlaceEntity(_tmpId,_tmpName,_tmpLocation,_tmpAddress,_tmpNote,_tmpPhoto,_tmpLanguage,_tmpPhotoUrl,_tmpCreatedAt,_tmpUpdatedAt,_tmpStatus);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing here frees the cursor on both normal return and exceptions; the statement
          // stays acquired for later subscriptions.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Statement release is tied to garbage collection of this Callable, so it happens once the
        // Single can no longer be subscribed, not after each query.
        _statement.release();
      }
    });
  }

  /**
   * Same one-shot mapping as getPendingDeletes, but it selects rows whose status code is 2, 3 or
   * 4; rows with any other code, including 9, are left out.
   */
  @Override
  public Single<List<PersonalPlaceEntity>> getPendingUpdates() {
    // Three OR-ed equality tests, equivalent to status IN (2, 3, 4). There is no ORDER BY, so
    // callers get no ordering guarantee.
    final String _sql = "SELECT * FROM personal_places WHERE status = 2 OR status = 3 OR status = 4";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createSingle(new Callable<List<PersonalPlaceEntity>>() {
      @Override
      public List<PersonalPlaceEntity> call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
          final int _cursorIndexOfNote = CursorUtil.getColumnIndexOrThrow(_cursor, "note");
          final int _cursorIndexOfPhoto = CursorUtil.getColumnIndexOrThrow(_cursor, "photo");
          final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
          final int _cursorIndexOfPhotoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "photoUrl");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
          final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
          // The row-to-entity mapping below repeats getPendingDeletes column for column, including
          // the rule that only two NULL coordinates give a null Location.
          final List<PersonalPlaceEntity> _result = new ArrayList<PersonalPlaceEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final PersonalPlaceEntity _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpAddress;
            _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
            final String _tmpNote;
            _tmpNote = _cursor.getString(_cursorIndexOfNote);
            final Bitmap _tmpPhoto;
            final byte[] _tmp;
            if (_cursor.isNull(_cursorIndexOfPhoto)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getBlob(_cursorIndexOfPhoto);
            }
            _tmpPhoto = Converters.bytesToBitmap(_tmp);
            final String _tmpLanguage;
            _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
            final String _tmpPhotoUrl;
            _tmpPhotoUrl = _cursor.getString(_cursorIndexOfPhotoUrl);
            final Date _tmpCreatedAt;
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfCreatedAt);
            }
            _tmpCreatedAt = Converters.longToDate(_tmp_1);
            final Date _tmpUpdatedAt;
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfUpdatedAt);
            }
            _tmpUpdatedAt = Converters.longToDate(_tmp_2);
            final PersonalPlaceEntity.SyncStatus _tmpStatus;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfStatus);
            _tmpStatus = Converters.statusFromCode(_tmp_3);
            final Location _tmpLocation;
            if (!(_cursor.isNull(_cursorIndexOfLatitude) && _cursor.isNull(_cursorIndexOfLongitude))) {
              final double _tmpLatitude;
              _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
              final double _tmpLongitude;
              _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
              _tmpLocation = new Location(_tmpLatitude, _tmpLongitude);
            } else {
              _tmpLocation = null;
            }
            _item = new PersonalPlaceEntity(_tmpId,_tmpName,_tmpLocation,_tmpAddress,_tmpNote,_tmpPhoto,_tmpLanguage,_tmpPhotoUrl,_tmpCreatedAt,_tmpUpdatedAt,_tmpStatus);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Removes the row whose id equals the entity's id, in its own transaction. The affected count
   * from handle is dropped, so a missing row and a deleted one look the same to the caller.
   */
  @Override
  public void delete(final PersonalPlaceEntity place) {
    this.__db.assertNotSuspendingTransaction();
    this.__db.beginTransaction();
    try {
      // handle binds only the id, so an entity whose other fields differ from the stored row still
      // deletes that row.
      this.__deletionAdapterOfPersonalPlaceEntity.handle(place);
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
    }
  }

  /**
   * Looks up one row by id. The Single either emits the entity or fails with
   * EmptyResultSetException; it never emits null.
   */
  @Override
  public Single<PersonalPlaceEntity> getById(final String id) {
    final String _sql = "SELECT * FROM personal_places WHERE id = ?";
    // The id is bound here, at call time, so the value is fixed for every subscription of the
    // returned Single.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Binding NULL makes the WHERE read id = NULL, which SQL never treats as true, so a null id
    // always ends in EmptyResultSetException.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    // Runs on each subscription with the same bound statement, mapping columns exactly as
    // getPendingDeletes does.
    return RxRoom.createSingle(new Callable<PersonalPlaceEntity>() {
      @Override
      public PersonalPlaceEntity call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
          final int _cursorIndexOfNote = CursorUtil.getColumnIndexOrThrow(_cursor, "note");
          final int _cursorIndexOfPhoto = CursorUtil.getColumnIndexOrThrow(_cursor, "photo");
          final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
          final int _cursorIndexOfPhotoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "photoUrl");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
          final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
          final PersonalPlaceEntity _result;
          // Only the first row is mapped; if more than one row had this id, the rest would be
          // ignored.
          if (_cursor.moveToFirst()) {
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpAddress;
            _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
            final String _tmpNote;
            _tmpNote = _cursor.getString(_cursorIndexOfNote);
            final Bitmap _tmpPhoto;
            final byte[] _tmp;
            if (_cursor.isNull(_cursorIndexOfPhoto)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getBlob(_cursorIndexOfPhoto);
            }
            _tmpPhoto = Converters.bytesToBitmap(_tmp);
            final String _tmpLanguage;
            _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
            final String _tmpPhotoUrl;
            _tmpPhotoUrl = _cursor.getString(_cursorIndexOfPhotoUrl);
            final Date _tmpCreatedAt;
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfCreatedAt);
            }
            _tmpCreatedAt = Converters.longToDate(_tmp_1);
            final Date _tmpUpdatedAt;
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfUpdatedAt);
            }
            _tmpUpdatedAt = Converters.longToDate(_tmp_2);
            final PersonalPlaceEntity.SyncStatus _tmpStatus;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfStatus);
            _tmpStatus = Converters.statusFromCode(_tmp_3);
            final Location _tmpLocation;
            if (!(_cursor.isNull(_cursorIndexOfLatitude) && _cursor.isNull(_cursorIndexOfLongitude))) {
              final double _tmpLatitude;
              _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
              final double _tmpLongitude;
              _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
              _tmpLocation = new Location(_tmpLatitude, _tmpLongitude);
            } else {
              _tmpLocation = null;
            }
            _result = new PersonalPlaceEntity(_tmpId,_tmpName,_tmpLocation,_tmpAddress,_tmpNote,_tmpPhoto,_tmpLanguage,_tmpPhotoUrl,_tmpCreatedAt,_tmpUpdatedAt,_tmpStatus);
          } else {
            // No row found: the result is left null so the check below turns it into an error.
            _result = null;
          }
          // RxJava Singles may not emit null, so the empty case is raised as
          // EmptyResultSetException, carrying the SQL text, and reaches subscribers through
          // onError.
          if (_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Emits the full list of rows whose status code isn't 9, newest updatedAt first. It emits on
   * subscription and again after each change to personal_places.
   */
  @Override
  public Flowable<List<PersonalPlaceEntity>> observeAll() {
    // In SQLite NULL sorts below every value, so rows with no updatedAt come last under DESC. For
    // example, rows updated at 200, 100 and NULL are emitted in that order.
    final String _sql = "SELECT * FROM personal_places WHERE status != 9 ORDER BY updatedAt DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // false means the query isn't wrapped in a transaction. The table name array tells Room's
    // invalidation tracker which table to watch, so writes made through insert, update, delete or
    // deleteAll lead to a fresh list being emitted.
    return RxRoom.createFlowable(__db, false, new String[] {"personal_places"}, new Callable<List<PersonalPlaceEntity>>() {
      @Override
      public List<PersonalPlaceEntity> call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
          final int _cursorIndexOfNote = CursorUtil.getColumnIndexOrThrow(_cursor, "note");
          final int _cursorIndexOfPhoto = CursorUtil.getColumnIndexOrThrow(_cursor, "photo");
          final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
          final int _cursorIndexOfPhotoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "photoUrl");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
          final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
          // Each emission is a new list built from a new cursor; lists emitted earlier are not
          // modified.
          final List<PersonalPlaceEntity> _result = new ArrayList<PersonalPlaceEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final PersonalPlaceEntity _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpAddress;
            _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
            final String _tmpNote;
            _tmpNote = _cursor.getString(_cursorIndexOfNote);
            final Bitmap _tmpPhoto;
            final byte[] _tmp;
            if (_cursor.isNull(_cursorIndexOfPhoto)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getBlob(_cursorIndexOfPhoto);
            }
            _tmpPhoto = Converters.bytesToBitmap(_tmp);
            final String _tmpLanguage;
            _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
            final String _tmpPhotoUrl;
            _tmpPhotoUrl = _cursor.getString(_cursorIndexOfPhotoUrl);
            final Date _tmpCreatedAt;
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfCreatedAt);
            }
            _tmpCreatedAt = Converters.longToDate(_tmp_1);
            final Date _tmpUpdatedAt;
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfUpdatedAt);
            }
            _tmpUpdatedAt = Converters.longToDate(_tmp_2);
            final PersonalPlaceEntity.SyncStatus _tmpStatus;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfStatus);
            _tmpStatus = Converters.statusFromCode(_tmp_3);
            final Location _tmpLocation;
            if (!(_cursor.isNull(_cursorIndexOfLatitude) && _cursor.isNull(_cursorIndexOfLongitude))) {
              final double _tmpLatitude;
              _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
              final double _tmpLongitude;
              _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
              _tmpLocation = new Location(_tmpLatitude, _tmpLongitude);
            } else {
              _tmpLocation = null;
            }
            _item = new PersonalPlaceEntity(_tmpId,_tmpName,_tmpLocation,_tmpAddress,_tmpNote,_tmpPhoto,_tmpLanguage,_tmpPhotoUrl,_tmpCreatedAt,_tmpUpdatedAt,_tmpStatus);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Runs the very same SQL as observeAll, but once per subscription as a Single, with no re-query
   * when the table changes.
   */
  @Override
  public Single<List<PersonalPlaceEntity>> getUnsynced() {
    // The filter excludes only status code 9, so rows with every other status code are included,
    // ordered as in observeAll.
    final String _sql = "SELECT * FROM personal_places WHERE status != 9 ORDER BY updatedAt DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createSingle(new Callable<List<PersonalPlaceEntity>>() {
      @Override
      public List<PersonalPlaceEntity> call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
          final int _cursorIndexOfNote = CursorUtil.getColumnIndexOrThrow(_cursor, "note");
          final int _cursorIndexOfPhoto = CursorUtil.getColumnIndexOrThrow(_cursor, "photo");
          final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
          final int _cursorIndexOfPhotoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "photoUrl");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
          final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
          final List<PersonalPlaceEntity> _result = new ArrayList<PersonalPlaceEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final PersonalPlaceEntity _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpAddress;
            _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
            final String _tmpNote;
            _tmpNote = _cursor.getString(_cursorIndexOfNote);
            final Bitmap _tmpPhoto;
            final byte[] _tmp;
            if (_cursor.isNull(_cursorIndexOfPhoto)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getBlob(_cursorIndexOfPhoto);
            }
            _tmpPhoto = Converters.bytesToBitmap(_tmp);
            final String _tmpLanguage;
            _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
            final String _tmpPhotoUrl;
            _tmpPhotoUrl = _cursor.getString(_cursorIndexOfPhotoUrl);
            final Date _tmpCreatedAt;
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfCreatedAt);
            }
            _tmpCreatedAt = Converters.longToDate(_tmp_1);
            final Date _tmpUpdatedAt;
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfUpdatedAt);
            }
            _tmpUpdatedAt = Converters.longToDate(_tmp_2);
            final PersonalPlaceEntity.SyncStatus _tmpStatus;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfStatus);
            _tmpStatus = Converters.statusFromCode(_tmp_3);
            final Location _tmpLocation;
            if (!(_cursor.isNull(_cursorIndexOfLatitude) && _cursor.isNull(_cursorIndexOfLongitude))) {
              final double _tmpLatitude;
              _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
              final double _tmpLongitude;
              _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
              _tmpLocation = new Location(_tmpLatitude, _tmpLongitude);
            } else {
              _tmpLocation = null;
            }
            _item = new PersonalPlaceEntity(_tmpId,_tmpName,_tmpLocation,_tmpAddress,_tmpNote,_tmpPhoto,_tmpLanguage,_tmpPhotoUrl,_tmpCreatedAt,_tmpUpdatedAt,_tmpStatus);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Empties personal_places with one statement in one transaction, regardless of any row's status.
   */
  @Override
  public void deleteAll() {
    this.__db.assertNotSuspendingTransaction();
    // Acquired before the transaction opens and handed back in the finally, after endTransaction,
    // so the shared compiled statement is free for the next call.
    final SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteAll.acquire();
    this.__db.beginTransaction();
    try {
      // The affected row count is discarded; an empty table simply deletes zero rows.
      _stmt.executeUpdateDelete();
      this.__db.setTransactionSuccessful();
    } finally {
      // The transaction is ended before the statement is released, so the release never happens
      // while the delete is still uncommitted.
      this.__db.endTransaction();
      this.__preparedStmtOfDeleteAll.release(_stmt);
    }
  }
}
