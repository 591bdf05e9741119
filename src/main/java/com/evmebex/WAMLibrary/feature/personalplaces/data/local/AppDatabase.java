/*
 * Holds one process-wide Room database, built lazily on the first request, and exposes its
 * personal place DAO.
 */
package com.EvmeBex.WAMLibrary.feature.personalplaces.data.local;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

public abstract class AppDatabase extends RoomDatabase {
    private static AppDatabase instance;

    public abstract PersonalPlaceDao personalPlaceDao();

    /**
     * Synchronized so concurrent first calls build only one instance; later calls return it and
     * ignore the context passed in.
     */
    public static synchronized AppDatabase getInstance(Context context) {
        if (instance == null) {
            instance = Room.databaseBuilder(context, AppDatabase.class, "app-database.db").a();
        }
        return instance;
    }
}
