/*
 * Paged nearby request: it inherits page 1 and 10 per page from CommonPageRequestEntity and adds
 * the caller's latitude and longitude, which default to 0.0.
 */
package com.cydatix.hzty.entity.request;

import android.content.Context;

/**
 * 附近的人
 */
public class NearByRequestEntity extends CommonPageRequestEntity {

	private double latitude;
	private double longitude;

	public NearByRequestEntity(Context context) {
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
}
