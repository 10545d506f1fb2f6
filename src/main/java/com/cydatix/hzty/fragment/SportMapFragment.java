/*
 * onCreateView builds the map with a track overlay and a position overlay, then starts a location
 * client that calls onReceiveLocation on each fix. Each fix is appended to track and centres the
 * map on it. It also replaces the single position marker and, from the second fix on, redraws the
 * whole track as one line. The map view follows the fragment's resume, pause and destroy calls.
 * onDestroyView stops the client and then clears mMapView, which the location callback checks.
 */
package com.cydatix.hzty.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.Geometry;
import com.baidu.mapapi.map.Graphic;
import com.baidu.mapapi.map.GraphicsOverlay;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.map.Symbol;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.cydatix.hzty.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 运动地图页：定位当前位置，标出"我的位置"，并把本次经过的位置连成轨迹。
 */
public class SportMapFragment extends BaseFragments implements BDLocationListener {

	private MapView mMapView;
	private LocationClient mLocClient;
	private ItemizedOverlay<OverlayItem> positionOverlay;
	private GraphicsOverlay trackOverlay;
	/**
	 * Every received point in arrival order; the line is rebuilt from the full list on each fix.
	 */
	private List<GeoPoint> track = new ArrayList<GeoPoint>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// 地图需要先初始化 BMapManager
		getMyApplication().getBMapManager();
		View view = inflater.inflate(R.layout.fragment_sport_map, container, false);
		mMapView = (MapView) view.findViewById(R.id.sport_map_view);
		mMapView.getController().setZoom(16);
		mMapView.setBuiltInZoomControls(true);
		trackOverlay = new GraphicsOverlay(mMapView);
		// There is no shared default marker; each item sets its own before it is added.
		positionOverlay = new ItemizedOverlay<OverlayItem>(null, mMapView);
		mMapView.getOverlays().add(trackOverlay);
		mMapView.getOverlays().add(positionOverlay);

		mLocClient = new LocationClient(getActivity());
		mLocClient.registerLocationListener(this);
		// 与运动助手相同：bd09ll 坐标，每 10 秒一次
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		option.setScanSpan(10 * 1000);
		mLocClient.setLocOption(option);
		mLocClient.start();
		return view;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		if (location == null || mMapView == null) {
			return;
		}
		// GeoPoint takes integer microdegrees, so a latitude of 30.25 becomes 30250000.
		GeoPoint point = new GeoPoint((int) (location.getLatitude() * 1E6), (int) (location.getLongitude() * 1E6));
		track.add(point);
		mMapView.getController().animateTo(point);
		// Clearing first keeps exactly one position marker on the map.
		positionOverlay.removeAll();
		OverlayItem item = new OverlayItem(point, "我的位置", null);
		Drawable marker = getResources().getDrawable(R.drawable.icon_map_loc);
		// A drawable draws nothing until it has bounds, so its own intrinsic size is used.
		marker.setBounds(0, 0, marker.getIntrinsicWidth(), marker.getIntrinsicHeight());
		item.setMarker(marker);
		positionOverlay.addItem(item);
		// A line needs at least two points, so the first fix shows only the marker.
		if (track.size() > 1) {
			Geometry line = new Geometry();
			line.setPolyLine(track.toArray(new GeoPoint[track.size()]));
			Symbol symbol = new Symbol();
			Symbol.Color color = symbol.new Color();
			color.blue = 200;
			color.alpha = 230;
			symbol.setLineSymbol(color, 8);
			trackOverlay.setData(new Graphic(line, symbol));
		}
		// Redraws the map so the new marker and line appear.
		mMapView.refresh();
	}

	@Override
	public void onReceivePoi(BDLocation location) {
	}

	@Override
	public void onResume() {
		mMapView.onResume();
		super.onResume();
	}

	@Override
	public void onPause() {
		mMapView.onPause();
		super.onPause();
	}

	@Override
	public void onDestroyView() {
		mLocClient.unRegisterLocationListener(this);
		mLocClient.stop();
		mMapView.destroy();
		// Cleared so that a location callback arriving after this returns at its null check.
		mMapView = null;
		super.onDestroyView();
	}
}
