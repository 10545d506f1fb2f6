/*
 * Requests a PK ring detail by the inherited id for a day given as the long currentDate, which is
 * 0 until set.
 */
package com.cydatix.hzty.entity.request;

import android.content.Context;

/**
 * PK 圈详情（某日）
 */
public class PKDetailRequestEntity extends CommonIDRequestEntity {

	private long currentDate;

	public PKDetailRequestEntity(Context context) {
		super(context);
	}

	public long getCurrentDate() {
		return currentDate;
	}

	public void setCurrentDate(long currentDate) {
		this.currentDate = currentDate;
	}
}
