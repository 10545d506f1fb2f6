package com.desmond.parallaxheaderviewpager;

import android.widget.AbsListView;
import android.widget.ScrollView;

import com.cydatix.hzty.fragment.BaseFragments;

/**
 * A page of the parallax-header pager: a BaseFragments that reports its scrolling to the
 * holder (the activity with the shared header) and is scrolled back by it through adjustScroll.
 */
public abstract class ScrollTabHolderFragment extends BaseFragments implements ScrollTabHolder {

	protected ScrollTabHolder mScrollTabHolder;

	public void setScrollTabHolder(ScrollTabHolder scrollTabHolder) {
		mScrollTabHolder = scrollTabHolder;
	}

	@Override
	public void onListViewScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount, int scrollY) {
	}

	@Override
	public void onScrollViewScroll(ScrollView view, int x, int y, int oldX, int oldY, int topClip) {
	}
}
