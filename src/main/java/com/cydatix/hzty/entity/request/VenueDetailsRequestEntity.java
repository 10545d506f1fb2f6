/*
 * Adds no fields to CommonIDRequestEntity and only forwards the Context to it.
 */
package com.cydatix.hzty.entity.request;

import android.content.Context;

/**
 * 场馆详情
 */
public class VenueDetailsRequestEntity extends CommonIDRequestEntity {

	public VenueDetailsRequestEntity(Context context) {
		super(context);
	}
}
