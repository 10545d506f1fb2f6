/*
 * Private message request built on paging, so one instance carries both the send fields and
 * pageNum and numPerPage, which default to 1 and 10.
 */
package com.cydatix.hzty.entity.request;

import android.content.Context;

/**
 * 私信：发送或分页查询
 */
public class UserMessageRequestEntity extends CommonPageRequestEntity {

	/**
	 * receivePerId and msgType are 0, and content is null, until they are set.
	 */
	private long receivePerId;
	private String content;
	private int msgType;

	public UserMessageRequestEntity(Context context) {
		super(context);
	}

	public long getReceivePerId() {
		return receivePerId;
	}

	public void setReceivePerId(long receivePerId) {
		this.receivePerId = receivePerId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getMsgType() {
		return msgType;
	}

	public void setMsgType(int msgType) {
		this.msgType = msgType;
	}
}
