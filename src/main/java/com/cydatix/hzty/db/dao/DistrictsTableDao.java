/*
 * Reads district rows from the fch_district table, held in the same city.db file as the city and
 * province tables, and copies each row into a DistrictEntity. Each method opens a readable
 * database through BaseDao, queries, maps columns by name, and closes cursor and database in a
 * finally block, so calls are independent of one another. Errors are printed and swallowed: the
 * list methods then return whatever was collected, and the single-row method returns an entity
 * with unset fields.
 */
package com.cydatix.hzty.db.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cydatix.hzty.db.BaseDao;
import com.cydatix.hzty.entity.DistrictEntity;

import java.util.ArrayList;
import java.util.List;

public class DistrictsTableDao extends BaseDao {

    /**
     * Table name read by every query in this class.
     */
    private String TABLE_NAME = "fch_district";

    /**
     * Uses database name city.db at version 1, the same file the city and province readers open.
     */
    public DistrictsTableDao(Context context) {
        super(context, "city.db", 1);
    }

    /**
     * Returns every district row with no filter; an empty table gives an empty list, not null.
     */
    public List<DistrictEntity> findCity() {
        SQLiteDatabase database = getReadSQLiteDataBase(dbhelper);
        List<DistrictEntity> entitys = new ArrayList<DistrictEntity>();
        Cursor _cursor = null;
        try {
            // Null selection and arguments mean no WHERE clause, so the whole table is read.
            _cursor = database.query(TABLE_NAME, null, null, null, null,
                    null, null);
            while (_cursor.moveToNext()) {
                // Each row becomes a new entity; serialId, districtUpIdNum and districtTypeNum are
                // read as ints, the other columns as strings.
                DistrictEntity entity = new DistrictEntity();
                entity.setDistrictName(_cursor.getString(_cursor
                        .getColumnIndex("districtName")));
                entity.setSerialId(_cursor.getInt(_cursor
                        .getColumnIndex("serialId")));
                entity.setDistrictUpIdNum(_cursor.getInt(_cursor
                        .getColumnIndex("districtUpIdNum")));
                entity.setDistrictTypeNum(_cursor.getInt(_cursor
                        .getColumnIndex("districtTypeNum")));
                entity.setDistrictId(_cursor.getString(_cursor
                        .getColumnIndex("districtId")));
                entity.setDistrictUpId(_cursor.getString(_cursor
                        .getColumnIndex("districtUpId")));
                entity.setPostCode(_cursor.getString(_cursor
                        .getColumnIndex("postCode")));
                entity.setAreaId(_cursor.getString(_cursor
                        .getColumnIndex("areaId")));
                entity.setSpell(_cursor.getString(_cursor
                        .getColumnIndex("spell")));
                entity.setShortName(_cursor.getString(_cursor
                        .getColumnIndex("shortName")));
                entity.setDistrictType(_cursor.getString(_cursor
                        .getColumnIndex("districtType")));
                entity.setDistrictPath(_cursor.getString(_cursor
                        .getColumnIndex("districtPath")));
                entitys.add(entity);
            }
        } catch (Exception e) {
            // An exception stops the loop but keeps the entities added before it, so the list may
            // be partial.
            e.printStackTrace();
        } finally {
            // Runs on both paths, closing the cursor before the database that produced it.
            closeCursor(_cursor);
            database.close();
        }
        return entitys;

    }

    /**
     * Returns the districts whose districtUpId column equals cityId, bound as a ? argument; no
     * match gives an empty list.
     */
    public List<DistrictEntity> getCityListByProvinceId(Context context,
                                                        String cityId) {
        SQLiteDatabase database = getReadSQLiteDataBase(dbhelper);
        List<DistrictEntity> etitys = new ArrayList<DistrictEntity>();
        Cursor _cursor = null;
        try {
            _cursor = database.query(TABLE_NAME, null, "districtUpId=?",
                    new String[]{cityId}, null, null, null);
            while (_cursor.moveToNext()) {
                DistrictEntity entity = new DistrictEntity();
                entity.setDistrictName(_cursor.getString(_cursor
                        .getColumnIndex("districtName")));
                entity.setSerialId(_cursor.getInt(_cursor
                        .getColumnIndex("serialId")));
                entity.setDistrictUpIdNum(_cursor.getInt(_cursor
                        .getColumnIndex("districtUpIdNum")));
                entity.setDistrictTypeNum(_cursor.getInt(_cursor
                        .getColumnIndex("districtTypeNum")));
                entity.setDistrictId(_cursor.getString(_cursor
                        .getColumnIndex("districtId")));
                entity.setDistrictUpId(_cursor.getString(_cursor
                        .getColumnIndex("districtUpId")));
                entity.setPostCode(_cursor.getString(_cursor
                        .getColumnIndex("postCode")));
                entity.setAreaId(_cursor.getString(_cursor
                        .getColumnIndex("areaId")));
                entity.setSpell(_cursor.getString(_cursor
                        .getColumnIndex("spell")));
                entity.setShortName(_cursor.getString(_cursor
                        .getColumnIndex("shortName")));
                entity.setDistrictType(_cursor.getString(_cursor
                        .getColumnIndex("districtType")));
                entity.setDistrictPath(_cursor.getString(_cursor
                        .getColumnIndex("districtPath")));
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
     * Loads the district with the given serialId and always returns a non-null entity, blank when
     * no row matches or the query fails.
     */
    public DistrictEntity getCityEntity(Context context, long id) {
        SQLiteDatabase database = getReadSQLiteDataBase(dbhelper);
        DistrictEntity entity = new DistrictEntity();
        Cursor _cursor = null;
        try {
            // The long id is concatenated into the clause, so id 7 becomes serialId=7.
            _cursor = database.query(TABLE_NAME, null, "serialId=" + id,
                    null, null, null, null);
            // Only the first matching row is copied into the entity.
            if (_cursor.moveToNext()) {

                entity.setDistrictName(_cursor.getString(_cursor
                        .getColumnIndex("districtName")));
                entity.setSerialId(_cursor.getInt(_cursor
                        .getColumnIndex("serialId")));
                entity.setDistrictUpIdNum(_cursor.getInt(_cursor
                        .getColumnIndex("districtUpIdNum")));
                entity.setDistrictTypeNum(_cursor.getInt(_cursor
                        .getColumnIndex("districtTypeNum")));
                entity.setDistrictId(_cursor.getString(_cursor
                        .getColumnIndex("districtId")));
                entity.setDistrictUpId(_cursor.getString(_cursor
                        .getColumnIndex("districtUpId")));
                entity.setPostCode(_cursor.getString(_cursor
                        .getColumnIndex("postCode")));
                entity.setAreaId(_cursor.getString(_cursor
                        .getColumnIndex("areaId")));
                entity.setSpell(_cursor.getString(_cursor
                        .getColumnIndex("spell")));
                entity.setShortName(_cursor.getString(_cursor
                        .getColumnIndex("shortName")));
                entity.setDistrictType(_cursor.getString(_cursor
                        .getColumnIndex("districtType")));
                entity.setDistrictPath(_cursor.getString(_cursor
                        .getColumnIndex("districtPath")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(_cursor);
            database.close();
        }
        return entity;
    }

}
