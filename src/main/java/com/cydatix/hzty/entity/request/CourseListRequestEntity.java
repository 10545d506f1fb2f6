/*
 * Course list request that adds a status filter to its parent's id and paging fields; status is 0
 * until set.
 */
package com.cydatix.hzty.entity.request;

import android.content.Context;

public class CourseListRequestEntity extends CommonIDPageRequestEntity {

	private int status;

	public CourseListRequestEntity(Context context) {
		super(context);
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

}
