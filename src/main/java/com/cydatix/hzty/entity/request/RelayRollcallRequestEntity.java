/*
 * Relay roll-call request with three longs, lastId, friendid and id, each 0 until set. It extends
 * the base entity directly, so id is its own field here.
 */
package com.cydatix.hzty.entity.request;

import android.content.Context;

public class RelayRollcallRequestEntity extends BaseRequestEntity {

	private long lastId;

	private long friendid;

	private long id;

	public RelayRollcallRequestEntity(Context context) {
		super(context);
	}

	public long getLastId() {
		return lastId;
	}

	public void setLastId(long lastId) {
		this.lastId = lastId;
	}

	public long getFriendid() {
		return friendid;
	}

	public void setFriendid(long friendid) {
		this.friendid = friendid;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}
}
