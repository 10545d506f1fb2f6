/*
 * Mutable latitude and longitude pair stored as doubles. The constructor and setters keep values
 * as given with no range check, so a latitude of 200.0 is stored unchanged.
 */
package com.cydatix.hzty.entity;

/**
 * 经纬度
 */
public class LatLng {

	private double latitude;
	private double longitude;

	public LatLng(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
}
