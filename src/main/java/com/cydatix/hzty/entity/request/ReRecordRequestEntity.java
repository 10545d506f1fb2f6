/*
 * Paged consultation record request that adds nothing to CommonIDPageRequestEntity.
 */
package com.cydatix.hzty.entity.request;

import android.content.Context;

/**
 * 咨询记录分页
 */
public class ReRecordRequestEntity extends CommonIDPageRequestEntity {

	public ReRecordRequestEntity(Context context) {
		super(context);
	}
}
