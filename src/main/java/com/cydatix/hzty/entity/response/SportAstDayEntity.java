/*
 * Holds one day's date, week, distance, durationTime and consumptionKaluri; toString prints them
 * all for logging.
 */
package com.cydatix.hzty.entity.response;

/**
 * 运动助手某天的汇总
 */
public class SportAstDayEntity {

	private long date;
	private String week;
	private double distance;
	private long durationTime;
	private double consumptionKaluri;

	/**
	 * Prints every field in declaration order. A fresh instance gives SportAssistant-style output
	 * of the form SportAstDayEntity [date=0, week=null, distance=0.0, durationTime=0,
	 * consumptionKaluri=0.0]. A new field must be added here too to appear in logs.
	 */
	@Override
	public String toString() {
		return "SportAstDayEntity [date=" + date + ", week=" + week + ", distance=" + distance
				+ ", durationTime=" + durationTime + ", consumptionKaluri=" + consumptionKaluri + "]";
	}

	public long getDate() {
		return date;
	}

	public void setDate(long date) {
		this.date = date;
	}

	public String getWeek() {
		return week;
	}

	public void setWeek(String week) {
		this.week = week;
	}

	public double getDistance() {
		return distance;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

	public long getDurationTime() {
		return durationTime;
	}

	public void setDurationTime(long durationTime) {
		this.durationTime = durationTime;
	}

	public double getConsumptionKaluri() {
		return consumptionKaluri;
	}

	public void setConsumptionKaluri(double consumptionKaluri) {
		this.consumptionKaluri = consumptionKaluri;
	}
}
