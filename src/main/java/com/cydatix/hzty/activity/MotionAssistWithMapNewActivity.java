/*
 * Runs a workout screen with two pagers: one swipes between the motion fragment and the map, the
 * other between pause/stop controls and a push fragment. A background thread counts 3, 2, 1, 0 a
 * second apart through a Handler that writes each number into a TextView. A TextWatcher on that
 * view hides it and starts the motion fragment when the text reaches 0. Pause and stop taps from
 * the controls fragment are forwarded to the motion fragment.
 */
package com.cydatix.hzty.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.cydatix.hzty.R;
import com.cydatix.hzty.fragment.BaseFragments;
import com.cydatix.hzty.fragment.MotionAssistNewFragment;
import com.cydatix.hzty.fragment.MotionPauseOrStopFragment;
import com.cydatix.hzty.fragment.MotionPauseOrStopFragment.PauseClickListener;
import com.cydatix.hzty.fragment.MotionPauseOrStopFragment.StopClickListener;
import com.cydatix.hzty.fragment.MotionPushFragment;
import com.cydatix.hzty.fragment.SportMapFragment;

public class MotionAssistWithMapNewActivity extends BaseActivity implements
		PauseClickListener, StopClickListener {

	private ViewPager mViewPager;
	private ViewPager pushPausePager;
	private SportMapFragment mapFragment;
	private MotionAssistNewFragment motionFragment;
	private MotionPauseOrStopFragment posFragment;
	private MotionPushFragment pushFragment;
	private FragmentManager mFragmentManager;
	private TextView countDown;
	/**
	 * Countdown value, starting at 3 and decremented only by the countdown thread after each
	 * one-second sleep.
	 */
	private int downNum = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_motion_new);

		mapFragment = new SportMapFragment();
		motionFragment = new MotionAssistNewFragment();
		posFragment = new MotionPauseOrStopFragment();
		pushFragment = new MotionPushFragment();

		mFragmentManager = getSupportFragmentManager();

		mViewPager = (ViewPager) findViewById(R.id.viewpager);
		pushPausePager = (ViewPager) findViewById(R.id.push_pause);

		mViewPager.setAdapter(new MyViewPager(mFragmentManager));
		pushPausePager.setAdapter(new MyPushViewPager(mFragmentManager));
		// Item 1 is the push fragment, so this pager opens on it with the pause/stop controls one
		// swipe away at item 0.
		pushPausePager.setCurrentItem(1);

		posFragment.setPauseClickListener(this);
		posFragment.setStopClickListener(this);
		countDown = (TextView) findViewById(R.id.countdown);
		// 倒计时：每秒发送一次剩余秒数
		new Thread() {
			public void run() {
				// Four passes send 3, 2, 1 and 0 one second apart; downNum ends at -1 after the
				// last sleep, but that value is never sent.
				for (int i = 0; i < 4; i++) {
					handler.sendEmptyMessage(downNum);
					// An interrupted sleep skips the decrement, so the same number is sent again
					// on the next pass.
					try {
						Thread.sleep(1000);
						downNum--;
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}.start();
		
		// The watcher is attached after the thread starts yet still sees the first number, because
		// the Handler delivers on the main thread, which runs that message only after onCreate
		// returns.
		countDown.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Each text set by the handler is an integer string; at 0 the countdown view is
				// hidden and the motion fragment starts.
				if(Integer.parseInt(s.toString()) == 0)
				{
					countDown.setVisibility(View.GONE);
					motionFragment.startMotion();
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
				
			}
		});
	}

	/**
	 * Created with the activity on the main thread, so its messages run there and may update the
	 * TextView; msg.what carries the number to show.
	 */
	Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			countDown.setText(new StringBuilder(String.valueOf(msg.what)).toString());

			super.handleMessage(msg);
		}
	};

	@Override
	public void stopClick() {
		// Both callbacks only forward to the motion fragment; the activity keeps no pause or stop
		// state of its own.
		motionFragment.stopMotion();
	}

	@Override
	public void pauseClick() {
		motionFragment.pauseMotion();

	}

	/**
	 * Serves the two fragments built in onCreate, motion at position 0 and map at 1, instead of
	 * creating new ones in getItem; a count of 2 keeps the null default case unreachable.
	 */
	private class MyViewPager extends FragmentPagerAdapter {

		public MyViewPager(FragmentManager fm) {
			super(fm);

		}

		@Override
		public int getCount() {
			return 2;
		}

		@Override
		public Fragment getItem(int position) {

			BaseFragments fragments = null;
			switch (position) {
			case 0:
				fragments = motionFragment;
				break;
			case 1:
				fragments = mapFragment;
				break;
			default:
				break;
			}

			return fragments;
		}

	}
	
	/**
	 * Same scheme for the lower pager: pause/stop controls at position 0, push fragment at 1.
	 */
	private class MyPushViewPager extends FragmentPagerAdapter {

		public MyPushViewPager(FragmentManager fm) {
			super(fm);

		}

		@Override
		public int getCount() {
			return 2;
		}

		@Override
		public Fragment getItem(int position) {

			BaseFragments fragments = null;
			switch (position) {
			case 0:
				fragments = posFragment;
				break;
			case 1:
				fragments = pushFragment;
				break;
			default:
				break;
			}

			return fragments;
		}

	}

}
