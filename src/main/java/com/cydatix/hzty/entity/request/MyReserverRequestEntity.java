/*
 * Reservation query with an int id and a long time, both 0 until set.
 */
package com.cydatix.hzty.entity.request;

import android.content.Context;

/**
 * 场馆预订查询
 */
public class MyReserverRequestEntity extends BaseRequestEntity {

	private int id;
	/**
	 * time is passed through exactly as given; this class applies no unit conversion to it.
	 */
	private long time;

	public MyReserverRequestEntity(Context context) {
		super(context);
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}
}
