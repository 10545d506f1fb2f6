/*
 * Starts a sport assistant session with a long sport id, which is 0 until setSportId is called.
 */
package com.cydatix.hzty.entity.request;

import android.content.Context;

/**
 * 开始一次运动助手
 */
public class SportAssistantCreateRequestEntity extends BaseRequestEntity {

	private long sportId;

	public SportAssistantCreateRequestEntity(Context context) {
		super(context);
	}

	public long getSportId() {
		return sportId;
	}

	public void setSportId(long sportId) {
		this.sportId = sportId;
	}
}
