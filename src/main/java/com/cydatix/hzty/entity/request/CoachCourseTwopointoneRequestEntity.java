/*
 * Request for a coach id, content, an array of setTime strings and six time strings, on top of the
 * BaseRequestEntity built from a Context. The six times form three start and end pairs. Nothing
 * here checks that a pair is complete or that its start comes before its end. Unset strings are
 * null and coachId is 0.
 */
package com.cydatix.hzty.entity.request;

import android.content.Context;

/**
 * 教练设置课程时间（v2.1）
 */
public class CoachCourseTwopointoneRequestEntity extends BaseRequestEntity {

	private long coachId;
	private String content;
	/**
	 * setTime is a String array stored by reference. Changes to the caller's array after setting
	 * show up here.
	 */
	private String[] setTime;
	/**
	 * Each start and end value is a separate String, so a pair can be half set. No time format is
	 * checked.
	 */
	private String morningStartTime;
	private String morningEndTime;
	private String afternoonStartTime;
	private String afternoonEndTime;
	private String nightStartTime;
	private String nightEndTime;

	public CoachCourseTwopointoneRequestEntity(Context context) {
		super(context);
	}

	public long getCoachId() {
		return coachId;
	}

	public void setCoachId(long coachId) {
		this.coachId = coachId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String[] getSetTime() {
		return setTime;
	}

	public void setSetTime(String[] setTime) {
		this.setTime = setTime;
	}

	public String getMorningStartTime() {
		return morningStartTime;
	}

	public void setMorningStartTime(String morningStartTime) {
		this.morningStartTime = morningStartTime;
	}

	public String getMorningEndTime() {
		return morningEndTime;
	}

	public void setMorningEndTime(String morningEndTime) {
		this.morningEndTime = morningEndTime;
	}

	public String getAfternoonStartTime() {
		return afternoonStartTime;
	}

	public void setAfternoonStartTime(String afternoonStartTime) {
		this.afternoonStartTime = afternoonStartTime;
	}

	public String getAfternoonEndTime() {
		return afternoonEndTime;
	}

	public void setAfternoonEndTime(String afternoonEndTime) {
		this.afternoonEndTime = afternoonEndTime;
	}

	public String getNightStartTime() {
		return nightStartTime;
	}

	public void setNightStartTime(String nightStartTime) {
		this.nightStartTime = nightStartTime;
	}

	public String getNightEndTime() {
		return nightEndTime;
	}

	public void setNightEndTime(String nightEndTime) {
		this.nightEndTime = nightEndTime;
	}
}
