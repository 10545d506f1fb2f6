// Stand-in for the Baidu map SDK: map events; the stand-in sends onGetCurrentMap after getCurrentMap().
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

public interface MKMapViewListener {
	void onMapMoveFinish();

	void onMapAnimationFinish();

	void onGetCurrentMap(Bitmap bitmap);

	void onClickMapPoi(MapPoi poi);
}
