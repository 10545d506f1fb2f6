/*
 * Shows one statistics screen whose kind comes from the "statistics" extra (1, 2 or 3 pick the
 * title) and holds two fragments built for that kind: the bar chart inside the ViewFlipper and the
 * line chart in its own container. Two tab layouts switch between them by toggling visibility and
 * setting postion, which onFling reads. Touches reach the GestureDetector only through
 * onTouchEvent. On the bar tab, horizontal flings move the bar fragment's page and animate the
 * flipper.
 */
package com.cydatix.hzty.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cydatix.hzty.R;
import com.cydatix.hzty.fragment.LinearStatisticalFragment;
import com.cydatix.hzty.fragment.StripStatisticsFragment;

public class StatisticsActivity extends BaseActivity implements View.OnClickListener, GestureDetector.OnGestureListener {

	private TextView relay_new_tv, relay_end_tv;
	private LinearLayout relay_layout_new_begin, relay_layout_end;
	private int type;
	private StripStatisticsFragment stripStatisticsFragment;
	private LinearStatisticalFragment linearStatisticalFragment;
	private FragmentManager fragmentManager = null;
	private FragmentTransaction fragmentTransaction = null;
	private String nowDate;
	private GestureDetector mGestureDetector;
	private int postion;
	private ViewFlipper mViewFlipper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_statistics);
		// Defaults to 0 when the extra is missing, and then none of the branches below sets a
		// title.
		type = getIntent().getIntExtra("statistics", 0);
		nowDate = getIntent().getStringExtra("statistics_nowdate");
		mViewFlipper = (ViewFlipper) findViewById(R.id.flipper);
		getTitleActionBar().setAppTitleLeftButton(R.drawable.icon_back,
				R.drawable.title_btn_selector, new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						finish();
					}
				});
		if (type == 1) {
			getTitleActionBar().setAppTopTitle("距离统计");
		} else if (type == 2) {
			getTitleActionBar().setAppTopTitle("时间统计");
		} else if (type == 3) {
			getTitleActionBar().setAppTopTitle("燃烧统计");
		}

		// Both fragments take the same type and are placed by two separate transactions below, one
		// per container.
		stripStatisticsFragment = StripStatisticsFragment.newInstance(type);
		linearStatisticalFragment = LinearStatisticalFragment
				.newInstance(type);

		relay_new_tv = (TextView) findViewById(R.id.relay_new_tv);
		relay_end_tv = (TextView) findViewById(R.id.relay_end_tv);

		relay_layout_new_begin = (LinearLayout) findViewById(R.id.relay_layout_new_begin);
		relay_layout_end = (LinearLayout) findViewById(R.id.relay_layout_end);

		relay_layout_new_begin.setOnClickListener(this);
		relay_layout_end.setOnClickListener(this);

		// 默认初始化页面第一个fragment
		fragmentManager = getSupportFragmentManager();
		fragmentTransaction = fragmentManager.beginTransaction();
		// 显示柱状图
		fragmentTransaction.replace(R.id.strip_fragment,
				stripStatisticsFragment);
		fragmentTransaction.commit();
		// 显示折线图
		FragmentTransaction ft = fragmentManager.beginTransaction();
		ft.replace(R.id.line_fragment, linearStatisticalFragment);
		ft.commit();
		// Runs onClick for the first tab so postion becomes 1 and the bar view starts visible;
		// before this postion is 0, and onFling would ignore every swipe.
		relay_layout_new_begin.performClick();
		mGestureDetector = new GestureDetector(this);

	}

	@Override
	public void onClick(View v) {
		// Each tab sets postion, swaps both tab backgrounds and text colours, and shows its own
		// container while hiding the other; the flipper is shown and hidden together with the bar
		// container.
		switch (v.getId()) {
		case R.id.relay_layout_new_begin:
			postion = 1;
			relay_layout_new_begin.setBackgroundResource(R.drawable.icon_yddtp);
			relay_layout_end.setBackgroundResource(R.drawable.icon_ydzs);
			relay_new_tv.setTextColor(getResources().getColor(R.color.white));
			relay_end_tv.setTextColor(getResources().getColor(R.color.tab_2));
			findViewById(R.id.flipper).setVisibility(View.VISIBLE);
			findViewById(R.id.strip_fragment).setVisibility(View.VISIBLE);
			findViewById(R.id.line_fragment).setVisibility(View.GONE);
			break;
		case R.id.relay_layout_end:
			postion = 2;
			relay_layout_new_begin.setBackgroundResource(R.drawable.icon_yddt);
			relay_layout_end.setBackgroundResource(R.drawable.icon_ydzsp);
			relay_new_tv.setTextColor(getResources().getColor(R.color.tab_2));
			relay_end_tv.setTextColor(getResources().getColor(R.color.white));
			findViewById(R.id.strip_fragment).setVisibility(View.GONE);
			findViewById(R.id.line_fragment).setVisibility(View.VISIBLE);
			findViewById(R.id.flipper).setVisibility(View.GONE);
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onDown(MotionEvent arg0) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// Starts true, so a fling is reported as handled even when nothing changes, such as on the
		// line tab or at the first or last page.
		boolean b = true;
		if (postion == 1) {
			// A drag from x=300 to x=200 gives 100 > 80, a leftward swipe: unless getPage()
			// already equals getPageCount(), the fragment gets getDate(1) and the flipper shows
			// its previous child.
			if (e1.getX() - e2.getX() > 80) {
				if(stripStatisticsFragment.getPageCount()!=stripStatisticsFragment.getPage()){
					stripStatisticsFragment.getDate(1);
					mViewFlipper.setInAnimation(getApplicationContext(),
							R.anim.push_right_in);
					mViewFlipper.setOutAnimation(getApplicationContext(),
							R.anim.push_right_out);
					mViewFlipper.showPrevious();
				}
			} else if (e1.getX() - e2.getX() < -80) {
				// Reached on a rightward swipe of more than 80 px; the page moves only when
				// getPage() is not 0, with getDate(2) and showNext().
				if(stripStatisticsFragment.getPage()!=0){
					stripStatisticsFragment.getDate(2);
					mViewFlipper.setInAnimation(getApplicationContext(),
							R.anim.push_left_in);
					mViewFlipper.setOutAnimation(getApplicationContext(),
							R.anim.push_left_out);
					// 显示下一个View组件
					mViewFlipper.showNext();
				}
			}else {
				// Horizontal movement within 80 px either way is not treated as a fling.
				b = false;
			}
		}
		return b;
	}

	@Override
	public void onLongPress(MotionEvent arg0) {

	}

	@Override
	public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2,
			float arg3) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent arg0) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent arg0) {
		return false;
	}

	/**
	 * Only touches that no child view consumed reach the activity, so swipes over views that
	 * handle touches do not page the chart.
	 */
	public boolean onTouchEvent(MotionEvent ev) {
		return mGestureDetector.onTouchEvent(ev);
	}



}
