/*
 * Hosts six PK fragments in a ViewPager, chosen with two button rows: a walk/run/bike sport row
 * and an all/me group row. The page field records the group, 0 for all and 1 for me.
 * ButtonClickListener combines that group with the tapped sport to pick an index equal to group
 * times three plus sport. Swiping runs the reverse mapping in onPageSelected, which checks the
 * matching buttons and updates page so later taps stay in the same group. The title buttons open
 * the search and create-PK screens for a result.
 */
package com.cydatix.hzty.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;

import com.cydatix.hzty.R;
import com.cydatix.hzty.fragment.BaseFragments;
import com.cydatix.hzty.fragment.MyPKCricleBikeFragment;
import com.cydatix.hzty.fragment.MyPKCricleRunFragment;
import com.cydatix.hzty.fragment.MyPKCricleWalkFragment;
import com.cydatix.hzty.fragment.PkRankBickAllFragment;
import com.cydatix.hzty.fragment.PkRankRunAllFragment;
import com.cydatix.hzty.fragment.PkRankWalkAllFragment;

/**
 * <p>Title: PKCricleNewActivity.java</p>
 *
 * <p>Description: PK圈最新页面</p>
 *
 */
public class PKCricleNewActivity extends BaseActivity {
	
	private ViewPager viewPager;
	private RadioButton steprb,runrb,bickrb,allrb,merb;
	/**
	 * Starts at 0 to match the pager's first item, index 0 in the all group.
	 */
	private int page = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pkcriclenew);
		
		getTitleActionBar().setAppTitleLeftButton(R.drawable.icon_back,
				R.drawable.title_btn_selector,
				new View.OnClickListener() {			
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		getTitleActionBar().getAppTopTitle().setText("组团PK");
		
		getTitleActionBar().setAppTitleRightButton(R.drawable.icon_pk_search, R.drawable.title_btn_selector, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				Intent intent = new Intent();
				intent.setClass(getApplicationContext(), SearchPKActivity.class);
				
				// Search opens under request code 200.
				startActivityForResult(intent, 200);
				
			}
		});

		getTitleActionBar().setAppTitleRightButton2(R.drawable.btn_reback,
				R.drawable.title_btn_selector,
				new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(getApplicationContext(), CreatePKActivity.class);
						intent.putExtra("createPK", true);
						
						// Opens CreatePKActivity with createPK set to true, under request code
						// 100.
						startActivityForResult(intent, 100);
						
					}
				});
		
		steprb = (RadioButton) findViewById(R.id.rb_pk_rank1_list_walk1);
		runrb = (RadioButton) findViewById(R.id.rb_pk_run);
		bickrb = (RadioButton) findViewById(R.id.rb_pk_rank_bike);
		allrb = (RadioButton) findViewById(R.id.rb_pkcricle_all);
		merb = (RadioButton) findViewById(R.id.rb_pkcricle_me);
		
		viewPager = (ViewPager) findViewById(R.id.viewpager_pkcriclenew);
		FragmentpagerAdapter adapter = new FragmentpagerAdapter(getSupportFragmentManager());

		viewPager.setAdapter(adapter);
		
		// Each button gets its own listener instance; the listeners hold no state and share the
		// outer page field.
		steprb.setOnClickListener(new ButtonClickListener());
		runrb.setOnClickListener(new ButtonClickListener());
		bickrb.setOnClickListener(new ButtonClickListener());
		allrb.setOnClickListener(new ButtonClickListener());
		merb.setOnClickListener(new ButtonClickListener());
		
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// Positions 0–2 are walk, run and bike in the all group, and 3–5 the same sports
				// in the me group; for example, swiping to 4 checks run and me and sets page to 1.
				switch (position) {
				case 0:
					steprb.setChecked(true);
					allrb.setChecked(true);
					page = 0;
					break;
				case 1:
					runrb.setChecked(true);
					allrb.setChecked(true);
					page = 0;
					break;
				case 2:
					bickrb.setChecked(true);
					allrb.setChecked(true);
					page = 0;
					break;
				case 3:
					steprb.setChecked(true);
					merb.setChecked(true);
					page = 1;
					break;
				case 4:
					runrb.setChecked(true);
					merb.setChecked(true);
					page = 1;
					break;
				case 5:
					bickrb.setChecked(true);
					merb.setChecked(true);
					page = 1;
					break;
				default:
					break;
				}
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
	}
	
	private class FragmentpagerAdapter extends FragmentPagerAdapter{
		/**
		 * Must match the six cases in getItem; any position outside 0–5 would make getItem return
		 * null.
		 */
		private int fragmentCount = 6;

		public FragmentpagerAdapter(FragmentManager fm) {
			super(fm);
		}
		
		@Override
		public Fragment getItem(int position) {
			// FragmentPagerAdapter calls getItem only when the fragment manager has no fragment
			// for that position yet, so each case builds a fresh instance.
			BaseFragments fragments = null;
			switch (position) {
			case 0:
				fragments = new PkRankWalkAllFragment();
				break;
			case 1:
				fragments = new PkRankRunAllFragment();
				break;
			case 2:
				fragments = new PkRankBickAllFragment();
				break;
			case 3:
				fragments = new MyPKCricleWalkFragment();
				break;
			case 4:
				fragments = new MyPKCricleRunFragment();
				break;
			case 5:
				fragments = new MyPKCricleBikeFragment();
				break;
			}
			return fragments;
		}
		@Override
		public int getCount() {
			return fragmentCount;
		}
	}
	
	private class ButtonClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.rb_pkcricle_all:
				page = 0;
				// Choosing a group jumps to its walk page, 0 or 3, whatever sport was checked
				// before; if the item changes, onPageSelected then checks the walk button.
				viewPager.setCurrentItem(0);
				break;
			case R.id.rb_pkcricle_me:
				page = 1;
				viewPager.setCurrentItem(3);
				break;
			case R.id.rb_pk_rank1_list_walk1:
				// page picks between the all and me copies of a sport; for example, run with page
				// 1 moves to item 4, and any other page value leaves the pager where it is.
				if(page == 0){
					viewPager.setCurrentItem(0);
				}else if(page == 1){
					viewPager.setCurrentItem(3);
				}
				break;
			case R.id.rb_pk_run:
				if(page == 0){
					viewPager.setCurrentItem(1);
				}else if(page == 1){
					viewPager.setCurrentItem(4);
				}
				break;
			case R.id.rb_pk_rank_bike:
				if(page == 0){
					viewPager.setCurrentItem(2);
				}else if(page == 1){
					viewPager.setCurrentItem(5);
				}
				break;
			}
		}
	}
}
