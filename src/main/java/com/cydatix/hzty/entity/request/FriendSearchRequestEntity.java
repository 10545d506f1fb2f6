/*
 * Request for searching a user by telephone, with an optional version string; both fields are null
 * until set.
 */
package com.cydatix.hzty.entity.request;

import android.content.Context;

/**
 * 按电话号码搜索用户
 */
public class FriendSearchRequestEntity extends BaseRequestEntity {

	/**
	 * The telephone string is stored as given; no format check happens in this class.
	 */
	private String telephone;
	private String version;

	public FriendSearchRequestEntity(Context context) {
		super(context);
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}
}
