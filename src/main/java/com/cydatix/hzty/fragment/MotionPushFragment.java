/*
 * Inflates fragment_motion_push and nothing more; it holds no state and has no behaviour of its
 * own.
 */
package com.cydatix.hzty.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cydatix.hzty.R;

/**
 * 运动中暂停/结束按钮前的一页：提示向右滑出暂停和结束，免得运动中误触。
 */
public class MotionPushFragment extends BaseFragments {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without attaching, because the fragment manager adds the view to the container
		// itself.
		return inflater.inflate(R.layout.fragment_motion_push, container, false);
	}
}
