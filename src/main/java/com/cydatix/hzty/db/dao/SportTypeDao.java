/*
 * Keeps sport types in the SportType table as id and name pairs, written by insert and read back
 * by getALL. Both methods close the database themselves before returning.
 */
package com.cydatix.hzty.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cydatix.hzty.db.BaseDao;
import com.cydatix.hzty.entity.response.SportsTypeEntity;

import java.util.ArrayList;
import java.util.List;

public class SportTypeDao extends BaseDao {


    public SportTypeDao(Context context) {
        super(context);
    }

    /**
     * Returns false for a null list without opening the database, true once every element has been
     * passed to insert, and false if any step throws; rows go in one at a time without a
     * transaction, so rows added before a failure stay.
     */
    public boolean insert(List<SportsTypeEntity> datas) {
        if (datas != null) {
            SQLiteDatabase db = getWritSQLiteDataBase(dbhelper);
            try {
                for (int i = 0; i < datas.size(); i++) {
                    SportsTypeEntity sportType = datas.get(i);
                    ContentValues values = new ContentValues();
                    // The id goes to column index and the name to column value, the same two
                    // columns getALL reads.
                    values.put("index", sportType.getId());
                    values.put("value", sportType.getName());
                    db.insert("SportType", null, values);
                }
                return true;
            } catch (Exception e) {
                // insertion failed; reported as false below
            } finally {
                // Closes the database on every path, including the return of true inside the try.
                db.close();
            }
            return false;
        } else {
            return false;
        }

    }


    /**
     * Returns all stored types, an empty list for an empty table, or null when the query or
     * mapping throws, so callers must handle both empty and null.
     */
    public List<SportsTypeEntity> getALL() {
        List<SportsTypeEntity> sports = new ArrayList<SportsTypeEntity>();
        SQLiteDatabase db = getReadSQLiteDataBase(dbhelper);
        Cursor c = null;
        try {
            c = db.query("SportType", null, null, null, null, null, null);
            while (c.moveToNext()) {
                SportsTypeEntity sport = new SportsTypeEntity();
                sport.setId(c.getInt(c.getColumnIndex("index")));
                sport.setName(c.getString(c.getColumnIndex("value")));
                sports.add(sport);
            }
        } catch (Exception e) {
            // The finally block still closes the cursor and database before this null reaches the
            // caller.
            return null;
        } finally {
            closeCursor(c);
            db.close();
        }
        return sports;
    }
}
