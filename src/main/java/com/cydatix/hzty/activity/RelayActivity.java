/*
 * Screen titled 接力 that shows a RelayFragment created with the argument "1" inside layout_content,
 * with a left title button that closes the screen.
 */
package com.cydatix.hzty.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.cydatix.hzty.R;
import com.cydatix.hzty.fragment.RelayFragment;

public  class RelayActivity extends BaseActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_relay_main);
		getTitleActionBar().setAppTitleLeftButton(R.drawable.icon_back, R.drawable.title_btn_selector, new View.OnClickListener(){
    		@Override
    		public void onClick(View v) {
    			finish();
    		}
    	});
		
		getTitleActionBar().setAppTopTitle("接力");
		getTitleActionBar().setAppTitleLeftButton(R.drawable.icon_back, R.drawable.title_btn_selector, new View.OnClickListener(){
    		@Override
    		public void onClick(View v) {
    			finish();
    		}
    	});
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		RelayFragment fragment = RelayFragment.newInstance("1");
		// replace swaps out whatever fragment already sits in layout_content, so layout_content
		// ends up holding this single RelayFragment.
		ft.replace(R.id.layout_content, fragment);
		ft.commit();
	}
}
