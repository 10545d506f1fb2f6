/*
 * Friend request parameters: the target's id, an id filled on success and a reason text, sent with
 * the requester's session fields.
 */
package com.cydatix.hzty.entity.request;

import android.content.Context;

/**
 * 发送添加好友请求参数实体类
 */
public class PersonFriendCreateRequestEntity extends BaseRequestEntity {

	/** 关注成功对应id */
	private long friendId;
	/** 被关注对应id */
	private long perid;
	/** 申请理由 */
	private String reason;

	public PersonFriendCreateRequestEntity(Context context) {
		super(context);
	}

	public long getFriendId() {
		return friendId;
	}

	public void setFriendId(long friendId) {
		this.friendId = friendId;
	}

	/**
	 * perid is its own field, separate from the inherited getPerId, which returns the requester's
	 * id.
	 */
	public long getPerid() {
		return perid;
	}

	public void setPerid(long perid) {
		this.perid = perid;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}
}
