/*
 * Has the same shape as the keyword search request, except that an int sports type takes the place
 * of the search key; the paging fields come from CommonPageRequestEntity.
 */
package com.cydatix.hzty.entity.request;

import android.content.Context;

/**
 * 按运动类型搜索场馆
 */
public class VenueSearchTypeRequestEntity extends CommonPageRequestEntity {

	/**
	 * A primitive int, so it reads 0 when setSportsType is never called.
	 */
	private int sportsType;
	private String city;
	private String latitude;
	private String longitude;

	public VenueSearchTypeRequestEntity(Context context) {
		super(context);
	}

	public int getSportsType() {
		return sportsType;
	}

	public void setSportsType(int sportsType) {
		this.sportsType = sportsType;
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
