/*
 * Request parameters for a user binding or unbinding a phone number; the base constructor fills in
 * the session fields from the Context.
 */
package com.cydatix.hzty.entity.request;

import android.content.Context;

/**
 * 功能：用户自己添加的绑定电话的请求参数实体类
 */
public class AddBindingPhoneRequestEntity extends BaseRequestEntity {

	public AddBindingPhoneRequestEntity(Context context) {
		super(context);
	}

	/**
	 * 绑定的电话
	 */
	private String bindingPhone;

	/**
	 * 绑定状态 1绑定 0 取消绑定
	 */
	private String bindingStatus;

	public String getBindingPhone() {
		return bindingPhone;
	}

	public void setBindingPhone(String bindingPhone) {
		this.bindingPhone = bindingPhone;
	}

	public String getBindingStatus() {
		return bindingStatus;
	}

	/**
	 * Per the field note, the status travels as the string "1" or "0", not as a number.
	 */
	public void setBindingStatus(String bindingStatus) {
		this.bindingStatus = bindingStatus;
	}
}
