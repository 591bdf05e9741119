/*
 * Serves a content provider from one SQLite table opened through a private SQLiteOpenHelper.
 * Query, insert, bulk insert, update and delete all go to that table whatever the URI path, and
 * each write notifies observers of the URI it was given. Query cursors register that URI, so
 * readers learn of later writes. The database file is named after the runtime class, so a subclass
 * gets its own file.
 */
package com.EvmeBex.WAMLibrary.providers;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * The places of the last search, kept for the result screens (AR, list and map) of the full
 * edition: name, latitude, longitude, ref_id, rating, short_address, types, localised_types and
 * displacement (metres), in the order they were stored.
 */
public class PlacesProvider extends ContentProvider {
    public static final String AUTHORITY = "com.EvmeBex.WorldAroundMe.PlacesProvider";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/places");
    private static final String TABLE = "places";

    private SQLiteOpenHelper database;

    @Override
    public boolean onCreate() {
        // getSimpleName follows the runtime class, giving PlacesProvider.db here and
        // PlacesProviderLite.db for the subclass. The helper opens the file only on the first
        // get*Database call.
        database = new PlacesDatabase(getContext(), getClass().getSimpleName() + ".db");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        Cursor cursor = database.getReadableDatabase().query(TABLE, projection, selection, selectionArgs, null, null,
                sortOrder == null ? "_id" : sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = database.getWritableDatabase().insert(TABLE, null, values);
        getContext().getContentResolver().notifyChange(uri, null);
        // The returned URI is the given one with the new row id appended.
        return Uri.withAppendedPath(uri, String.valueOf(id));
    }

    /**
     * Stores the places in one transaction. Empty slots (places the screens skip) are left out.
     */
    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        SQLiteDatabase db = database.getWritableDatabase();
        int count = 0;
        // One transaction means one commit for the whole batch. A row whose insert fails is not
        // counted but does not undo the others, because setTransactionSuccessful still runs: 10
        // values with 2 nulls give a count of 8.
        db.beginTransaction();
        try {
            for (ContentValues place : values) {
                if (place != null && db.insert(TABLE, null, place) != -1) {
                    count++;
                }
            }
            db.setTransactionSuccessful();
        } finally {
            // In finally, so the batch is committed only when marked successful and is rolled back
            // if an exception escapes.
            db.endTransaction();
        }
        // Observers get one notification for the whole batch instead of one per row.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = database.getWritableDatabase().delete(TABLE, selection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = database.getWritableDatabase().update(TABLE, values, selection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public String getType(Uri uri) {
        // The same directory MIME type for every URI: "vnd.android.cursor.dir/vnd." plus the
        // authority plus ".places".
        return "vnd.android.cursor.dir/vnd." + uri.getAuthority() + "." + TABLE;
    }

    private static class PlacesDatabase extends SQLiteOpenHelper {
        PlacesDatabase(Context context, String name) {
            // Version 1; raising this number makes the helper run onUpgrade.
            super(context, name, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Latitude and longitude are TEXT columns, so they are stored as strings, and
            // displacement is INTEGER.
            db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, latitude TEXT,"
                    + " longitude TEXT, ref_id TEXT, rating TEXT, short_address TEXT, types TEXT,"
                    + " localised_types TEXT, displacement INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // An upgrade discards every stored row and recreates the empty table.
            db.execSQL("DROP TABLE IF EXISTS " + TABLE);
            onCreate(db);
        }
    }
}
