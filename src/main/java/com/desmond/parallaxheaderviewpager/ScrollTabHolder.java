package com.desmond.parallaxheaderviewpager;

import android.widget.AbsListView;
import android.widget.ScrollView;

/**
 * Scroll callbacks for list and scroll views; adjustScroll keeps the shared header in sync.
 */
public interface ScrollTabHolder {
	
	public void onListViewScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount,
			int scrollY);

	public void onScrollViewScroll(ScrollView view, int x, int y, int oldX, int oldY, int topClip);
	
	/**
	 * The header has been scrolled to keep them in sync
	 * @param scrollY
	 * @param mHeaderHeight
	 */
	public void adjustScroll(int scrollY, int mHeaderHeight);

}
