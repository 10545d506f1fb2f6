/*
 * Paged coach search request filtered by an int sport type id that is 0 until setSportTypeId is
 * called.
 */
package com.cydatix.hzty.entity.request;

import android.content.Context;

public class searchCoachByTypeList extends CommonPageRequestEntity {

	public searchCoachByTypeList(Context context) {
		super(context);
	}

	private int sportTypeId;

	public int getSportTypeId() {
		return sportTypeId;
	}

	public void setSportTypeId(int sportTypeId) {
		this.sportTypeId = sportTypeId;
	}
}
