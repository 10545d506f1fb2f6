/*
 * Sets a grid's layout height to the measured total of its rows plus spacing and padding, so the
 * grid takes its full height inside a scrolling parent.
 */
package com.cydatix.hzty.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * 让嵌在列表里的网格显示全部行
 */
public class ListViewUtility {

	/**
	 * 按子项高度算出网格的总高度：每行取该行第一项的高度，加上行间距
	 */
	public static void setGridViewHeightBasedOnChildren(GridView gridView) {
		ListAdapter adapter = gridView.getAdapter();
		if (adapter == null) {
			return;
		}
		int columns = Math.max(gridView.getNumColumns(), 1);
		int count = adapter.getCount();
		int totalHeight = 0;
		// Measures only the first cell of each row with unspecified size; for 7 items in 3 columns
		// those are cells 0, 3 and 6.
		for (int i = 0; i < count; i += columns) {
			View item = adapter.getView(i, null, gridView);
			item.measure(0, 0);
			totalHeight += item.getMeasuredHeight();
		}
		// Ceiling division: (7 + 2) / 3 gives 3 rows, so two vertical spacings are added.
		int rows = (count + columns - 1) / columns;
		if (rows > 1) {
			totalHeight += gridView.getVerticalSpacing() * (rows - 1);
		}
		totalHeight += gridView.getPaddingTop() + gridView.getPaddingBottom();
		ViewGroup.LayoutParams params = gridView.getLayoutParams();
		if (params == null) {
			// With no layout params yet, new ones are made at full width.
			params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, totalHeight);
		} else {
			params.height = totalHeight;
		}
		gridView.setLayoutParams(params);
	}
}
