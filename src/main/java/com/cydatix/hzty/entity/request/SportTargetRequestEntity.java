/*
 * Request setting sport targets for one sports id: walking is held as an int while run and riding
 * are doubles, all added to the fields of BaseRequestEntity.
 */
package com.cydatix.hzty.entity.request;

import android.content.Context;

public class SportTargetRequestEntity extends BaseRequestEntity {

    private long sportsId;
    /**
     * Unset targets read as zero, because these fields are primitives with no null state.
     */
    private int walking;
    private double run;
    private double riding;


    public SportTargetRequestEntity(Context context) {
        super(context);
    }

    public long getSportsId() {
        return sportsId;
    }

    public void setSportsId(long sportsId) {
        this.sportsId = sportsId;
    }

    public int getWalking() {
        return walking;
    }

    public void setWalking(int walking) {
        this.walking = walking;
    }

    public double getRun() {
        return run;
    }

    public void setRun(double run) {
        this.run = run;
    }

    public double getRiding() {
        return riding;
    }

    public void setRiding(double riding) {
        this.riding = riding;
    }
}
