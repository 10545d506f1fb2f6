/*
 * Relay request carrying only the constructor's id and the inherited session fields.
 */
package com.cydatix.hzty.entity.request;

import android.content.Context;

public class RelayRequestEntity extends CommonIDRequestEntity {
	public RelayRequestEntity(Context context, long id) {
		super(context, id);
	}
}
