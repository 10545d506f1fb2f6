/*
 * Holds one order line: id, orderNum, nums, price, smsCode, status and the
 * SportsPlaceReserveEntity slot it refers to.
 */
package com.cydatix.hzty.entity.response;

/**
 * 场馆订单的一项
 */
public class SportsPlaceOrderDetailsEntity {

	private long id;
	private String orderNum;
	private int nums;
	private double price;
	private String smsCode;
	/**
	 * A plain int whose default is 0; this class defines no constants or meanings for its values.
	 */
	private int status;
	/**
	 * This class is not Serializable. sportsPlaceReserve is Parcelable, and its own writeToParcel
	 * carries its SportsPlacesEntity along when it is parcelled.
	 */
	private SportsPlaceReserveEntity sportsPlaceReserve;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getOrderNum() {
		return orderNum;
	}

	public void setOrderNum(String orderNum) {
		this.orderNum = orderNum;
	}

	public int getNums() {
		return nums;
	}

	public void setNums(int nums) {
		this.nums = nums;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public String getSmsCode() {
		return smsCode;
	}

	public void setSmsCode(String smsCode) {
		this.smsCode = smsCode;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public SportsPlaceReserveEntity getSportsPlaceReserve() {
		return sportsPlaceReserve;
	}

	public void setSportsPlaceReserve(SportsPlaceReserveEntity sportsPlaceReserve) {
		this.sportsPlaceReserve = sportsPlaceReserve;
	}
}
