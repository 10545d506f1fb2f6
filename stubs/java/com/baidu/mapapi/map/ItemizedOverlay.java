// Stand-in for the Baidu map SDK: a list of markers on a MapView; the MapView shows each marker as a
// row that calls onTap(index) when clicked, and a click on the map calls onTap(centre, map).
package com.baidu.mapapi.map;

import android.graphics.drawable.Drawable;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class ItemizedOverlay<Item extends OverlayItem> extends Overlay {

	final List<Item> items = new ArrayList<Item>();

	public ItemizedOverlay(Drawable defaultMarker, MapView mapView) {
	}

	public void addItem(Item item) {
		items.add(item);
	}

	public void addItem(List<Item> list) {
		items.addAll(list);
	}

	public Item getItem(int index) {
		return items.get(index);
	}

	public void removeItem(Item item) {
		items.remove(item);
	}

	public void removeAll() {
		items.clear();
	}

	protected boolean onTap(int index) {
		return false;
	}

	public boolean onTap(GeoPoint point, MapView mapView) {
		return false;
	}
}
