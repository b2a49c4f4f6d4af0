/*
 * Lazily creates one SQLiteOpenHelper for the app database. onCreate runs the UserManager and
 * LocationManager table statements the first time the database file is created.
 */
package com.evdalin.ecuntao.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 本地数据库（单例）。表由 UserManager、LocationManager 定义。
 */
public class DbHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "ecuntao.db";
	/**
	 * Raising this makes onUpgrade run on existing databases, and that method changes nothing
	 * here.
	 */
	private static final int DB_VERSION = 1;

	private static DbHelper mDbHelper;

	/**
	 * This is synchronized so that concurrent first calls create only one helper. The application
	 * context is kept to avoid holding an activity.
	 */
	public static synchronized DbHelper getDbHelper(Context context) {
		if (mDbHelper == null) {
			mDbHelper = new DbHelper(context.getApplicationContext());
		}
		return mDbHelper;
	}

	private DbHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(UserManager.CREATE_TABLE);
		db.execSQL(LocationManager.CREATE_TABLE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// 只有版本 1
	}

}
