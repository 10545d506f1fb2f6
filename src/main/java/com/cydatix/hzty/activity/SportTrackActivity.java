/*
 * Shows a screen titled 运动轨迹 using the about layout, with a back button that finishes the
 * activity.
 */
package com.cydatix.hzty.activity;

import android.os.Bundle;
import android.view.View;

import com.cydatix.hzty.R;

/**
 * 运动轨迹
 */
public class SportTrackActivity extends BaseActivity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		getTitleActionBar().getAppTopTitle().setText("运动轨迹");
		getTitleActionBar().setAppTitleLeftButton(R.drawable.icon_back, R.drawable.title_btn_selector, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
