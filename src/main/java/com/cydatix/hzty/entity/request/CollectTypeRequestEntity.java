/*
 * Holds the inherited id of a record plus an int type for the collect action; id stays 0 until
 * setId is called, since only the context constructor exists.
 */
package com.cydatix.hzty.entity.request;

import android.content.Context;

/**
 * 收藏/取消收藏（id，收藏类型 type）
 */
public class CollectTypeRequestEntity extends CommonIDRequestEntity {

	private int type;

	public CollectTypeRequestEntity(Context context) {
		super(context);
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
