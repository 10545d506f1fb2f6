/*
 * Screen for grabbing tasks. It sets the title and a back button that finishes the activity, then
 * places a new GrabTaskFragment into the layout_content container, which holds all the screen's
 * content.
 */
package com.cydatix.hzty.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.cydatix.hzty.R;
import com.cydatix.hzty.fragment.GrabTaskFragment;

/**
 * 功能描述：抢任务页面
 * 
 */
public class GrabTaskActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_grabtask_main);
		getTitleActionBar().setAppTitleLeftButton(R.drawable.icon_back,
				R.drawable.title_btn_selector, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
		getTitleActionBar().setAppTopTitle("抢任务");
		getTitleActionBar().setAppTitleLeftButton(R.drawable.icon_back,
				R.drawable.title_btn_selector, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});

		// replace removes any fragment already in layout_content, so each call to onCreate leaves
		// exactly one new GrabTaskFragment there.
		FragmentTransaction ft = getSupportFragmentManager()
				.beginTransaction();
		GrabTaskFragment fragment = new GrabTaskFragment();
		ft.replace(R.id.layout_content, fragment);
		ft.commit();

	}

}
