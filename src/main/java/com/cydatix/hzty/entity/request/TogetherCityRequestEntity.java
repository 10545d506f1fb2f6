/*
 * Paged query for companion teams in one city, adding a city id that stays 0 until setCityId is
 * called.
 */
package com.cydatix.hzty.entity.request;

import android.content.Context;

/**
 * 功能：同城队列列表请求参数实体类
 */
public class TogetherCityRequestEntity extends CommonPageRequestEntity {

	public TogetherCityRequestEntity(Context context) {
		super(context);
	}

	/** 城市行政区域编号 */
	private long cityId = 0;

	public long getCityId() {
		return cityId;
	}

	public void setCityId(long cityId) {
		this.cityId = cityId;
	}
}
