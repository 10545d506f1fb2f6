/*
 * The pull amount is stored as the layout height of the hint TextView inside the header.
 * onTouchEvent turns vertical finger movement at the top of the list into that height. Any action
 * other than DOWN or MOVE collapses the header and calls onRefresh if the height had reached
 * mRefreshDistance. The footer's own click listener calls onLoadMore. Both callbacks are skipped
 * while no listener is set.
 */
package com.cydatix.hzty.xllist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 可下拉刷新、点底部加载更多的列表。
 * 自带一个下拉头（列表的第一个header）和一个"查看更多"的footer，都在代码里创建。
 * 在列表顶部往下拉超过 REFRESH_DISTANCE_DP 后松手，调用 onRefresh；点footer调用 onLoadMore。
 */
public class XListView extends ListView {

	/** 松手即刷新的下拉距离（dp） */
	private static final int REFRESH_DISTANCE_DP = 60;
	/** 下拉阻尼：手指移动的距离除以它才是头部拉开的高度 */
	private static final float OFFSET_RADIO = 1.8f;

	private LinearLayout mHeaderView;
	private TextView mHeaderHint;
	private TextView mFooterView;
	private IXListViewListener mListViewListener;
	/**
	 * -1 means no previous position is known; it is reset at the end of each gesture.
	 */
	private float mLastY = -1;
	/**
	 * Threshold in pixels; for example, at density 2 it is 120 px.
	 */
	private int mRefreshDistance;

	/**
	 * 刷新和加载更多的回调
	 */
	public interface IXListViewListener {
		public void onRefresh();

		public void onLoadMore();
	}

	public XListView(Context context) {
		super(context);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		mRefreshDistance = (int) (REFRESH_DISTANCE_DP * context.getResources().getDisplayMetrics().density);

		mHeaderView = new LinearLayout(context);
		mHeaderView.setGravity(Gravity.CENTER);
		mHeaderHint = new TextView(context);
		mHeaderHint.setGravity(Gravity.CENTER);
		mHeaderHint.setText("下拉刷新");
		mHeaderView.addView(mHeaderHint, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 0));
		mHeaderHint.setVisibility(View.GONE);
		addHeaderView(mHeaderView, null, false);

		mFooterView = new TextView(context);
		mFooterView.setGravity(Gravity.CENTER);
		// A quarter of the threshold, so 30 px of padding above and below at density 2.
		int padding = mRefreshDistance / 4;
		mFooterView.setPadding(0, padding, 0, padding);
		mFooterView.setText("查看更多");
		mFooterView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListViewListener != null) {
					mListViewListener.onLoadMore();
				}
			}
		});
		addFooterView(mFooterView, null, false);
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	/**
	 * 下拉刷新的头部
	 */
	public LinearLayout getmHeaderView() {
		return mHeaderView;
	}

	/**
	 * "查看更多"的底部
	 */
	public TextView getmFooterView() {
		return mFooterView;
	}

	private int getPullHeight() {
		return mHeaderHint.getLayoutParams().height;
	}

	private void setPullHeight(int height) {
		ViewGroup.LayoutParams lp = mHeaderHint.getLayoutParams();
		// Negative heights are clamped to 0, so pushing back up collapses the header without going
		// below zero. At 0 the hint is GONE and takes no space, and the hint text switches once
		// the height reaches the threshold.
		lp.height = Math.max(height, 0);
		mHeaderHint.setLayoutParams(lp);
		mHeaderHint.setVisibility(lp.height > 0 ? View.VISIBLE : View.GONE);
		mHeaderHint.setText(lp.height >= mRefreshDistance ? "松开刷新数据" : "下拉刷新");
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// If a gesture's first event here is not DOWN, the current position becomes the start, so
		// the first delta is not measured from -1.
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// The pull applies only while the header is visible and the list is at its top. It
			// starts only with a downward move, but once the header is open, upward moves shrink
			// it. For example, a 90 px move down grows the header by 90 / 1.8 = 50 px.
			if (mHeaderView.getVisibility() == View.VISIBLE && getFirstVisiblePosition() == 0
					&& (getPullHeight() > 0 || deltaY > 0)) {
				setPullHeight(getPullHeight() + (int) (deltaY / OFFSET_RADIO));
				// setSelection(0) keeps the list at its top while the header grows. Returning true
				// keeps the list from also scrolling by this move.
				setSelection(0);
				return true;
			}
			break;
		default:
			mLastY = -1;
			// The threshold is checked before setPullHeight(0) clears the height it is read from.
			boolean refresh = getPullHeight() >= mRefreshDistance;
			if (getPullHeight() > 0) {
				setPullHeight(0);
			}
			if (refresh && mListViewListener != null) {
				// onRefresh runs after the header has already collapsed, and the list keeps no
				// loading state of its own.
				mListViewListener.onRefresh();
			}
			break;
		}
		// Events that are not part of a pull, including the end of one, still reach ListView.
		return super.onTouchEvent(ev);
	}
}
