/*
 * Carries a commodity exchange: the commodity id is fixed through the constructor, and the other
 * fields say who exchanges, how many, where to deliver and the payment details. Every field
 * besides id starts at 0 or null and changes only through its setter.
 */
package com.cydatix.hzty.entity.request;

import android.content.Context;

/**
 * 兑换商品（id）
 */
public class CommodityExchangeRequestEntity extends CommonIDRequestEntity {

	/**
	 * The exchanging person is held as a long id, separate from the commodity id that the
	 * superclass holds.
	 */
	private long exchangePerson;
	private int exchangeQuantity;
	private String consignee;
	private String contactNumber;
	private String area;
	private String deliveryAddress;
	private String zipcode;
	/**
	 * totalFee is an int that is independent of exchangeQuantity. Nothing here derives one from
	 * the other, so the caller sets both to agree.
	 */
	private int totalFee;
	private String body;
	private String deviceInfo;
	/**
	 * body, deviceInfo and spbillCreateIp are plain strings kept as given; this class neither
	 * fills nor checks them.
	 */
	private String spbillCreateIp;

	/**
	 * Passes the id straight to the CommonIDRequestEntity constructor, so the commodity id is set
	 * before any setter runs.
	 */
	public CommodityExchangeRequestEntity(Context context, long id) {
		super(context, id);
	}

	public long getExchangePerson() {
		return exchangePerson;
	}

	public void setExchangePerson(long exchangePerson) {
		this.exchangePerson = exchangePerson;
	}

	public int getExchangeQuantity() {
		return exchangeQuantity;
	}

	public void setExchangeQuantity(int exchangeQuantity) {
		this.exchangeQuantity = exchangeQuantity;
	}

	public String getConsignee() {
		return consignee;
	}

	public void setConsignee(String consignee) {
		this.consignee = consignee;
	}

	public String getContactNumber() {
		return contactNumber;
	}

	public void setContactNumber(String contactNumber) {
		this.contactNumber = contactNumber;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getDeliveryAddress() {
		return deliveryAddress;
	}

	public void setDeliveryAddress(String deliveryAddress) {
		this.deliveryAddress = deliveryAddress;
	}

	public String getZipcode() {
		return zipcode;
	}

	public void setZipcode(String zipcode) {
		this.zipcode = zipcode;
	}

	public int getTotalFee() {
		return totalFee;
	}

	public void setTotalFee(int totalFee) {
		this.totalFee = totalFee;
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
