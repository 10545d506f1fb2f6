package com.cydatix.hzty.db.dao;

import android.content.Context;

import com.cydatix.hzty.db.BaseDao;

public class DyPersonDao extends BaseDao {

    /**
     * Uses the BaseDao constructor that takes no file name or version.
     */
    public DyPersonDao(Context context) {
        super(context);
    }

}
