/*
 * Reports the figures gathered for a sport assistant session, with the session id fixed by the
 * constructor.
 */
package com.cydatix.hzty.entity.request;

import android.content.Context;

/**
 * 结束运动助手（id）时上报的数据
 */
public class SportAssistantInfoRequestEntity extends CommonIDRequestEntity {

	/**
	 * step, meter, duration and calories are ints that start at 0. Each holds whatever the caller
	 * last set, and this class converts nothing.
	 */
	private int step;
	private int meter;
	private int duration;
	private int calories;
	private String description;
	/**
	 * longAndLats is a string array kept by reference; the format of its entries is decided by the
	 * code that fills it.
	 */
	private String[] longAndLats;

	/**
	 * Passing id to the superclass constructor sets the session id before any of the figures are
	 * set.
	 */
	public SportAssistantInfoRequestEntity(Context context, long id) {
		super(context, id);
	}

	public int getStep() {
		return step;
	}

	public void setStep(int step) {
		this.step = step;
	}

	public int getMeter() {
		return meter;
	}

	public void setMeter(int meter) {
		this.meter = meter;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public int getCalories() {
		return calories;
	}

	public void setCalories(int calories) {
		this.calories = calories;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String[] getLongAndLats() {
		return longAndLats;
	}

	public void setLongAndLats(String[] longAndLats) {
		this.longAndLats = longAndLats;
	}
}
