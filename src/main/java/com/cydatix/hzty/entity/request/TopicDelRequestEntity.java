/*
 * Topic deletion request pairing its parent's id with a reason string that is null until set.
 */
package com.cydatix.hzty.entity.request;

import android.content.Context;

public class TopicDelRequestEntity extends CommonIDRequestEntity {

	public TopicDelRequestEntity(Context context) {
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
