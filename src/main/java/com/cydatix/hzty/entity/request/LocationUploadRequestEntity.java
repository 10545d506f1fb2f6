/*
 * Request for uploading the device location, with coordinates, a city and a push device label.
 */
package com.cydatix.hzty.entity.request;

import android.content.Context;

/**
 * 登录后上传位置
 */
public class LocationUploadRequestEntity extends BaseRequestEntity {

	/**
	 * Latitude and longitude are doubles that start at 0.0, so a request built without setting
	 * them carries the point 0, 0.
	 */
	private double latitude;
	private double longitude;
	private String city;
	/**
	 * pushdevicelabel is stored as given; this class neither produces nor checks it.
	 */
	private String pushdevicelabel;

	public LocationUploadRequestEntity(Context context) {
		super(context);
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

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getPushdevicelabel() {
		return pushdevicelabel;
	}

	public void setPushdevicelabel(String pushdevicelabel) {
		this.pushdevicelabel = pushdevicelabel;
	}
}
