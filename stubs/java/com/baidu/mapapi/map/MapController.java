// Stand-in for the Baidu map SDK: moves and zooms a MapView (keeps its centre and zoom).
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapController {

	GeoPoint center;
	private float zoom;
	private boolean clickEnabled;

	MapController() {
	}

	public void animateTo(GeoPoint point) {
		center = point;
	}

	public void setZoom(float level) {
		zoom = level;
	}

	public void enableClick(boolean enabled) {
		clickEnabled = enabled;
	}
}
