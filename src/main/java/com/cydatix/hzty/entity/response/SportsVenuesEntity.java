/*
 * Holds an address with latitude and longitude kept as strings. It is Serializable since
 * SportsPlacesEntity embeds it.
 */
package com.cydatix.hzty.entity.response;

import java.io.Serializable;

/**
 * 场馆（场地所属的体育馆）
 */
public class SportsVenuesEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private String address;
	/**
	 * Coordinates are strings, so callers parse them before any distance math. A null or malformed
	 * value makes Double.parseDouble throw.
	 */
	private String latitude;
	private String longitude;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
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
}
