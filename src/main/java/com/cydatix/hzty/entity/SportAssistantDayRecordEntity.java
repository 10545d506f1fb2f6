/*
 * Bean for one record: an assistant id, a user id, a type, a date, step, distance, calure and
 * time. It has only accessors: no total, unit conversion or date handling happens here. Numeric
 * fields default to 0 and date defaults to null until set.
 */
package com.cydatix.hzty.entity;

/**
 * 运动助手某天的记录（本地表 SPORTASSISTANTTable）
 */
public class SportAssistantDayRecordEntity {

	private long assistantId;
	private long userId;
	private int type;
	/**
	 * date is a plain String, so this class neither checks nor parses its format.
	 */
	private String date;
	/**
	 * step and time are ints, while distance and calure are doubles, so fractional values are kept
	 * only for those two.
	 */
	private int step;
	private double distance;
	private double calure;
	private int time;

	public long getAssistantId() {
		return assistantId;
	}

	public void setAssistantId(long assistantId) {
		this.assistantId = assistantId;
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public int getStep() {
		return step;
	}

	public void setStep(int step) {
		this.step = step;
	}

	public double getDistance() {
		return distance;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

	public double getCalure() {
		return calure;
	}

	public void setCalure(double calure) {
		this.calure = calure;
	}

	public int getTime() {
		return time;
	}

	public void setTime(int time) {
		this.time = time;
	}
}
