/*
 * Sport record query adding one long time value to the base session fields; it is 0 until set.
 */
package com.cydatix.hzty.entity.request;

import android.content.Context;

public class SportRecordRequestEntity extends BaseRequestEntity {

	public SportRecordRequestEntity(Context context) {
		super(context);
	}

	private long time;

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}
}
