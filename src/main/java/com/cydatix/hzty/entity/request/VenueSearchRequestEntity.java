/*
 * Adds a search key, a city and coordinates to the paging fields of CommonPageRequestEntity; each
 * is a plain string that stays null until its setter runs.
 */
package com.cydatix.hzty.entity.request;

import android.content.Context;

/**
 * 按关键字搜索场馆
 */
public class VenueSearchRequestEntity extends CommonPageRequestEntity {

	private String searchKey;
	private String city;
	/**
	 * Latitude and longitude are kept as text, so no number format or range is checked before they
	 * are sent.
	 */
	private String latitude;
	private String longitude;

	public VenueSearchRequestEntity(Context context) {
		super(context);
	}

	public String getSearchKey() {
		return searchKey;
	}

	public void setSearchKey(String searchKey) {
		this.searchKey = searchKey;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}
}
