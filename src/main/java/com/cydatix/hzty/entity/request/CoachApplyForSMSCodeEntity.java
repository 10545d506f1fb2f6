/*
 * Request that carries only the phone number to send an SMS code to, on top of the
 * BaseRequestEntity built from a Context.
 */
package com.cydatix.hzty.entity.request;

import android.content.Context;

/**
 * 教练申请：获取短信验证码
 */
public class CoachApplyForSMSCodeEntity extends BaseRequestEntity {

	private String phoneNumber;

	public CoachApplyForSMSCodeEntity(Context context) {
		super(context);
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}
}
