/*
 * Sets up a screen from the shared fragment layout with a fixed title and a back button that
 * finishes it, adding no other behaviour.
 */
package com.cydatix.hzty.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.cydatix.hzty.R;

public class MyCityDareActivity extends BaseActivity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fragment);
		getTitleActionBar().setAppTopTitle("我的城际挑战");
		getTitleActionBar().setAppTitleLeftButton(R.drawable.icon_back, 
				R.drawable.title_btn_selector, new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						finish();
					}
				});
	}
	
}
