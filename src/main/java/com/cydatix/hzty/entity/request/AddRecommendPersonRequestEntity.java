/*
 * Request parameters for adding a recommending person: a recommend code and that person's name, on
 * top of the user id, token and device id that the base class reads from the Context.
 */
package com.cydatix.hzty.entity.request;

import android.content.Context;

public class AddRecommendPersonRequestEntity extends BaseRequestEntity {

	public AddRecommendPersonRequestEntity(Context context) {
		super(context);
	}

	/** 推荐码 */
	private String recommendCode;

	/** 推荐的人的姓名 */
	private String recommendPersonName;

	public String getRecommendCode() {
		return recommendCode;
	}

	public void setRecommendCode(String recommendCode) {
		this.recommendCode = recommendCode;
	}

	public String getRecommendPersonName() {
		return recommendPersonName;
	}

	public void setRecommendPersonName(String recommendPersonName) {
		this.recommendPersonName = recommendPersonName;
	}
}
