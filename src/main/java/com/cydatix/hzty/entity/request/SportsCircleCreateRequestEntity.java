/*
 * Request for creating a sports circle with a title, a sport id, a province id, a city id and
 * image paths.
 */
package com.cydatix.hzty.entity.request;

import android.content.Context;

/**
 * 创建运动圈
 */
public class SportsCircleCreateRequestEntity extends BaseRequestEntity {

	private String title;
	/**
	 * The three ids are longs that default to 0, so each one must be set to name a sport, a
	 * province and a city.
	 */
	private long sportId;
	private long provinceId;
	private long cityId;
	/**
	 * imagePaths is held by reference as given and is null when no images are set.
	 */
	private String[] imagePaths;

	public SportsCircleCreateRequestEntity(Context context) {
		super(context);
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public long getSportId() {
		return sportId;
	}

	public void setSportId(long sportId) {
		this.sportId = sportId;
	}

	public long getProvinceId() {
		return provinceId;
	}

	public void setProvinceId(long provinceId) {
		this.provinceId = provinceId;
	}

	public long getCityId() {
		return cityId;
	}

	public void setCityId(long cityId) {
		this.cityId = cityId;
	}

	public String[] getImagePaths() {
		return imagePaths;
	}

	public void setImagePaths(String[] imagePaths) {
		this.imagePaths = imagePaths;
	}
}
