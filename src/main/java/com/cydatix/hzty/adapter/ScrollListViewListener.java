/*
 * Pauses the image fetcher's work while a list is touch-scrolled or flung and resumes it once the
 * list is idle. Each scroll callback is then passed on to an optional second listener.
 */
package com.cydatix.hzty.adapter;

import android.widget.AbsListView;

import com.cydatix.hzty.bitmapfun.ImageFetcher;

/**
 * 类描述：滑动时暂停图片加载，停止后恢复
 */
public class ScrollListViewListener implements AbsListView.OnScrollListener {

	private ImageFetcher imageLoader;

	/**
	 * Optional listener set through setOnScrollListener; while it is null, callbacks go no
	 * further.
	 */
	private AbsListView.OnScrollListener onScrollListener;

	public ScrollListViewListener(ImageFetcher imageLoader) {
		this.imageLoader = imageLoader;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (onScrollListener != null) {
			onScrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
					totalItemCount);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Pausing or resuming happens before the wrapped listener sees the state change.
		scrollStateChanged(scrollState);
		if (onScrollListener != null) {
			onScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	public void setOnScrollListener(AbsListView.OnScrollListener onScrollListener) {
		this.onScrollListener = onScrollListener;
	}

	/**
	 * The fetcher from the constructor is called for each of the three states, so it must not be
	 * null.
	 */
	public void scrollStateChanged(int scrollState) {
		if (scrollState == SCROLL_STATE_FLING) {
			// ①滑动过程中禁止加载
			imageLoader.pauseWork(true);
		} else if (scrollState == SCROLL_STATE_IDLE) {
			// ②滑动停止的时候开始加载
			imageLoader.pauseWork(false);
		} else if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
			imageLoader.pauseWork(true);
		}
	}
}
