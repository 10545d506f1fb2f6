/*
 * Request for handling a friend application: the constructor fixes the friend id and the status,
 * and reason is optional.
 */
package com.cydatix.hzty.entity.request;

import android.content.Context;

/**
 * 处理好友申请：好友 id 与申请状态
 */
public class FriendApplyOperatRequestEntity extends CommonIDRequestEntity {

	private int applyStatus;
	private String reason;

	/**
	 * Both id and applyStatus must be given here, so no instance exists without them; reason stays
	 * null until setReason is called.
	 */
	public FriendApplyOperatRequestEntity(Context context, long id, int applyStatus) {
		super(context, id);
		this.applyStatus = applyStatus;
	}

	public int getApplyStatus() {
		return applyStatus;
	}

	public void setApplyStatus(int applyStatus) {
		this.applyStatus = applyStatus;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}
}
