/*
 * Provides one Room database per process, built on the first synchronized getInstance call and
 * stored as app-database.db, and exposes the personal-place data access object.
 */
package com.pridezo.base.database;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

public abstract class AppDatabase extends RoomDatabase {

    private static AppDatabase instance;

    public static synchronized AppDatabase getInstance(Context context) {
        if (instance == null) {
            instance = Room.databaseBuilder(context,
                    AppDatabase.class, "app-database.db").build();
        }
        return instance;
    }

    public abstract PersonalPlaceDao personalPlaceDao();

}
