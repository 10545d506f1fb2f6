/*
 * Creates the SportType table, which maps an integer id to an index and a text value. The
 * constructor always registers the name from SportTypeTableColumns.
 */
package com.cydatix.hzty.db.table;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import com.cydatix.hzty.db.BaseTable;

public class SportTypeTable extends BaseTable {

	public SportTypeTable(String tabName) {
		super(SportTypeTableColumns.table);
	}

	public interface SportTypeTableColumns extends BaseColumns {
		String table = "SportType";  
		/**
		 * "index" is an SQL keyword, so the CREATE statement wraps it in double quotes. Any other
		 * query naming this column needs the same quoting.
		 */
		String INDEX = "index";
		String VALUE = "value"; 
	}

	@Override
	public void onCreateTable(SQLiteDatabase db) {   
		// Builds: CREATE TABLE IF NOT EXISTS   SportType(_id int  primary key ,"index"  int, value
		// varchar).
		String tableSql = "CREATE TABLE IF NOT EXISTS " + "  " + SportTypeTableColumns.table
				+ "(" + SportTypeTableColumns._ID + " int  primary key ,"
				+ "\"" + SportTypeTableColumns.INDEX + "\"" + " " + " int" + ", "
				+ SportTypeTableColumns.VALUE + " varchar)";
		db.execSQL(tableSql);

	}

}
