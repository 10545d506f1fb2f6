/*
 * Exit-app request; getPmf returns the literal "android" and never reads the pmf field, so setPmf
 * does not change what the getter reports.
 */
package com.cydatix.hzty.entity.request;

import android.content.Context;

public class ExitAppRequestEntity extends BaseRequestEntity {

	public ExitAppRequestEntity(Context context) {
		super(context);
	}

	private String pmf;

	/** 平台标识固定为 android */
	public String getPmf() {
		return "android";
	}

	public void setPmf(String pmf) {
		this.pmf = pmf;
	}
}
