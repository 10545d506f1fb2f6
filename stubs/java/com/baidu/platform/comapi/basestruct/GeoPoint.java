// Stand-in for the Baidu map SDK: a point in millionths of a degree.
package com.baidu.platform.comapi.basestruct;

public class GeoPoint {

	private final int latitudeE6;
	private final int longitudeE6;

	public GeoPoint(int latitudeE6, int longitudeE6) {
		this.latitudeE6 = latitudeE6;
		this.longitudeE6 = longitudeE6;
	}

	@Override
	public String toString() {
		return latitudeE6 / 1e6 + "," + longitudeE6 / 1e6;
	}
}
