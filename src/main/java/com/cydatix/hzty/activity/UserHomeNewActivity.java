/*
 * Runs a four-page ViewPager kept in step with four radio buttons in both directions: clicking a
 * button moves the pager to that button's index, and selecting a page checks the matching button.
 * Indices 0 to 3 map to sport, sports circle, search and my info in both switches and in the
 * adapter. Reordering tabs therefore means changing all three places, and getCount must match.
 */
package com.cydatix.hzty.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;

import com.cydatix.hzty.R;
import com.cydatix.hzty.fragment.BaseFragments;
import com.cydatix.hzty.fragment.FoundNewFragment;
import com.cydatix.hzty.fragment.MeUserTabFragment;
import com.cydatix.hzty.fragment.SportUserTabFragment;
import com.cydatix.hzty.fragment.SportsCircleFragment;

/**
 * 用户主页
 */
public class UserHomeNewActivity extends BaseActivity {
	private ViewPager viewPager;

	private RadioButton sportRb;
	private RadioButton sportCicleRb;
	private RadioButton seachRb;
	private RadioButton infoRb;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_userhomenew);
		viewPager = (ViewPager) findViewById(R.id.viewpager_userhomenew);

		sportRb = (RadioButton) findViewById(R.id.rb_userhomenew_sport);
		sportCicleRb = (RadioButton) findViewById(R.id.rb_userhomenew_sportCricle);
		seachRb = (RadioButton) findViewById(R.id.rb_userhomenew_search);
		infoRb = (RadioButton) findViewById(R.id.rb_userhomenew_myinfo);
		// Each button gets its own listener instance; the listener decides what to do from the
		// clicked view's id.
		sportRb.setOnClickListener(new RadioClickListener());
		sportCicleRb.setOnClickListener(new RadioClickListener());
		seachRb.setOnClickListener(new RadioClickListener());
		infoRb.setOnClickListener(new RadioClickListener());

		ViewPagerForAdapter adapter = new ViewPagerForAdapter(getSupportFragmentManager());
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// A position outside 0 to 3 leaves every button unchanged.
				switch (position) {
				case 0:
					sportRb.setChecked(true);
					break;
				case 1:
					sportCicleRb.setChecked(true);
					break;
				case 2:
					seachRb.setChecked(true);
					break;
				case 3:
					infoRb.setChecked(true);
					break;
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	private class RadioClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.rb_userhomenew_sport:
				viewPager.setCurrentItem(0);
				break;
			case R.id.rb_userhomenew_sportCricle:
				viewPager.setCurrentItem(1);
				break;
			case R.id.rb_userhomenew_search:
				viewPager.setCurrentItem(2);
				break;
			case R.id.rb_userhomenew_myinfo:
				viewPager.setCurrentItem(3);
				break;
			}
		}
	}

	private class ViewPagerForAdapter extends FragmentPagerAdapter {

		public ViewPagerForAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// FragmentPagerAdapter asks for an item only when its FragmentManager holds no
			// fragment for that position, and a new instance is made each time it asks. The
			// default case returns null, but getCount keeps positions within 0 to 3.
			BaseFragments fragment = null;
			switch (position) {
			case 0:
				fragment = new SportUserTabFragment();
				break;
			case 1:
				fragment = new SportsCircleFragment();
				break;
			case 2:
				fragment = new FoundNewFragment();
				break;
			case 3:
				fragment = new MeUserTabFragment();
				break;
			default:
				break;
			}
			return fragment;

		}

		@Override
		public int getCount() {
			// Must equal the number of cases in getItem and in the page and click switches.
			return 4;
		}

	}
}
