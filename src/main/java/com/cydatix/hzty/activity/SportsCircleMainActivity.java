/*
 * Everything happens in onCreate, where setContentView runs first so the layout_content container
 * exists when the fragment transaction commits.
 */
package com.cydatix.hzty.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.cydatix.hzty.R;
import com.cydatix.hzty.fragment.SportsCircleFragment;

/**
 * Hosts SportsCircleFragment under a title bar titled "运动圈". Its back button only finishes
 * this screen.
 */
public class SportsCircleMainActivity  extends BaseActivity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sport_circle_main);
		getTitleActionBar().setAppTitleLeftButton(
				R.drawable.icon_back,
				R.drawable.title_btn_selector, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						SportsCircleMainActivity.this.finish();

					}
				});
		getTitleActionBar().setAppTopTitle("运动圈");
	
		
		getTitleActionBar().setAppTitleLeftButton(R.drawable.icon_back,
				R.drawable.title_btn_selector, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();

					}
				});
		// replace removes any fragment already in layout_content, so every onCreate, including one
		// after recreation, ends with one fresh SportsCircleFragment.
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		SportsCircleFragment f = new SportsCircleFragment();
		ft.replace(R.id.layout_content, f);
		ft.commit();
	}

}
