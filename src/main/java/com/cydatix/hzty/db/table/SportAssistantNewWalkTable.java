/*
 * Declares the column names of the local sport assistant table and builds the SQL that creates it;
 * the DAO reads and writes through these same constants, so changing a value here changes the
 * stored column.
 */
package com.cydatix.hzty.db.table;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import com.cydatix.hzty.db.BaseTable;

public class SportAssistantNewWalkTable extends BaseTable {

	public SportAssistantNewWalkTable() {
		super(SportAssistantColumns.table);
		
	}

	/**
	 * IF NOT EXISTS makes repeat calls do nothing; the key is an autoincrement integer, distance
	 * is a double, the date is declared varchar(20) and the rest are int.
	 */
	@Override
	public void onCreateTable(SQLiteDatabase db) {
		StringBuffer buffer = new StringBuffer();
		buffer.append("CREATE TABLE IF NOT EXISTS ");
		buffer.append(SportAssistantColumns.table);
		buffer.append(" (");
		buffer.append(SportAssistantColumns.ID + " "
				+ "integer" + " primary key autoincrement,");
		buffer.append(SportAssistantColumns.USERID + " " + "int" + " ,");
		buffer.append(SportAssistantColumns.TYPE + " " + "int" + " ,");
		buffer.append(SportAssistantColumns.DURATION + " " + "int" + ",");
		buffer.append(SportAssistantColumns.DISTANS + " " + "double" + ",");
		buffer.append(SportAssistantColumns.CALORIE + " " + "int" + ",");
		buffer.append(SportAssistantColumns.STEP + " " + "int" + ",");
		buffer.append(SportAssistantColumns.DATE + " " + "varchar(20)" + ",");
		buffer.append(SportAssistantColumns.ASSISTANTID + " " + "int");
		buffer.append(")");
		db.execSQL(buffer.toString());
	}
	
	public interface SportAssistantColumns extends BaseColumns {
		
		public static final String table = "SPORTASSISTANTTable";

		// 主键ID
		public static final String ID = "_ID";

		// 用户ID
		public static final String USERID = "USERID";
		
		public static final String TYPE = "TYPE";

		public static final String DURATION = "DURATION";

		public static final String DISTANS = "DISTANTS";

		public static final String CALORIE = "CALORIE";
		
		public static final String STEP = "STEP";
		
		/**
		 * The date field is stored under the column name GETTODAY.
		 */
		public static final String DATE = "GETTODAY";
		
		public static final String ASSISTANTID = "ASSISTANTID";
	}

}
