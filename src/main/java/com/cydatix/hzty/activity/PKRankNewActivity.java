/*
 * Shows the PK ranking as a swipeable ViewPager with walk, run and bike radio buttons kept in step
 * with the current page. Tapping a button moves the pager to its page, and swiping checks the
 * matching button. Both directions rely on the same index order: 0 is walk, 1 is run and 2 is
 * bike.
 */
package com.cydatix.hzty.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;

import com.cydatix.hzty.R;
import com.cydatix.hzty.adapter.FragmentpagerAdapter;

public class PKRankNewActivity extends BaseActivity{
	
	private ViewPager viewPager;
	private RadioButton walkRb;
	private RadioButton runRb;
	private RadioButton bikeRb;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pkranknewlist);
		getTitleActionBar().setAppTopTitle("PK排行榜");
		getTitleActionBar().setAppTitleLeftButton(R.drawable.icon_back, R.drawable.title_btn_selector, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		initView();
	}

	private void initView(){
		viewPager = (ViewPager) this.findViewById(R.id.viewpager);
		
		walkRb = (RadioButton) findViewById(R.id.rb_pk_rank1_list_walk1);
		runRb = (RadioButton) findViewById(R.id.rb_pk_run);
		bikeRb = (RadioButton) findViewById(R.id.rb_pk_rank_bike);
		
		// Each button gets its own listener instance, and the listener picks the page from the
		// clicked view's id, so all three can share one class.
		walkRb.setOnClickListener(new RadioButtonClickListener());
		runRb.setOnClickListener(new RadioButtonClickListener());
		bikeRb.setOnClickListener(new RadioButtonClickListener());
		
		FragmentpagerAdapter adapter =new FragmentpagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(adapter);
		
		// When the user swipes, this checks the button for the new page, for example position 1
		// checks runRb. A position outside 0 to 2 leaves every button as it was.
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				switch (position) {
				case 0:
					walkRb.setChecked(true);
					break;
				case 1:
					runRb.setChecked(true);
					break;
				case 2:
					bikeRb.setChecked(true);
					break;
				}
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

			@Override
			public void onPageScrollStateChanged(int state) {}

		});
		
	}
	
	/**
	 * Maps each radio button's id to the pager index used in onPageSelected. Any other id does
	 * nothing.
	 */
	private class RadioButtonClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.rb_pk_rank1_list_walk1:
				viewPager.setCurrentItem(0);
				break;
			case R.id.rb_pk_run:
				viewPager.setCurrentItem(1);
				break;
			case R.id.rb_pk_rank_bike:
				viewPager.setCurrentItem(2);
				break;
			}
		}
		
	}
}
