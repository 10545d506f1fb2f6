/*
 * Shows a swipeable introduction of three text pages built in code, and a start button that opens
 * the login screen. Before leaving, the start button records in the guide_first preferences that
 * the guide has been seen, then closes this screen. The preference is written with a synchronous
 * commit, so the flag is on disk before the next activity starts.
 */
package com.cydatix.hzty.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.cydatix.hzty.R;

/**
 * 首次启动的引导页：几页功能介绍，"立即体验"进入登录页。
 * 进入时记下 guide_first/is_first = false，下次启动 LoadActivity 就不再打开引导页。
 */
public class GuideActivity extends BaseActivity {

	/** 每页一段介绍 */
	private static final String[] PAGES = { "运动动态\n记录每一次运动，分享给好友",
			"运动助手\n健走、跑步、骑行，步数和距离随时掌握", "结伴运动\n约上好友，一起PK、一起运动" };

	private ViewPager viewPager;
	private Button startBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		viewPager = (ViewPager) findViewById(R.id.guide_viewpager);
		startBtn = (Button) findViewById(R.id.guide_start);
		viewPager.setAdapter(new GuidePagerAdapter());
		startBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goLogin();
			}
		});
	}

	/** 记下已看过引导，再进入登录页 */
	private void goLogin() {
		SharedPreferences preferences = getSharedPreferences("guide_first", 0);
		preferences.edit().putBoolean("is_first", false).commit();
		Intent intent = new Intent(GuideActivity.this, LoginActivity.class);
		startActivity(intent);
		// finish removes the guide from the back stack, so pressing back on the login screen does
		// not return here.
		finish();
	}

	/**
	 * Each page is a centred TextView created on demand. Because instantiateItem returns the view
	 * itself, isViewFromObject compares by identity and destroyItem removes that same view.
	 */
	private class GuidePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return PAGES.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			TextView page = new TextView(GuideActivity.this);
			page.setGravity(Gravity.CENTER);
			page.setTextSize(20);
			page.setText(PAGES[position]);
			container.addView(page);
			return page;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
