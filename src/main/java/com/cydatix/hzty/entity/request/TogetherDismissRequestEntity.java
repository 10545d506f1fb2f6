/*
 * Dismiss request: the target id comes from the id-request parent, plus a free-text reason that is
 * null until set.
 */
package com.cydatix.hzty.entity.request;

import android.content.Context;

/**
 * 功能：解散结伴请求参数实体类
 */
public class TogetherDismissRequestEntity extends CommonIDRequestEntity {

	public TogetherDismissRequestEntity(Context context) {
		super(context);
	}

	private String reason;

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}
}
