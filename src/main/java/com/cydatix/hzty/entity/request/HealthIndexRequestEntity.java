/*
 * Carries an int health index for the record named by the inherited id, which is set through
 * setId.
 */
package com.cydatix.hzty.entity.request;

import android.content.Context;

/**
 * 健康指数
 */
public class HealthIndexRequestEntity extends CommonIDRequestEntity {

	private int healthIndex;

	public HealthIndexRequestEntity(Context context) {
		super(context);
	}

	public int getHealthIndex() {
		return healthIndex;
	}

	public void setHealthIndex(int healthIndex) {
		this.healthIndex = healthIndex;
	}
}
