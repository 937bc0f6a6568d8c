/*
 * Creates and versions the SQLite file advert.db, which holds the single applicationname table
 * that ApplicationNameDao reads and writes. Every column besides the autoincrement id is declared
 * varchar, so numeric values come back as strings. Any version change drops the table and
 * recreates it, losing all stored rows.
 */
package com.selnovio.plat.alibs.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 数据库帮助类
 *
 *
 */
public class ApplicationOpenHelper extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "advert.db";
	/**
	 * Raising this number runs onUpgrade on existing databases, which erases the stored rows.
	 */
	private static final int DATABASE_VERSION = 3;
	/**
	 * This is public so ApplicationNameDao can name the same table in its queries.
	 */
	public static final String DATABASE_TALE_NAME = "applicationname";

	public ApplicationOpenHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table " + DATABASE_TALE_NAME
				+ " (id integer primary key autoincrement,"
				+ "packagename varchar(20)," 
				+ "adtypes varchar(20),"
				+ "adtype varchar(20)," 
				+ "srctype varchar(20)," 
				+ "type varchar(20)," 
				+ "adid varchar(20)," 
				+ "adsdkid varchar(20)," 
				+ "adpt varchar(20)," 
				+ "adlibid varchar(20)," 
			    + "adan varchar(500))"
		);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// The create statement below mirrors onCreate, so a column change must be made in both for
		// new and upgraded databases to match.
		db.execSQL("drop table if exists " + DATABASE_TALE_NAME);
		db.execSQL("create table " + DATABASE_TALE_NAME
				+ " (id integer primary key autoincrement,"
				+ "packagename varchar(20)," 
				+ "adtypes varchar(20)," 
				+ "adtype varchar(20)"
				+ ",srctype varchar(20)," 
				+ "type varchar(20)," 
				+ "adid varchar(20)," 
				+ "adsdkid varchar(20)," 
				+ "adpt varchar(20)," 
				+ "adlibid varchar(20)," 
				+ "adan varchar(500))"
		);
	}
}
