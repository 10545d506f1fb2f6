/*
 * Request with a single int type, given at construction and changeable later through setType.
 */
package com.cydatix.hzty.entity.request;

import android.content.Context;

/**
 * 带一个类型参数的请求
 */
public class CommonTypeRequestEntity extends BaseRequestEntity {

	private int type;

	/**
	 * Passes only the context up and stores type, so this request has no id field.
	 */
	public CommonTypeRequestEntity(Context context, int type) {
		super(context);
		this.type = type;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
