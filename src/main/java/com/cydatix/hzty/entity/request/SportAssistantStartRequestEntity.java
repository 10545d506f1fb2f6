/*
 * Sport assistant start request built through its id-request parent without an id argument; it
 * adds a tId that is 0 until set.
 */
package com.cydatix.hzty.entity.request;

import android.content.Context;

public class SportAssistantStartRequestEntity extends CommonIDRequestEntity {

	public SportAssistantStartRequestEntity(Context context) {
		super(context);
	}

	private long tId;

	public long gettId() {
		return tId;
	}

	public void settId(long tId) {
		this.tId = tId;
	}
}
