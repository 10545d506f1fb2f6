/*
 * Paged request tied to one coach: it adds a long coach id to the paging fields inherited from
 * CommonPageRequestEntity.
 */
package com.cydatix.hzty.entity.request;

import android.content.Context;

/**
 * 
 ** 教练员页面请求实体
 *
 */
public class CoachPageID2RequestEntity extends CommonPageRequestEntity{

    private long coachId;

    public CoachPageID2RequestEntity(Context context) {
        super(context);
    }

    public long getCoachId() {
        return coachId;
    }

    public void setCoachId(long coachId) {
        this.coachId = coachId;
    }

}
