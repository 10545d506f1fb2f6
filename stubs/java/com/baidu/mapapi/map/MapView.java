// Stand-in for the Baidu map SDK's map, a renderer: a plain layout holding the overlays and the
// centre. refresh() shows each marker of its ItemizedOverlays as a row with the marker's title;
// clicking a row is a tap on that marker, clicking the map a tap at its centre.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.BMapManager;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {

	public static class LayoutParams extends FrameLayout.LayoutParams {
		public LayoutParams(int width, int height) {
			super(width, height);
		}
	}

	private final MapController controller = new MapController();
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private final LinearLayout markers;
	private MKMapViewListener listener;

	public MapView(Context context) {
		this(context, null);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		markers = new LinearLayout(context);
		markers.setOrientation(LinearLayout.VERTICAL);
		addView(markers);
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				for (Overlay overlay : new ArrayList<Overlay>(overlays)) {
					if (overlay instanceof ItemizedOverlay) {
						((ItemizedOverlay<?>) overlay).onTap(controller.center, MapView.this);
					}
				}
			}
		});
	}

	public MapController getController() {
		return controller;
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	public void refresh() {
		markers.removeAllViews();
		for (Overlay overlay : overlays) {
			if (!(overlay instanceof ItemizedOverlay)) {
				continue;
			}
			final ItemizedOverlay<?> itemized = (ItemizedOverlay<?>) overlay;
			for (int i = 0; i < itemized.items.size(); i++) {
				final int index = i;
				TextView marker = new TextView(getContext());
				marker.setText(itemized.items.get(i).getTitle());
				marker.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						itemized.onTap(index);
					}
				});
				markers.addView(marker);
			}
		}
	}

	public void regMapViewListener(BMapManager manager, MKMapViewListener listener) {
		this.listener = listener;
	}

	/** Sends a picture of the view to the listener's onGetCurrentMap, on the main looper. */
	public void getCurrentMap() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Bitmap map = Bitmap.createBitmap(Math.max(getWidth(), 1), Math.max(getHeight(), 1),
						Bitmap.Config.ARGB_8888);
				draw(new Canvas(map));
				if (listener != null) {
					listener.onGetCurrentMap(map);
				}
			}
		});
	}

	public void setBuiltInZoomControls(boolean on) {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void destroy() {
	}
}
