/*
 * Paged request from CommonPageRequestEntity that adds a coach id. The id is 0 when never set.
 */
package com.cydatix.hzty.entity.request;

import android.content.Context;

/**
 * 教练的订单分页列表
 */
public class CoachOrderListRequestEntity extends CommonPageRequestEntity {

	private long coachId;

	public CoachOrderListRequestEntity(Context context) {
		super(context);
	}

	public long getCoachId() {
		return coachId;
	}

	public void setCoachId(long coachId) {
		this.coachId = coachId;
	}
}
