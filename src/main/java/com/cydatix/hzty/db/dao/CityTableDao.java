/*
 * Reads city rows from the fch_city table of the city.db database and copies each row into a
 * CityEntity. Every method follows one pattern: open a readable database through the BaseDao
 * helper, run a query, copy columns by name into entities, then close the cursor and the database
 * in a finally block. Each call closes its own database, so calls share no open handle and need no
 * particular order. Query and mapping errors are printed and swallowed, so callers get an empty,
 * partial or blank result instead of an exception.
 */
package com.cydatix.hzty.db.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cydatix.hzty.db.BaseDao;
import com.cydatix.hzty.entity.CityEntity;

import java.util.ArrayList;
import java.util.List;

public class CityTableDao extends BaseDao {

    /**
     * Table name read by every query in this class.
     */
    private static String TABLE_NAME = "fch_city";

    /**
     * Passes the fixed database name city.db and version 1 to BaseDao, so every instance points at
     * the same database file.
     */
    public CityTableDao(Context context) {
        super(context, "city.db", 1);
    }

    /**
     * Returns every city row in the order SQLite yields them; an empty table gives an empty list,
     * not null.
     */
    public List<CityEntity> findCity() {
        SQLiteDatabase database = getReadSQLiteDataBase(dbhelper);
        List<CityEntity> entitys = new ArrayList<CityEntity>();
        Cursor _cursor = null;
        try {
            // All-null arguments select every column of every row with no filter, grouping or
            // ordering.
            _cursor = database.query(TABLE_NAME, null, null, null, null,
                    null, null);
            // moveToNext starts before the first row, so the loop visits each row once and stops
            // when the cursor is exhausted.
            while (_cursor.moveToNext()) {
                CityEntity entity = new CityEntity();
                // Columns are looked up by name on each row, so their order in the table does not
                // matter; serialId, cityUpIdNum and cityTypeNum are read as ints, the rest as
                // strings.
                entity.setCityName(_cursor.getString(_cursor
                        .getColumnIndex("cityName")));
                entity.setSerialId(_cursor.getInt(_cursor
                        .getColumnIndex("serialId")));
                entity.setCityUpIdNum(_cursor.getInt(_cursor
                        .getColumnIndex("cityUpIdNum")));
                entity.setCityTypeNum(_cursor.getInt(_cursor
                        .getColumnIndex("cityTypeNum")));
                entity.setCityId(_cursor.getString(_cursor
                        .getColumnIndex("cityId")));
                entity.setCityUpId(_cursor.getString(_cursor
                        .getColumnIndex("cityUpId")));
                entity.setPostCode(_cursor.getString(_cursor
                        .getColumnIndex("postCode")));
                entity.setAreaId(_cursor.getString(_cursor
                        .getColumnIndex("areaId")));
                entity.setSpell(_cursor.getString(_cursor
                        .getColumnIndex("spell")));
                entity.setShortName(_cursor.getString(_cursor
                        .getColumnIndex("shortName")));
                entity.setCityType(_cursor.getString(_cursor
                        .getColumnIndex("cityType")));
                entity.setCityPath(_cursor.getString(_cursor
                        .getColumnIndex("cityPath")));
                entitys.add(entity);
            }
        } catch (Exception e) {
            // A failure partway through keeps the entities already added, so the returned list may
            // be partial.
            e.printStackTrace();
        } finally {
            // Runs after success and failure alike, releasing the cursor before closing the
            // database it came from.
            closeCursor(_cursor);
            database.close();
        }
        return entitys;

    }

