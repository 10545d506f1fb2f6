/*
 * Paged request for one coach's dynamic data, adding a long coach id to the paging fields
 * inherited from CommonPageRequestEntity.
 */
package com.cydatix.hzty.entity.request;

import android.content.Context;

/**
 * 
 ** 教练员页面动态数据请求实体
 *
 */
public class CoachDynamicIDPageRequestEntity extends CommonPageRequestEntity {

    private long coachId;

    public CoachDynamicIDPageRequestEntity(Context context) {
        super(context);
    }

    public long getCoachId() {
        return coachId;
    }

    public void setCoachId(long coachId) {
        this.coachId = coachId;
    }
}
