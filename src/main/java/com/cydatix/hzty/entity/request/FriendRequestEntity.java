/*
 * Friend list request whose only field of its own is a version string, null until setVersion is
 * called.
 */
package com.cydatix.hzty.entity.request;

import android.content.Context;

/**
 * 好友列表请求
 */
public class FriendRequestEntity extends BaseRequestEntity {

	private String version;

	public FriendRequestEntity(Context context) {
		super(context);
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}
}
