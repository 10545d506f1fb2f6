/*
 * Request pairing an int sport type id with a dayOrWeek String, added to the fields of
 * BaseRequestEntity; the accessors store and return values with no checks.
 */
package com.cydatix.hzty.entity.request;

import android.content.Context;

public class PercentRequestEntity extends BaseRequestEntity {
    private int sportTypeId;
    private String dayOrWeek;

    public PercentRequestEntity(Context context) {
        super(context);
    }

    public int getSportTypeId() {
        return sportTypeId;
    }

    public void setSportTypeId(int sportTypeId) {
        this.sportTypeId = sportTypeId;
    }

    public String getDayOrWeek() {
        return dayOrWeek;
    }

    public void setDayOrWeek(String dayOrWeek) {
        this.dayOrWeek = dayOrWeek;
    }
}