    /**
     * Returns the cities whose cityUpId equals provinceId, which is bound as a ? argument instead
     * of being written into the SQL; no match gives an empty list.
     */
    public List<CityEntity> getCityListByProvinceId(Context context,
                                                    String provinceId) {
        SQLiteDatabase database = getReadSQLiteDataBase(dbhelper);
        List<CityEntity> etitys = new ArrayList<CityEntity>();
        Cursor _cursor = null;
        try {
            _cursor = database.query(TABLE_NAME, null,
                    "cityUpId=?", new String[]{provinceId}, null, null,
                    null);
            while (_cursor.moveToNext()) {
                CityEntity entity = new CityEntity();
                entity.setCityName(_cursor.getString(_cursor
                        .getColumnIndex("cityName")));
                entity.setSerialId(_cursor.getInt(_cursor
                        .getColumnIndex("serialId")));
                entity.setCityUpIdNum(_cursor.getInt(_cursor
                        .getColumnIndex("cityUpIdNum")));
                entity.setCityTypeNum(_cursor.getInt(_cursor
                        .getColumnIndex("cityTypeNum")));
                entity.setCityId(_cursor.getString(_cursor
                        .getColumnIndex("cityId")));
                entity.setCityUpId(_cursor.getString(_cursor
                        .getColumnIndex("cityUpId")));
                entity.setPostCode(_cursor.getString(_cursor
                        .getColumnIndex("postCode")));
                entity.setAreaId(_cursor.getString(_cursor
                        .getColumnIndex("areaId")));
                entity.setSpell(_cursor.getString(_cursor
                        .getColumnIndex("spell")));
                entity.setShortName(_cursor.getString(_cursor
                        .getColumnIndex("shortName")));
                entity.setCityType(_cursor.getString(_cursor
                        .getColumnIndex("cityType")));
                entity.setCityPath(_cursor.getString(_cursor
                        .getColumnIndex("cityPath")));
                etitys.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(_cursor);
            database.close();
        }
        return etitys;

    }

    /**
     * Looks up one city by serialId and always returns a non-null CityEntity; on no match or an
     * error its fields stay unset, so a miss cannot be detected by testing for null.
     */
    public CityEntity getCityEntity(Context context, long id) {
        SQLiteDatabase database = getReadSQLiteDataBase(dbhelper);
        CityEntity entity = new CityEntity();
        Cursor _cursor = null;
        try {
            // The long id is written straight into the selection, so id 42 produces the clause
            // serialId=42.
            _cursor = database.query(TABLE_NAME, null, "serialId=" + id,
                    null, null, null, null);
            // Only the first matching row is copied; any further rows with the same serialId are
            // ignored.
            if (_cursor.moveToNext()) {

                entity.setCityName(_cursor.getString(_cursor
                        .getColumnIndex("cityName")));
                entity.setSerialId(_cursor.getInt(_cursor
                        .getColumnIndex("serialId")));
                entity.setCityUpIdNum(_cursor.getInt(_cursor
                        .getColumnIndex("cityUpIdNum")));
                entity.setCityTypeNum(_cursor.getInt(_cursor
                        .getColumnIndex("cityTypeNum")));
                entity.setCityId(_cursor.getString(_cursor
                        .getColumnIndex("cityId")));
                entity.setCityUpId(_cursor.getString(_cursor
                        .getColumnIndex("cityUpId")));
                entity.setPostCode(_cursor.getString(_cursor
                        .getColumnIndex("postCode")));
                entity.setAreaId(_cursor.getString(_cursor
                        .getColumnIndex("areaId")));
                entity.setSpell(_cursor.getString(_cursor
                        .getColumnIndex("spell")));
                entity.setShortName(_cursor.getString(_cursor
                        .getColumnIndex("shortName")));
                entity.setCityType(_cursor.getString(_cursor
                        .getColumnIndex("cityType")));
                entity.setCityPath(_cursor.getString(_cursor
                        .getColumnIndex("cityPath")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(_cursor);
            database.close();
        }
        return entity;
    }

    /**
     * Returns the serialId of the first city whose cityName equals name, or 0 when none matches or
     * the query fails, so 0 also means not found.
     */
    public int getCityIdByName(String name) {
        SQLiteDatabase database = getReadSQLiteDataBase(dbhelper);

        int Id = 0;
        Cursor _cursor = null;
        try {
            _cursor = database.query(TABLE_NAME, null, "cityName=?",
                    new String[]{name}, null, null, null);
            if (_cursor.moveToNext()) {
                Id= _cursor.getInt(_cursor.getColumnIndex("serialId"));

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(_cursor);
            database.close();
        }
        return Id;
    }
}
