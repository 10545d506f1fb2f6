// Stand-in for the Baidu map SDK: the shape of a Graphic (here a polyline).
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class Geometry {

	private GeoPoint[] points;

	public void setPolyLine(GeoPoint[] points) {
		this.points = points;
	}
}
