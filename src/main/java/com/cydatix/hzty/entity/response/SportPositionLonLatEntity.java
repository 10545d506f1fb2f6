/*
 * Holds one point as latitude and longitude strings, which callers must parse, for example with
 * Double.parseDouble, before numeric use.
 */
package com.cydatix.hzty.entity.response;

/**
 * 运动轨迹上的一个点
 */
public class SportPositionLonLatEntity {

	private String latitude;
	private String longitude;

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
}
