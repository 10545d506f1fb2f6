// Stand-in for the Baidu map SDK: a popup on a MapView, a row of images each of which, clicked,
// tells the listener its index (shown as `icon`).
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class PopupOverlay extends Overlay {

	private final MapView mapView;
	private final PopupClickListener listener;
	private LinearLayout popup;

	public PopupOverlay(MapView mapView, PopupClickListener listener) {
		this.mapView = mapView;
		this.listener = listener;
	}

	public void showPopup(Bitmap[] images, GeoPoint point, int yOffset) {
		hidePop();
		popup = new LinearLayout(mapView.getContext());
		for (int i = 0; i < images.length; i++) {
			final int index = i;
			ImageView image = new ImageView(mapView.getContext());
			image.setId(android.R.id.icon);
			image.setImageBitmap(images[i]);
			image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onClickedPopup(index);
				}
			});
			popup.addView(image);
		}
		mapView.addView(popup);
	}

	public void hidePop() {
		if (popup != null) {
			mapView.removeView(popup);
			popup = null;
		}
	}
}
