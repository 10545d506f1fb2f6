/*
 * Stores daily sport records in SPORTASSISTANTTable, looked up and deleted by the USERID and TYPE
 * columns. Reads go through getDayRecordEntity and writes through addDayRecordEntity, and
 * addOrUpdateDayRecordEntity chains them as read, optional delete, then insert. Each method opens
 * and closes its own database handle, so that chain spans three separate connections with no
 * transaction around them.
 */
package com.cydatix.hzty.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cydatix.hzty.db.BaseDao;
import com.cydatix.hzty.entity.SportAssistantDayRecordEntity;

public class SportAssistantDao extends BaseDao {

    /**
     * Uses the BaseDao constructor without a database name, unlike the city, district and province
     * readers.
     */
    public SportAssistantDao(Context context) {
        super(context);
    }

    /**
     * Returns the first record for userid and type, or null when none exists.
     */
    public SportAssistantDayRecordEntity getDayRecordEntity(int userid, int type) {
        SQLiteDatabase db = getReadSQLiteDataBase(dbhelper);
        // Both ints are concatenated into the SQL, so userid 5 and type 2 give where USERID = 5
        // and TYPE = 2.
        String sql = "select * from SPORTASSISTANTTable where USERID = " + userid + " and TYPE = " + type;
        Cursor cursor = db.rawQuery(sql, null);
        SportAssistantDayRecordEntity assistantDayRecordEntity = null;
        if (cursor.moveToFirst()) {
            assistantDayRecordEntity = new SportAssistantDayRecordEntity();
            assistantDayRecordEntity.setUserId(cursor.getInt(cursor.getColumnIndex("USERID")));
            assistantDayRecordEntity.setType(cursor.getInt(cursor.getColumnIndex("TYPE")));
            // Column names differ from the setters: CALORIE feeds setCalure, DISTANTS, read as a
            // double, feeds setDistance, DURATION feeds setTime and GETTODAY feeds setDate.
            assistantDayRecordEntity.setCalure(cursor.getInt(cursor.getColumnIndex("CALORIE")));
            assistantDayRecordEntity.setDistance(cursor.getDouble(cursor.getColumnIndex("DISTANTS")));
            assistantDayRecordEntity.setStep(cursor.getInt(cursor.getColumnIndex("STEP")));
            assistantDayRecordEntity.setTime(cursor.getInt(cursor.getColumnIndex("DURATION")));
            assistantDayRecordEntity.setDate(cursor.getString(cursor.getColumnIndex("GETTODAY")));
            assistantDayRecordEntity.setAssistantId(cursor.getInt(cursor.getColumnIndex("ASSISTANTID")));
        }
        cursor.close();
        db.close();
        return assistantDayRecordEntity;
    }

    // Replaces any existing record for this user and type with the given one.
    public void addOrUpdateDayRecordEntity(int userid, int type, SportAssistantDayRecordEntity assistantDayRecordEntity) {
        // The old row is removed only when the entity carries the same user id and type as the
        // arguments, since the delete uses the arguments while the insert takes USERID and TYPE
        // from the entity.
        SportAssistantDayRecordEntity assistantDayRecordEntity2 = getDayRecordEntity(userid, type);
        if (assistantDayRecordEntity2 != null) {
            delDayRecordEntity(userid, type);
        }
        addDayRecordEntity(assistantDayRecordEntity);
    }

    public void delDayRecordEntity(int userid, int type) {
        SQLiteDatabase db = getWritSQLiteDataBase(dbhelper);
        // The ints become strings by concatenation with empty text because selection arguments are
        // passed as strings.
        db.delete("SPORTASSISTANTTable", "USERID = ? and TYPE = ? ", new String[]{"" + userid, "" + type});
        db.close();
    }

    public void clearAll() {
        SQLiteDatabase db = getWritSQLiteDataBase(dbhelper);
        // A null where clause deletes every row for every user.
        db.delete("SPORTASSISTANTTable", null, null);
        db.close();
    }

    public void addDayRecordEntity(SportAssistantDayRecordEntity assistantDayRecordEntity) {
        SQLiteDatabase db = getWritSQLiteDataBase(dbhelper);
        ContentValues values = new ContentValues();
        // These column names must match the ones read in getDayRecordEntity for a stored value to
        // be read back.
        values.put("USERID", assistantDayRecordEntity.getUserId());
        values.put("TYPE", assistantDayRecordEntity.getType());
        values.put("CALORIE", assistantDayRecordEntity.getCalure());
        values.put("DISTANTS", assistantDayRecordEntity.getDistance());
        values.put("DURATION", assistantDayRecordEntity.getTime());
        values.put("STEP", assistantDayRecordEntity.getStep());
        values.put("GETTODAY", assistantDayRecordEntity.getDate());
        values.put("ASSISTANTID", assistantDayRecordEntity.getAssistantId());
        db.insert("SPORTASSISTANTTable", null, values);
        db.close();
    }
}
