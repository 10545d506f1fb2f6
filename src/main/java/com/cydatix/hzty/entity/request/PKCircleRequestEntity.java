/*
 * Paged PK circle list request with no fields beyond its paging parent's.
 */
package com.cydatix.hzty.entity.request;

import android.content.Context;

public class PKCircleRequestEntity extends CommonPageRequestEntity {

	public PKCircleRequestEntity(Context context) {
		super(context);
	}
}
