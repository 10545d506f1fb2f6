/*
 * Paged order list request that adds an int type, which reads as 0 until setType is called.
 */
package com.cydatix.hzty.entity.request;

import android.content.Context;

/**
 * 我的场馆订单
 */
public class OrdersReserverRequestEntity extends CommonPageRequestEntity {

	private int type;

	public OrdersReserverRequestEntity(Context context) {
		super(context);
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
