/*
 * Carries a friend id and a remark text for that friend.
 */
package com.cydatix.hzty.entity.request;

import android.content.Context;

/**
 * 给好友设置备注
 */
public class LoginUserRequestEntity extends BaseRequestEntity {

	/**
	 * friendId is an int here, so a long id from elsewhere must fit in int range before it can be
	 * passed in.
	 */
	private int friendId;
	private String remark;

	public LoginUserRequestEntity(Context context) {
		super(context);
	}

	public int getFriendId() {
		return friendId;
	}

	public void setFriendId(int friendId) {
		this.friendId = friendId;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
