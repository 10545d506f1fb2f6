/*
 * Shows the consultation detail layout with a title and a back button that closes it, and loads no
 * data. The layout and title bar are set up before BaseActivity's onCreate runs.
 */
package com.cydatix.hzty.activity;

import android.os.Bundle;
import android.view.View;

import com.cydatix.hzty.R;

public class ConsultDetailActitvity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_coach_consult_detail);
		getTitleActionBar().setAppTopTitle("咨询详情");
		getTitleActionBar().setAppTitleLeftButton(R.drawable.icon_back,
				R.drawable.title_btn_selector, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		super.onCreate(savedInstanceState);
	}

}
