/*
 * Mutable calendar cell that holds year, month and day numbers, two boolean flags and an int type.
 * It has only getters and setters: nothing is checked or derived from another field.
 */
package com.cydatix.hzty.entity;

/**
 * 日历格子：某一天及其是否设置了课程、是否工作日
 */
public class CalenderItemEntity {

	private int year;
	/**
	 * Month is stored as given. Whether it is 0- or 1-based depends on the code that fills it.
	 */
	private int month;
	private int day;
	private boolean didSetCourse;
	private boolean workDay;
	/**
	 * type is an int whose meaning is set by the callers. It defaults to 0, just as both flags
	 * default to false until set.
	 */
	private int type;

	public int getYear() {
		return year;
	}

	public void setYear(int year) {
		this.year = year;
	}

	public int getMonth() {
		return month;
	}

	public void setMonth(int month) {
		this.month = month;
	}

	public int getDay() {
		return day;
	}

	public void setDay(int day) {
		this.day = day;
	}

	public boolean isDidSetCourse() {
		return didSetCourse;
	}

	public void setDidSetCourse(boolean didSetCourse) {
		this.didSetCourse = didSetCourse;
	}

	public boolean isWorkDay() {
		return workDay;
	}

	public void setWorkDay(boolean workDay) {
		this.workDay = workDay;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
