/*
 * Shows one dot per screen of a ScrollLayout, with the dot of the current screen using page_on.
 * bindScrollViewGroup reads the page count once, draws the dots, and registers as the layout's
 * screen-change listener, so every later screen change rebuilds the row. Bind after the layout's
 * children are added, since later additions do not change the count.
 */
package com.cydatix.hzty.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cydatix.hzty.R;

/**
 * ScrollLayout 的页码圆点：每页一个，当前页高亮
 */
public class PageControlView extends LinearLayout {

	/**
	 * Number of pages, read only in bindScrollViewGroup.
	 */
	private int count;

	public PageControlView(Context context) {
		this(context, null);
	}

	public PageControlView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
	}

	public void bindScrollViewGroup(ScrollLayout scrollViewGroup) {
		this.count = scrollViewGroup.getChildCount();
		generatePageControl(scrollViewGroup.getCurScreen());
		// The layout holds a single listener of this kind, so this replaces any listener set
		// earlier through setOnScreenChangeListener.
		scrollViewGroup.setOnScreenChangeListener(new ScrollLayout.OnScreenChangeListener() {
			@Override
			public void onScreenChange(int currentIndex) {
				generatePageControl(currentIndex);
			}
		});
	}

	private void generatePageControl(int currentIndex) {
		// All dots are thrown away and recreated on each change rather than updated in place.
		removeAllViews();
		// 只有一页时不显示圆点
		if (count <= 1) {
			return;
		}
		for (int i = 0; i < count; i++) {
			ImageView dot = new ImageView(getContext());
			LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// Margins are raw pixels, not dp.
			lp.setMargins(5, 0, 5, 0);
			dot.setLayoutParams(lp);
			dot.setImageResource(i == currentIndex ? R.drawable.page_on : R.drawable.page_off);
			addView(dot);
		}
	}
}
