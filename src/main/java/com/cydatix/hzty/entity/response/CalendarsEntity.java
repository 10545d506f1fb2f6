/*
 * Describes one calendar day cell from a response: day and time text, three flags stored as
 * strings and two boolean flags.
 */
package com.cydatix.hzty.entity.response;

public class CalendarsEntity {
	private String day;
	/**
	 * These three flags are strings rather than booleans, so callers compare text, and their
	 * allowed values are not fixed here.
	 */
	private String isMonth;
	private String isToday;
	private String time;
	private String isHoliday;
	private boolean isTag;
	private boolean istype;

	public String getDay() {
		return day;
	}

	public void setDay(String day) {
		this.day = day;
	}

	public String getIsMonth() {
		return isMonth;
	}

	public void setIsMonth(String isMonth) {
		this.isMonth = isMonth;
	}

	public String getIsToday() {
		return isToday;
	}

	public void setIsToday(String isToday) {
		this.isToday = isToday;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getIsHoliday() {
		return isHoliday;
	}

	public void setIsHoliday(String isHoliday) {
		this.isHoliday = isHoliday;
	}

	/**
	 * The boolean accessors drop the is prefix (isTag/setTag), so bean-style tools see this
	 * property as tag, not isTag.
	 */
	public boolean isTag() {
		return isTag;
	}

	public void setTag(boolean isTag) {
		this.isTag = isTag;
	}

	public boolean isIstype() {
		return istype;
	}

	public void setIstype(boolean istype) {
		this.istype = istype;
	}
}
