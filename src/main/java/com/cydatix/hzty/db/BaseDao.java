/*
 * Base for data-access classes. Each instance builds its own DatabaseHelper, and subclasses open
 * databases and close cursors through the null-tolerant helpers here.
 */
package com.cydatix.hzty.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class BaseDao {

	protected Context context;
	protected DatabaseHelper dbhelper;

	public BaseDao(Context context) {
		this.dbhelper = new DatabaseHelper(context);
		this.context = context;
	}

	/**
	 * Opens the named database file at the given version instead of the defaults in
	 * ProviderConfig.
	 */
	public BaseDao(Context context, String dbName, int version) {
		this.dbhelper = new DatabaseHelper(context, dbName, version);
		this.context = context;
	}

	protected SQLiteDatabase getReadSQLiteDataBase(DatabaseHelper db) {
		return db == null ? null : db.getReadableDatabase();
	}

	protected SQLiteDatabase getWritSQLiteDataBase(DatabaseHelper db) {
		return db == null ? null : db.getWritableDatabase();
	}

	protected void closeCursor(Cursor c) {
		if (null != c) {
			c.close();
		}
	}

}
