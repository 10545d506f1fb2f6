/*
 * Order creation request: a list of ordered products, a total price, a place id and a product
 * count, on top of the session fields. Each field is set on its own, and nothing here checks that
 * pdtNum or totalPrice agree with orderPdts, so callers must keep them consistent.
 */
package com.cydatix.hzty.entity.request;

import android.content.Context;

import com.cydatix.hzty.entity.response.OrderPdt;

import java.util.List;

public class OrderCreateRequestEntity extends BaseRequestEntity {

	public OrderCreateRequestEntity(Context context) {
		super(context);
	}

	private List<OrderPdt> orderPdts;

	/**
	 * Stored as a double, so the amount is binary floating point.
	 */
	private double totalPrice;

	private long placeId;

	private int pdtNum;

	public int getPdtNum() {
		return pdtNum;
	}

	public void setPdtNum(int pdtNum) {
		this.pdtNum = pdtNum;
	}

	public double getTotalPrice() {
		return totalPrice;
	}

	public void setTotalPrice(double totalPrice) {
		this.totalPrice = totalPrice;
	}

	public long getPlaceId() {
		return placeId;
	}

	public void setPlaceId(long placeId) {
		this.placeId = placeId;
	}

	public List<OrderPdt> getOrderPdts() {
		return orderPdts;
	}

	public void setOrderPdts(List<OrderPdt> orderPdts) {
		this.orderPdts = orderPdts;
	}
}
