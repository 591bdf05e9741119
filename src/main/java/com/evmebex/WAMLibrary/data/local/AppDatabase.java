/*
 * Keeps one process-wide Room database, built lazily from the first Context passed to getInstance.
 */
package com.EvmeBex.WAMLibrary.data.local;

import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.content.Context;

public abstract class AppDatabase extends RoomDatabase {
    private static AppDatabase instance;
    public abstract PersonalPlaceDao getPersonalPlaceDao();

    /**
     * synchronized ensures concurrent first calls build only one instance; later Context arguments
     * are ignored.
     */
    public static synchronized AppDatabase getInstance(Context context) {
        if (instance == null) {
            instance = Room.databaseBuilder(context, AppDatabase.class, "app-database.db").build();
        }
        return instance;
    }
}
