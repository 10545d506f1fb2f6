package com.cydatix.hzty.entity.response;

/**
 * 运动助手某天的汇总
 */
public class SportAstDayEntity {

	private long date;
	private String week;
	private int distance;
	private int durationTime;
	private int consumptionKaluri;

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

	public int getDistance() {
		return distance;
	}

	public void setDistance(int distance) {
		this.distance = distance;
	}

	public int getDurationTime() {
		return durationTime;
	}

	public void setDurationTime(int durationTime) {
		this.durationTime = durationTime;
	}

	public int getConsumptionKaluri() {
		return consumptionKaluri;
	}

	public void setConsumptionKaluri(int consumptionKaluri) {
		this.consumptionKaluri = consumptionKaluri;
	}
}
