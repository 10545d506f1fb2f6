/*
 * Carries a single int flag, is_location, on top of BaseRequestEntity; the field reads as zero
 * until setIs_location is called.
 */
package com.cydatix.hzty.entity.request;

import android.content.Context;

/**
 * 
 ** 标记位置是否改变的请求实体
 *
 */
public class LocationStateChangeRequestEntity extends BaseRequestEntity {

    private int is_location;

    public LocationStateChangeRequestEntity(Context context) {
        super(context);
    }

    public int getIs_location() {
        return is_location;
    }

    public void setIs_location(int is_location) {
        this.is_location = is_location;
    }
}
