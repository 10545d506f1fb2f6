/*
 * Creates the SPORTASSISTANTTable table, which holds per-user activity records: type, duration,
 * distance, calories, steps, a date string and an assistant number. The constructor passes the
 * table constant to BaseTable.
 */
package com.cydatix.hzty.db.table;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import com.cydatix.hzty.db.BaseTable;

public class SportAssistantTable extends BaseTable {

	public SportAssistantTable() {
		super(SportAssistantColumns.table);
	}

	public interface SportAssistantColumns extends BaseColumns {
		String table = "SPORTASSISTANTTable";
		String ID = "_ID";
		String USERID = "USERID";
		String TYPE = "TYPE";
		String DURATION = "DURATION";
		/**
		 * The constant name and the column name differ. SQL must use the constant's value,
		 * "DISTANTS".
		 */
		String DISTANS = "DISTANTS";
		String CALORIE = "CALORIE"; // 消耗卡路里
		String STEP = "STEP";
		/**
		 * The date is stored as text of up to 20 characters in a column named GETTODAY.
		 */
		String DATE = "GETTODAY";
		String ASSISTANTID = "ASSISTANTID";  //助手Sn 
	}

	@Override
	public void onCreateTable(SQLiteDatabase db) {
		// The id is assigned automatically on insert. Because of IF NOT EXISTS, calling this again
		// does no harm, but schema changes here are not applied to a table that already exists.
		String SPORTASSISTANTTable = "CREATE TABLE IF NOT EXISTS " + SportAssistantColumns.table + " ("
				+ SportAssistantColumns.ID + " integer primary key autoincrement,"
				+ SportAssistantColumns.USERID + " int ,"  
				+ SportAssistantColumns.TYPE + " int ,"  
				+ SportAssistantColumns.DURATION + " int,"
				+ SportAssistantColumns.DISTANS + " double," 
				+ SportAssistantColumns.CALORIE + " int,"
				+ SportAssistantColumns.STEP + " int,"
				+ SportAssistantColumns.DATE + " varchar(20),"
				+ SportAssistantColumns.ASSISTANTID +  " int)";
		db.execSQL(SPORTASSISTANTTable);
	}

}
