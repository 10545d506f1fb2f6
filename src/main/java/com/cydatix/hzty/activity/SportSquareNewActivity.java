/*
 * Hosts three sport-square tabs (all, same city, nearby) in a ViewPager, with a RadioGroup kept in
 * step both ways. Swiping checks the radio button at the new page index, and clicking a radio
 * button moves the pager to its page. The add button opens CreateDynamicActivity. Whatever
 * SportsSquareNewEntity comes back is re-sent as a broadcast with action "squarePublish" so other
 * components can pick up the new post.
 */
package com.cydatix.hzty.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.cydatix.hzty.R;
import com.cydatix.hzty.entity.response.SportsSquareNewEntity;
import com.cydatix.hzty.fragment.BaseFragments;
import com.cydatix.hzty.fragment.NearByFragment;
import com.cydatix.hzty.fragment.SameCityFragment;
import com.cydatix.hzty.fragment.SportSquareAllFragment;

public class SportSquareNewActivity extends BaseActivity {
	
	private ViewPager pager;
	private RadioGroup radioGroup;
	private Button addBtn;
	
	private RadioButton allrb;
	private RadioButton sameCityrb;//同城
	private RadioButton nearByrb;//附近
	
	/**
	 * Broadcast action used to announce a newly created square post.
	 */
	private static final String SQUAREPUBLISH = "squarePublish";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sportsquarenew);
		getTitleActionBar().setAppTitleLeftButton(R.drawable.icon_back, R.drawable.title_btn_selector, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		getTitleActionBar().getAppTopTitle().setText("运动广场");
		pager = (ViewPager) findViewById(R.id.viewpager_sportsquarenew);
		
		allrb = (RadioButton) findViewById(R.id.rb_square_all);
		sameCityrb = (RadioButton) findViewById(R.id.rb_square_samecity);
		nearByrb = (RadioButton) findViewById(R.id.rb_square_nearby);
		
		FragmentPagerAdapter adapter = new ViewPagerFragmentAdapter(
				getSupportFragmentManager());
		pager.setAdapter(adapter);

		radioGroup = (RadioGroup) findViewById(R.id.rg_sportsquare);
		addBtn = (Button) findViewById(R.id.btn_square_add);
		
		// The selected page index is used as a child index of the RadioGroup, so its children must
		// be the three radio buttons in page order.
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				((RadioButton) radioGroup.getChildAt(position))
						.setChecked(true);
			}
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		
		allrb.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				pager.setCurrentItem(0);
			}
		});
		
		sameCityrb.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				pager.setCurrentItem(1);
			}
		});
		
		nearByrb.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				pager.setCurrentItem(2);
			}
		});
		
		addBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(), CreateDynamicActivity.class);
				intent.putExtra("sportPlazaDynamic", true);
				// Request code 1 is sent, but onActivityResult checks neither it nor the result
				// code.
				startActivityForResult(intent, 1);
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any non-null result intent is broadcast, even if it has no sportsSquareNewEntity extra;
		// in that case a null extra is sent.
		if (data != null) {
			SportsSquareNewEntity sportsSquareNewEntity = (SportsSquareNewEntity)data.getSerializableExtra("sportsSquareNewEntity");
			Intent intent = new Intent();
			intent.setAction(SQUAREPUBLISH);
			intent.putExtra("squareNewEntity",sportsSquareNewEntity);
			sendBroadcast(intent);
		}
	}
	
	/**
	 * Maps pager positions 0, 1 and 2 to the all, same-city and nearby fragments.
	 * FragmentPagerAdapter calls getItem only when the fragment for a position is not already held
	 * by the fragment manager.
	 */
	private class ViewPagerFragmentAdapter extends FragmentPagerAdapter {

		public ViewPagerFragmentAdapter(FragmentManager fm) {
			super(fm);

		}
		
		@Override
		public Fragment getItem(int position) {
			BaseFragments fragments = null;
			switch (position) {
			case 0:
				fragments = new SportSquareAllFragment();
				break;
			case 1:
				fragments = new SameCityFragment();//同城fragment
				break;
			case 2:
				fragments = new NearByFragment();//附近fragment
				break;
			default:
				break;
			}
			return fragments;
		}

		@Override
		public int getCount() {
			// The count of 3 must match the three radio buttons and the cases in getItem, since
			// any other position returns null.
			return 3;
		}
		
	
	}
	
}
