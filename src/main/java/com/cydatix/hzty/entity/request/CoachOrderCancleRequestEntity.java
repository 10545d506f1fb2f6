/*
 * Request that adds an order number, an applicant name, a phone number and a reason to the
 * BaseRequestEntity built from a Context. Every value is a String stored without checks.
 */
package com.cydatix.hzty.entity.request;

import android.content.Context;

/**
 * 取消教练预约订单
 */
public class CoachOrderCancleRequestEntity extends BaseRequestEntity {

	/**
	 * orderNumber is a String, so leading zeros or letters in it are kept.
	 */
	private String orderNumber;
	private String applicantName;
	private String phoneNumber;
	private String reason;

	public CoachOrderCancleRequestEntity(Context context) {
		super(context);
	}

	public String getOrderNumber() {
		return orderNumber;
	}

	public void setOrderNumber(String orderNumber) {
		this.orderNumber = orderNumber;
	}

	public String getApplicantName() {
		return applicantName;
	}

	public void setApplicantName(String applicantName) {
		this.applicantName = applicantName;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}
}
