/*
 * Base for table definitions: a subclass passes its table name to the constructor and runs its
 * creation statements on the given database in onCreateTable.
 */
package com.cydatix.hzty.db;

import android.database.sqlite.SQLiteDatabase;

/**
 * @category 所有表类的抽象父类
 */
public abstract class BaseTable {

	protected String tabName;

	public BaseTable(String tabName) {
		this.tabName = tabName;
	}

	public String getTabName() {
		return tabName;
	}

	/**
	 * 表的初始化
	 * 
	 * @param db
	 */
	public abstract void onCreateTable(SQLiteDatabase db);

}
