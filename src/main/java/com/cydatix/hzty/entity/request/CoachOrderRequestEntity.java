/*
 * Request that adds a coach id, a phone number, a remark, an int price, a body, device info and a
 * create IP to the BaseRequestEntity built from a Context. The accessors store values as given, so
 * nothing here converts the price or checks the other fields.
 */
package com.cydatix.hzty.entity.request;

import android.content.Context;

/**
 * 预约教练下单（微信支付）
 */
public class CoachOrderRequestEntity extends BaseRequestEntity {

	private long coachId;
	private String phoneNumber;
	private String remark;
	/**
	 * price is an int, so fractional amounts cannot be held. Its unit is not fixed by this class.
	 */
	private int price;
	private String body;
	private String deviceInfo;
	/**
	 * spbillCreateIp is a plain String, with no address format check.
	 */
	private String spbillCreateIp;

	public CoachOrderRequestEntity(Context context) {
		super(context);
	}

	public long getCoachId() {
		return coachId;
	}

	public void setCoachId(long coachId) {
		this.coachId = coachId;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public String getDeviceInfo() {
		return deviceInfo;
	}

	public void setDeviceInfo(String deviceInfo) {
		this.deviceInfo = deviceInfo;
	}

	public String getSpbillCreateIp() {
		return spbillCreateIp;
	}

	public void setSpbillCreateIp(String spbillCreateIp) {
		this.spbillCreateIp = spbillCreateIp;
	}
}
