package com.jalnetor.light;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

/**
 * The app's Room database, holding the per-app colours of appDbModel. appsDao's calls are
 * synchronous, so queries on the main thread are allowed.
 */
@Database(entities = {appDbModel.class}, version = 1)
public abstract class AppDatabase extends RoomDatabase {

    public static final String DATABASE_NAME = "app_names.db";

    public abstract appsDao appsDao();

    public static AppDatabase getDatabase(Context context) {
        return Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, DATABASE_NAME)
                .allowMainThreadQueries()
                .build();
    }
}
