/*
 * Adds no fields and passes the Context to CommonIDPageRequestEntity.
 */
package com.cydatix.hzty.entity.request;

import android.content.Context;

/**
 * 教练（id）的分页请求
 */
public class CoachPageIDRequestEntity extends CommonIDPageRequestEntity {

	public CoachPageIDRequestEntity(Context context) {
		super(context);
	}
}
