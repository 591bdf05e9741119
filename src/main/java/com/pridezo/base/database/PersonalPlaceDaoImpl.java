package com.pridezo.base.database;

import android.database.Cursor;
import android.graphics.Bitmap;

import androidx.room.EmptyResultSetException;
import androidx.room.b;
import androidx.room.c;
import androidx.room.j;
import androidx.room.m;
import androidx.room.n;
import androidx.room.q;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import unnamed.h6;
import unnamed.i6;
import unnamed.kp0;
import unnamed.q6;
import unnamed.xp0;

/**
 * Maps PersonalPlaceEntity to the personal_places table with twelve columns. All writes go through
 * the adapters built in the constructor, and all reads rebuild the entity with the same
 * column-to-field mapping.
 */
public final class PersonalPlaceDaoImpl implements PersonalPlaceDao {
  private final j __db;

  private final c<PersonalPlaceEntity> __insertionAdapterOfPersonalPlaceEntity;

  private final b<PersonalPlaceEntity> __deletionAdapterOfPersonalPlaceEntity;

  private final b<PersonalPlaceEntity> __updateAdapterOfPersonalPlaceEntity;

  private final q __preparedStmtOfDeleteAll;

  /**
   * Each adapter and the delete-all statement is created once per DAO, and all of them are tied to
   * the same __db.
   */
  public PersonalPlaceDaoImpl(j __db) {
    this.__db = __db;
    this.__insertionAdapterOfPersonalPlaceEntity = new c<PersonalPlaceEntity>(__db) {
      @Override
      public String d() {
        // The placeholder order is the contract for g(): id=1, name=2, address=3, note=4, photo=5,
        // language=6, photoUrl=7, createdAt=8, updatedAt=9, status=10, latitude=11, longitude=12.
        // Adding a column means changing this list and every binder in the same order. OR REPLACE
        // makes a conflicting existing row give way to the new one instead of failing the
        // statement.
        return "INSERT OR REPLACE INTO `personal_places` (`id`,`name`,`address`,`note`,`photo`,`language`,`photoUrl`,`createdAt`,`updatedAt`,`status`,`latitude`,`longitude`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void g(q6 stmt, PersonalPlaceEntity value) {
        if (value.getId() == null) {
          stmt.X0(1);
        } else {
          stmt.G(1, value.getId());
        }
        if (value.getName() == null) {
          stmt.X0(2);
        } else {
          stmt.G(2, value.getName());
        }
        if (value.getAddress() == null) {
          stmt.X0(3);
        } else {
          stmt.G(3, value.getAddress());
        }
        if (value.getNote() == null) {
          stmt.X0(4);
        } else {
          stmt.G(4, value.getNote());
        }
        // The photo is stored as the bytes from bitmapToBytes; a null result leaves column 5 unset
        // through the X0 branch rather than storing an empty blob.
        final byte[] _tmp = Converters.bitmapToBytes(value.getPhoto());
        if (_tmp == null) {
          stmt.X0(5);
        } else {
          stmt.u0(5, _tmp);
        }
        if (value.getLanguage() == null) {
          stmt.X0(6);
        } else {
          stmt.G(6, value.getLanguage());
        }
        if (value.getPhotoUrl() == null) {
          stmt.X0(7);
        } else {
          stmt.G(7, value.getPhotoUrl());
        }
        // Dates are stored as the Long produced by dateToLong and read back through longToDate, so
        // both converters must stay inverse to each other.
        final Long _tmp_1 = Converters.dateToLong(value.getCreatedAt());
        if (_tmp_1 == null) {
          stmt.X0(8);
        } else {
          stmt.o0(8, _tmp_1);
        }
        final Long _tmp_2 = Converters.dateToLong(value.getUpdatedAt());
        if (_tmp_2 == null) {
          stmt.X0(9);
        } else {
          stmt.o0(9, _tmp_2);
        }
        // Status has no null branch; whatever code statusToCode returns is always bound as a
        // number.
        stmt.o0(10, Converters.statusToCode(value.getStatus()));
        // Latitude and longitude are written as a pair: both come from the same Location, or both
        // take the X0 branch when it is absent.
        final Location _tmpLocation = value.getLocation();
        if (_tmpLocation != null) {
          stmt.V(11, _tmpLocation.getLatitude());
          stmt.V(12, _tmpLocation.getLongitude());
        } else {
          stmt.X0(11);
          stmt.X0(12);
        }
      }
    };
    this.__deletionAdapterOfPersonalPlaceEntity = new b<PersonalPlaceEntity>(__db) {
      @Override
      public String d() {
        return "DELETE FROM `personal_places` WHERE `id` = ?";
      }

      @Override
      public void g(q6 stmt, PersonalPlaceEntity value) {
        if (value.getId() == null) {
          stmt.X0(1);
        } else {
          stmt.G(1, value.getId());
        }
      }
    };
    this.__updateAdapterOfPersonalPlaceEntity = new b<PersonalPlaceEntity>(__db) {
      @Override
      public String d() {
        // The WHERE placeholder is 13 and is bound from the same getId() as placeholder 1, so the
        // row is matched on the entity's own id and the id column is rewritten with the same
        // value. With OR REPLACE, a conflict with another row's constraint during the update
        // removes that other row.
        return "UPDATE OR REPLACE `personal_places` SET `id` = ?,`name` = ?,`address` = ?,`note` = ?,`photo` = ?,`language` = ?,`photoUrl` = ?,`createdAt` = ?,`updatedAt` = ?,`status` = ?,`latitude` = ?,`longitude` = ? WHERE `id` = ?";
      }

      @Override
      public void g(q6 stmt, PersonalPlaceEntity value) {
        if (value.getId() == null) {
          stmt.X0(1);
        } else {
          stmt.G(1, value.getId());
        }
        if (value.getName() == null) {
          stmt.X0(2);
        } else {
          stmt.G(2, value.getName());
        }
        if (value.getAddress() == null) {
          stmt.X0(3);
        } else {
          stmt.G(3, value.getAddress());
        }
        if (value.getNote() == null) {
          stmt.X0(4);
        } else {
          stmt.G(4, value.getNote());
        }
        final byte[] _tmp = Converters.bitmapToBytes(value.getPhoto());
        if (_tmp == null) {
          stmt.X0(5);
        } else {
          stmt.u0(5, _tmp);
        }
        if (value.getLanguage() == null) {
          stmt.X0(6);
        } else {
          stmt.G(6, value.getLanguage());
        }
        if (value.getPhotoUrl() == null) {
          stmt.X0(7);
        } else {
          stmt.G(7, value.getPhotoUrl());
        }
        final Long _tmp_1 = Converters.dateToLong(value.getCreatedAt());
        if (_tmp_1 == null) {
          stmt.X0(8);
        } else {
          stmt.o0(8, _tmp_1);
        }
        final Long _tmp_2 = Converters.dateToLong(value.getUpdatedAt());
        if (_tmp_2 == null) {
          stmt.X0(9);
        } else {
          stmt.o0(9, _tmp_2);
        }
        stmt.o0(10, Converters.statusToCode(value.getStatus()));
        final Location _tmpLocation = value.getLocation();
        if (_tmpLocation != null) {
          stmt.V(11, _tmpLocation.getLatitude());
          stmt.V(12, _tmpLocation.getLongitude());
        } else {
          stmt.X0(11);
          stmt.X0(12);
        }
        // This binding must stay in step with the 13-placeholder statement above; dropping it
        // leaves the WHERE id unbound.
        if (value.getId() == null) {
          stmt.X0(13);
        } else {
          stmt.G(13, value.getId());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new q(__db) {
      @Override
      public String d() {
        final String _query = "DELETE FROM personal_places";
        return _query;
      }
    };
  }

  // Writes through the update adapter and returns the number of changed rows.
  @Override
  public int insert(final PersonalPlaceEntity place) {
    this.__db.b();
    this.__db.c();
    try {
      int _total = 0;
      _total += this.__updateAdapterOfPersonalPlaceEntity.h(place);
      this.__db.t();
      return _total;
    } finally {
      this.__db.g();
    }
  }

  // Writes through the insertion adapter, replacing a row with the same id.
  @Override
  public void update(final PersonalPlaceEntity place) {
    // Same shape as insert: b() and c() run before the try, t() only after a successful write, and
    // g() always.
    this.__db.b();
    this.__db.c();
    try {
      this.__insertionAdapterOfPersonalPlaceEntity.h(place);
      this.__db.t();
    } finally {
      this.__db.g();
    }
  }

  /**
   * Returns only rows stored with status 9. The code is compared as the integer produced by
   * Converters.statusToCode, so the enum and these literals must agree.
   */
  @Override
  public xp0<List<PersonalPlaceEntity>> getAll() {
    final String _sql = "SELECT * FROM personal_places WHERE status = 9";
    final m _statement = m.c(_sql, 0);
    return n.c(new Callable<List<PersonalPlaceEntity>>() {
      @Override
      public List<PersonalPlaceEntity> call() {
        final Cursor _cursor = i6.b(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = h6.b(_cursor, "id");
          final int _cursorIndexOfName = h6.b(_cursor, "name");
          final int _cursorIndexOfAddress = h6.b(_cursor, "address");
          final int _cursorIndexOfNote = h6.b(_cursor, "note");
          final int _cursorIndexOfPhoto = h6.b(_cursor, "photo");
          final int _cursorIndexOfLanguage = h6.b(_cursor, "language");
          final int _cursorIndexOfPhotoUrl = h6.b(_cursor, "photoUrl");
          final int _cursorIndexOfCreatedAt = h6.b(_cursor, "createdAt");
          final int _cursorIndexOfUpdatedAt = h6.b(_cursor, "updatedAt");
          final int _cursorIndexOfStatus = h6.b(_cursor, "status");
          final int _cursorIndexOfLatitude = h6.b(_cursor, "latitude");
          final int _cursorIndexOfLongitude = h6.b(_cursor, "longitude");
          // The list is presized to the row count, and the column indices are resolved once before
          // the loop and reused for every row.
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
            // The isNull check comes before getBlob so that a missing photo reaches bytesToBitmap
            // as null, not as the blob getter's result for a null column.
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
            // A primitive long cannot carry null, so the column is checked first. Without the
            // check, a missing timestamp would become a Date rather than null.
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
            // Status is read with getInt and no null check, matching the write side, which always
            // binds a number.
            _tmp_3 = _cursor.getInt(_cursorIndexOfStatus);
            _tmpStatus = Converters.statusFromCode(_tmp_3);
            final Location _tmpLocation;
            // A location is treated as absent only when both coordinates are null. A row with just
            // one null coordinate still builds a Location from both columns.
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
        _statement.f();
      }
    });
  }

  @Override
  public xp0<List<PersonalPlaceEntity>> getPendingSync() {
    final String _sql = "SELECT * FROM personal_places WHERE status = 2 OR status = 3 OR status = 4";
    final m _statement = m.c(_sql, 0);
    return n.c(new Callable<List<PersonalPlaceEntity>>() {
      @Override
      public List<PersonalPlaceEntity> call() {
        final Cursor _cursor = i6.b(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = h6.b(_cursor, "id");
          final int _cursorIndexOfName = h6.b(_cursor, "name");
          final int _cursorIndexOfAddress = h6.b(_cursor, "address");
          final int _cursorIndexOfNote = h6.b(_cursor, "note");
          final int _cursorIndexOfPhoto = h6.b(_cursor, "photo");
          final int _cursorIndexOfLanguage = h6.b(_cursor, "language");
          final int _cursorIndexOfPhotoUrl = h6.b(_cursor, "photoUrl");
          final int _cursorIndexOfCreatedAt = h6.b(_cursor, "createdAt");
          final int _cursorIndexOfUpdatedAt = h6.b(_cursor, "updatedAt");
          final int _cursorIndexOfStatus = h6.b(_cursor, "status");
          final int _cursorIndexOfLatitude = h6.b(_cursor, "latitude");
          final int _cursorIndexOfLongitude = h6.b(_cursor, "longitude");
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
        _statement.f();
      }
    });
  }

  /**
   * Rows are matched on id alone; every other field of the entity is ignored here.
   */
  @Override
  public void delete(final PersonalPlaceEntity place) {
    this.__db.b();
    this.__db.c();
    try {
      this.__deletionAdapterOfPersonalPlaceEntity.h(place);
      this.__db.t();
    } finally {
      this.__db.g();
    }
  }

  @Override
  public xp0<PersonalPlaceEntity> getById(final String id) {
    final String _sql = "SELECT * FROM personal_places WHERE id = ?";
    final m _statement = m.c(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.X0(_argIndex);
    } else {
      _statement.G(_argIndex, id);
    }
    return n.c(new Callable<PersonalPlaceEntity>() {
      @Override
      public PersonalPlaceEntity call() {
        final Cursor _cursor = i6.b(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = h6.b(_cursor, "id");
          final int _cursorIndexOfName = h6.b(_cursor, "name");
          final int _cursorIndexOfAddress = h6.b(_cursor, "address");
          final int _cursorIndexOfNote = h6.b(_cursor, "note");
          final int _cursorIndexOfPhoto = h6.b(_cursor, "photo");
          final int _cursorIndexOfLanguage = h6.b(_cursor, "language");
          final int _cursorIndexOfPhotoUrl = h6.b(_cursor, "photoUrl");
          final int _cursorIndexOfCreatedAt = h6.b(_cursor, "createdAt");
          final int _cursorIndexOfUpdatedAt = h6.b(_cursor, "updatedAt");
          final int _cursorIndexOfStatus = h6.b(_cursor, "status");
          final int _cursorIndexOfLatitude = h6.b(_cursor, "latitude");
          final int _cursorIndexOfLongitude = h6.b(_cursor, "longitude");
          final PersonalPlaceEntity _result;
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
            _result = null;
          }
          // No matching row is reported as EmptyResultSetException rather than a null result. Only
          // the first row is read if several share the id.
          if (_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.a());
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.f();
      }
    });
  }

  @Override
  public kp0<List<PersonalPlaceEntity>> observeAll() {
    final String _sql = "SELECT * FROM personal_places WHERE status != 9 ORDER BY updatedAt DESC";
    final m _statement = m.c(_sql, 0);
    // The table name array lists personal_places as the only table this call is tied to; a query
    // that joins more tables would need them listed here too.
    return n.a(__db, false, new String[] {"personal_places"}, new Callable<List<PersonalPlaceEntity>>() {
      @Override
      public List<PersonalPlaceEntity> call() {
        final Cursor _cursor = i6.b(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = h6.b(_cursor, "id");
          final int _cursorIndexOfName = h6.b(_cursor, "name");
          final int _cursorIndexOfAddress = h6.b(_cursor, "address");
          final int _cursorIndexOfNote = h6.b(_cursor, "note");
          final int _cursorIndexOfPhoto = h6.b(_cursor, "photo");
          final int _cursorIndexOfLanguage = h6.b(_cursor, "language");
          final int _cursorIndexOfPhotoUrl = h6.b(_cursor, "photoUrl");
          final int _cursorIndexOfCreatedAt = h6.b(_cursor, "createdAt");
          final int _cursorIndexOfUpdatedAt = h6.b(_cursor, "updatedAt");
          final int _cursorIndexOfStatus = h6.b(_cursor, "status");
          final int _cursorIndexOfLatitude = h6.b(_cursor, "latitude");
          final int _cursorIndexOfLongitude = h6.b(_cursor, "longitude");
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
        _statement.f();
      }
    });
  }

  @Override
  public xp0<List<PersonalPlaceEntity>> getUnsynced() {
    final String _sql = "SELECT * FROM personal_places WHERE status != 9 ORDER BY updatedAt DESC";
    final m _statement = m.c(_sql, 0);
    return n.c(new Callable<List<PersonalPlaceEntity>>() {
      @Override
      public List<PersonalPlaceEntity> call() {
        final Cursor _cursor = i6.b(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = h6.b(_cursor, "id");
          final int _cursorIndexOfName = h6.b(_cursor, "name");
          final int _cursorIndexOfAddress = h6.b(_cursor, "address");
          final int _cursorIndexOfNote = h6.b(_cursor, "note");
          final int _cursorIndexOfPhoto = h6.b(_cursor, "photo");
          final int _cursorIndexOfLanguage = h6.b(_cursor, "language");
          final int _cursorIndexOfPhotoUrl = h6.b(_cursor, "photoUrl");
          final int _cursorIndexOfCreatedAt = h6.b(_cursor, "createdAt");
          final int _cursorIndexOfUpdatedAt = h6.b(_cursor, "updatedAt");
          final int _cursorIndexOfStatus = h6.b(_cursor, "status");
          final int _cursorIndexOfLatitude = h6.b(_cursor, "latitude");
          final int _cursorIndexOfLongitude = h6.b(_cursor, "longitude");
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
        // No WHERE clause, so every row is removed whatever its status.
        _statement.f();
      }
    });
  }

  @Override
  public void deleteAll() {
    this.__db.b();
    final q6 _stmt = this.__preparedStmtOfDeleteAll.a();
    this.__db.c();
    try {
      _stmt.L();
      this.__db.t();
    } finally {
      this.__db.g();
      this.__preparedStmtOfDeleteAll.f(_stmt);
    }
  }
}
