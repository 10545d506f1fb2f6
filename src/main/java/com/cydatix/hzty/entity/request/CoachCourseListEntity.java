/*
 * Request that adds a coach id and a month string to the BaseRequestEntity built from a Context.
 */
package com.cydatix.hzty.entity.request;

import android.content.Context;

/**
 * 教练某月（yyyy-MM）的课程安排
 */
public class CoachCourseListEntity extends BaseRequestEntity {

	private long coachId;
	/**
	 * setTime is stored as given, without any format check.
	 */
	private String setTime;

	public CoachCourseListEntity(Context context) {
		super(context);
	}

	public long getCoachId() {
		return coachId;
	}

	public void setCoachId(long coachId) {
		this.coachId = coachId;
	}

	public String getSetTime() {
		return setTime;
	}

	public void setSetTime(String setTime) {
		this.setTime = setTime;
	}
}
