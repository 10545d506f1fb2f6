/*
 * ScrollView subclass that adds no behaviour; it only passes the three standard constructors
 * through to ScrollView.
 */
package com.cydatix.hzty.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 运动统计图表的滚动容器
 */
public class RecordScrollView extends ScrollView {

	public RecordScrollView(Context context) {
		super(context);
	}

	public RecordScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RecordScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
