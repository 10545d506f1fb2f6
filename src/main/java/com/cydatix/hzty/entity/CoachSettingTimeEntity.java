/*
 * Holds one start and end time pair as Strings. It does no parsing and does not check that the
 * start comes before the end.
 */
package com.cydatix.hzty.entity;

/**
 * 教练设置的一段授课时间
 */
public class CoachSettingTimeEntity {

	// 空串表示这一端还没有设置（AddCoachCourseTimeSettingFragment 以 "" 判断）
	private String startTime = "";
	private String endTime = "";

	/**
	 * The no-argument constructor keeps both ends at the empty-string default, which marks them as
	 * unset.
	 */
	public CoachSettingTimeEntity() {
	}

	/**
	 * Passing null replaces the empty-string default with null, and a check against "" will not
	 * match null.
	 */
	public CoachSettingTimeEntity(String startTime, String endTime) {
		this.startTime = startTime;
		this.endTime = endTime;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
}
