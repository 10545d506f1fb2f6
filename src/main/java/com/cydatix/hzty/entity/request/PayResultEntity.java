/*
 * Reports a payment result: the out trade number string and an int status, which stays 0 when
 * setStatus is not called.
 */
package com.cydatix.hzty.entity.request;

import android.content.Context;

/**
 * 支付结果回报
 */
public class PayResultEntity extends BaseRequestEntity {

	private String outTradeNo;
	private int status;

	public PayResultEntity(Context context) {
		super(context);
	}

	public String getOutTradeNo() {
		return outTradeNo;
	}

	public void setOutTradeNo(String outTradeNo) {
		this.outTradeNo = outTradeNo;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
