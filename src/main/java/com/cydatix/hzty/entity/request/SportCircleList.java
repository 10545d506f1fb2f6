/*
 * Paged sport circle query filtered by sport type; an unset request keeps the default that covers
 * every type.
 */
package com.cydatix.hzty.entity.request;

import android.content.Context;

public class SportCircleList extends CommonPageRequestEntity {

	/** 运动项目类型 0为全部 */
	private int sportTypeId = 0;

	public SportCircleList(Context context) {
		super(context);
	}

	public int getSportTypeId() {
		return sportTypeId;
	}

	public void setSportTypeId(int sportTypeId) {
		this.sportTypeId = sportTypeId;
	}
}
