/*
 * Reads province rows from the fch_province table of city.db into ProvinceEntity objects, either
 * the whole table or one row chosen by serialId. Both methods open a readable database through
 * BaseDao, copy columns by name, and close cursor and database in a finally block, so each call
 * stands alone. Exceptions are printed and swallowed, not thrown to the caller.
 */
package com.cydatix.hzty.db.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cydatix.hzty.db.BaseDao;
import com.cydatix.hzty.entity.ProvinceEntity;

import java.util.ArrayList;
import java.util.List;

public class ProvincesTableDao extends BaseDao {

    /**
     * Table name read by both queries in this class.
     */
    private static String TABLE_NAME = "fch_province";

    /**
     * Opens city.db at version 1, the same file the city and district readers use.
     */
    public ProvincesTableDao(Context context) {
        super(context, "city.db", 1);
    }

    /**
     * Returns all province rows; an empty table gives an empty list, and a failure midway returns
     * the rows mapped so far.
     */
    public List<ProvinceEntity> findProvinces() {
        SQLiteDatabase database = getReadSQLiteDataBase(dbhelper);
        List<ProvinceEntity> entitys = new ArrayList<ProvinceEntity>();
        Cursor _cursor = null;
        try {
            _cursor = database.query(TABLE_NAME, null, null, null, null,
                    null, null);
            while (_cursor.moveToNext()) {
                ProvinceEntity entity = new ProvinceEntity();
                // serialId, provinceUpIdNum and provinceTypeNum are read as ints, the remaining
                // columns as strings, each found by name.
                entity.setProvinceName(_cursor.getString(_cursor
                        .getColumnIndex("provinceName")));
                entity.setSerialId(_cursor.getInt(_cursor
                        .getColumnIndex("serialId")));
                entity.setProvinceUpIdNum(_cursor.getInt(_cursor
                        .getColumnIndex("provinceUpIdNum")));
                entity.setProvinceTypeNum(_cursor.getInt(_cursor
                        .getColumnIndex("provinceTypeNum")));
                entity.setProvinceId(_cursor.getString(_cursor
                        .getColumnIndex("provinceId")));
                entity.setProvinceUpId(_cursor.getString(_cursor
                        .getColumnIndex("provinceUpId")));
                entity.setPostCode(_cursor.getString(_cursor
                        .getColumnIndex("postCode")));
                entity.setAreaId(_cursor.getString(_cursor
                        .getColumnIndex("areaId")));
                entity.setSpell(_cursor.getString(_cursor
                        .getColumnIndex("spell")));
                entity.setShortName(_cursor.getString(_cursor
                        .getColumnIndex("shortName")));
                entity.setProvinceType(_cursor.getString(_cursor
                        .getColumnIndex("provinceType")));
                entity.setProvincePath(_cursor.getString(_cursor
                        .getColumnIndex("provincePath")));
                entitys.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(_cursor);
            database.close();
        }
        return entitys;

    }

    /**
     * Returns the province with the given serialId as a non-null entity whose fields stay unset
     * when nothing matches or the query fails.
     */
    public ProvinceEntity getProvinceEntity(Context context, long id) {
        SQLiteDatabase database = getReadSQLiteDataBase(dbhelper);
        ProvinceEntity entity = new ProvinceEntity();
        Cursor _cursor = null;
        try {
            // The id is concatenated into the clause, so id 3 becomes serialId=3.
            _cursor = database.query(TABLE_NAME, null, "serialId=" + id,
                    null, null, null, null);
            // Only the first matching row is used.
            if (_cursor.moveToNext()) {

                entity.setProvinceName(_cursor.getString(_cursor
                        .getColumnIndex("provinceName")));
                entity.setSerialId(_cursor.getInt(_cursor
                        .getColumnIndex("serialId")));
                entity.setProvinceUpIdNum(_cursor.getInt(_cursor
                        .getColumnIndex("provinceUpIdNum")));
                entity.setProvinceTypeNum(_cursor.getInt(_cursor
                        .getColumnIndex("provinceTypeNum")));
                entity.setProvinceId(_cursor.getString(_cursor
                        .getColumnIndex("provinceId")));
                entity.setProvinceUpId(_cursor.getString(_cursor
                        .getColumnIndex("provinceUpId")));
                entity.setPostCode(_cursor.getString(_cursor
                        .getColumnIndex("postCode")));
                entity.setAreaId(_cursor.getString(_cursor
                        .getColumnIndex("areaId")));
                entity.setSpell(_cursor.getString(_cursor
                        .getColumnIndex("spell")));
                entity.setShortName(_cursor.getString(_cursor
                        .getColumnIndex("shortName")));
                entity.setProvinceType(_cursor.getString(_cursor
                        .getColumnIndex("provinceType")));
                entity.setProvincePath(_cursor.getString(_cursor
                        .getColumnIndex("provincePath")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs whether or not the query threw, closing the cursor before its database.
            closeCursor(_cursor);
            database.close();
        }
        return entity;
    }

}
