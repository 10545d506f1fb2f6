/*
 * Creates the UserTable table that UserTableDao reads and writes, with id as the primary key and
 * 46 more columns. The created columns are spelled out in the SQL string and are not built from
 * the UserTableColumns constants. The constructor passes the table constant to BaseTable.
 */
package com.cydatix.hzty.db.table;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import com.cydatix.hzty.db.BaseTable;

public class UserTable extends BaseTable {

	public UserTable() {
		super(UserTable.UserTableColumns.table);
	}


	/**
	 * Only the table constant from this interface is used within this class.
	 */
	public interface UserTableColumns extends BaseColumns {
		String table ="UserTable";
		String USERID = "USERID";
		String USERNAME = "USERNAME";
		String PASSWORD = "PASSWORD";
		String IDCARD = "IDCARD";
		String IDCARDNUMBER = "IDCARDNUMBER";

		String HEADIMGURL = "HEADIMGURL";
		String EMAIL = "EMAIL";
		String SIGN = "SIGN";
		String NAME = "NAME";
		String TEL = "TEL";
		String MICRO = "MICRO";
		String WEIBO = "WEIBO";
		String QQ = "QQ";
		String LIMITS = "LIMITS";
		String ADDRESS = "ADDRESS";
		String COMPANY = "COMPANY";
		String BIRTHDAY = "BIRTHDAY";

		String ACCESSTOKEN = "ACCESSTOKEN";

		String PINYINSIMPLE = "PINYINSIMPLE";
		String PINYIN = "PINYIN";

		String ISLAST = "ISLAST";

		String VITALITY = "VITALITY"; // 活力值
	}

	@Override
	public void onCreateTable(SQLiteDatabase db) {

		// Every column is declared varchar, which gives it text affinity. Numbers bound on insert,
		// such as isCoach as 1, are stored as text like "1". getInt converts them back on read,
		// while the region ids are parsed from strings. The DAO names its columns explicitly, so
		// the order of columns here does not matter, but their names must match the DAO's SQL.
		String UserTable = "CREATE TABLE IF NOT EXISTS UserTable (id varchar primary key , telephone varchar, nickname varchar, password varchar,registTime varchar,  updateTime varchar, sex varchar, age varchar, email varchar, signature varchar, fansCount varchar, provinceId varchar, cityId varchar, districtId varchar, isCoach varchar, height varchar, weight varchar,sportsAge varchar,weekSportTime varchar, account varchar, healthIndex varchar,idealWeight varchar ,headimg varchar ,logogram varchar ,spelling varchar ,score varchar , beakgroundImage varchar, likesports varchar, exp varchar,lv varchar,status varchar,coachEntity varchar,accessToken varchar,vitality varchar,continuousLandingDays varchar,invitationCode varchar,sportsTitle varchar,sportsNumber varchar,accountType varchar,bindingPhone varchar,bindingStatus varchar,idolName varchar,recommendPersonName varchar,recommendCode varchar,coachID varchar,coachCheckStatus varchar,walking varchar)";

		db.execSQL(UserTable);

	}

}
