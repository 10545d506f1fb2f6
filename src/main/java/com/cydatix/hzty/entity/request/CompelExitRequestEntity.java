/*
 * Forced-exit request that adds a phone unique identifier, which callers set separately from the
 * device id read by the base constructor.
 */
package com.cydatix.hzty.entity.request;

import android.content.Context;

public class CompelExitRequestEntity extends BaseRequestEntity {

	/**
	 * 手机唯一标识码
	 */
	private String phoneUniqueIdentifier;

	public CompelExitRequestEntity(Context context) {
		super(context);
	}

	public String getPhoneUniqueIdentifier() {
		return phoneUniqueIdentifier;
	}

	public void setPhoneUniqueIdentifier(String phoneUniqueIdentifier) {
		this.phoneUniqueIdentifier = phoneUniqueIdentifier;
	}
}
