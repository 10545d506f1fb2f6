/*
 * Stores and reads day records per user and type in a local SQLite table, mapping
 * SportAssistantDayRecordEntity fields to the columns declared in SportAssistantNewWalkTable. Each
 * method opens its own handle from the inherited dbhelper and closes it before returning.
 * addOrUpdateDayRecordEntity chains a lookup, a delete and an insert, each with its own open and
 * close and no transaction around them.
 */
package com.cydatix.hzty.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cydatix.hzty.db.BaseDao;
import com.cydatix.hzty.db.table.SportAssistantNewWalkTable.SportAssistantColumns;
import com.cydatix.hzty.entity.SportAssistantDayRecordEntity;

public class SportAssistantNewWalkDao extends BaseDao{

	public SportAssistantNewWalkDao(Context context){
		super(context);
	}
	
	/**
	 * Returns the first row matching both user and type, or null when none does; any further
	 * matches are ignored. Columns are found by name, so their order in the table does not matter.
	 */
	public SportAssistantDayRecordEntity getDayRecordEntity(int userId, int type){
		SQLiteDatabase db = getReadSQLiteDataBase(dbhelper);
		String sql = "select * from "+SportAssistantColumns.table+" where "+SportAssistantColumns.USERID+" = "+userId+" and "+SportAssistantColumns.TYPE+" = "+type;
		Cursor cursor = db.rawQuery(sql, null);
		SportAssistantDayRecordEntity entity = null;
		if(cursor.moveToFirst()){
			entity = new SportAssistantDayRecordEntity();
			entity.setUserId(cursor.getInt(cursor.getColumnIndex(SportAssistantColumns.USERID)));
			entity.setType(cursor.getInt(cursor.getColumnIndex(SportAssistantColumns.TYPE)));
			entity.setCalure(cursor.getInt(cursor.getColumnIndex(SportAssistantColumns.CALORIE)));
			entity.setDistance(cursor.getDouble(cursor.getColumnIndex(SportAssistantColumns.DISTANS)));
			entity.setStep(cursor.getInt(cursor.getColumnIndex(SportAssistantColumns.STEP)));
			entity.setTime(cursor.getInt(cursor.getColumnIndex(SportAssistantColumns.DURATION)));
			entity.setDate(cursor.getString(cursor.getColumnIndex(SportAssistantColumns.DATE)));
			entity.setAssistantId(cursor.getInt(cursor.getColumnIndex(SportAssistantColumns.ASSISTANTID)));
		}
		cursor.close();
		db.close();
		return entity;
	}
	
	
	/**
	 * Deletes every row for this user and type, then inserts; the new row takes its user and type
	 * from the entity, not from the arguments.
	 */
	public void addOrUpdateDayRecordEntity(int userId, int type, SportAssistantDayRecordEntity entity){
		SportAssistantDayRecordEntity oldEntity = getDayRecordEntity(userId, type);
		if(oldEntity != null)
			delDayRecordEntity(userId, type);
		addDayRecordEntity(entity);
	}
	
	
	public void delDayRecordEntity(int userId, int type){
		SQLiteDatabase db = getWritSQLiteDataBase(dbhelper);
		db.delete(SportAssistantColumns.table, SportAssistantColumns.USERID+" = ? and "+SportAssistantColumns.TYPE+" = ? ", new String[]{userId+"", type+""});
		db.close();
	}
	
	
	/**
	 * Deletes every row in the table, for all users.
	 */
	public void clearAll(){
		SQLiteDatabase db = getWritSQLiteDataBase(dbhelper);
		db.delete(SportAssistantColumns.table, null, null);
		db.close();
	}
	
	/**
	 * Inserts unconditionally with an autoincrement key, so two calls for the same user and type
	 * leave two rows.
	 */
	public void addDayRecordEntity(SportAssistantDayRecordEntity entity){
		SQLiteDatabase db = getWritSQLiteDataBase(dbhelper);
		ContentValues values = new ContentValues();
		values.put(SportAssistantColumns.USERID, entity.getUserId());
		values.put(SportAssistantColumns.TYPE, entity.getType());
		values.put(SportAssistantColumns.CALORIE, entity.getCalure());
		values.put(SportAssistantColumns.DISTANS, entity.getDistance());
		values.put(SportAssistantColumns.DURATION, entity.getTime());
		values.put(SportAssistantColumns.STEP, entity.getStep());
		values.put(SportAssistantColumns.DATE, entity.getDate());
		values.put(SportAssistantColumns.ASSISTANTID, entity.getAssistantId());
		db.insert(SportAssistantColumns.table, null, values);
		db.close();
	}
}
