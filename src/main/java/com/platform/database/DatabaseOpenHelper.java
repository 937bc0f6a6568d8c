/*
 * Opens gamevideo.db and, when the file is first created, runs the single statement in
 * SqlConstant.videoCollect_sql.
 */
package com.platform.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's database: the videocollect table of stored videos.
 */
public class DatabaseOpenHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "gamevideo.db";
    /**
     * Raising this makes existing installs go through onUpgrade instead of onCreate, and onUpgrade
     * leaves the schema as it is.
     */
    private static final int DATABASE_VERSION = 1;

    public DatabaseOpenHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SqlConstant.videoCollect_sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
