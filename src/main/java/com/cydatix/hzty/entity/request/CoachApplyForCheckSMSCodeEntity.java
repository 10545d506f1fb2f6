/*
 * Request that pairs a phone number with the SMS check code entered for it, on top of the
 * BaseRequestEntity built from a Context.
 */
package com.cydatix.hzty.entity.request;

import android.content.Context;

/**
 * 教练申请：校验短信验证码
 */
public class CoachApplyForCheckSMSCodeEntity extends BaseRequestEntity {

	private String phoneNumber;
	/**
	 * checkCode is stored exactly as given, with no length or digit check.
	 */
	private String checkCode;

	public CoachApplyForCheckSMSCodeEntity(Context context) {
		super(context);
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public String getCheckCode() {
		return checkCode;
	}

	public void setCheckCode(String checkCode) {
		this.checkCode = checkCode;
	}
}
