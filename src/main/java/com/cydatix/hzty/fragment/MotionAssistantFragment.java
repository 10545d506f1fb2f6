/*
 * Acts as the sport assistant's home tab inside a parallax-header view pager. The walk, jogging
 * and ride entries open MotionAssistActivity with the matching "sportType" extra, and the bind
 * entry does nothing. Every scroll of the page's NotifyingScrollView is passed to the holder with
 * this tab's position, so the holder can move the shared header. adjustScroll is the reverse path,
 * where the holder sets this page's scroll.
 */
package com.cydatix.hzty.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.desmond.parallaxheaderviewpager.NotifyingScrollView;
import com.desmond.parallaxheaderviewpager.ScrollTabHolderFragment;
import com.cydatix.hzty.R;
import com.cydatix.hzty.activity.MotionAssistActivity;
import com.cydatix.hzty.util.SystemManager;

/**
 * 运动助手首页
 * 
 */
public class MotionAssistantFragment extends ScrollTabHolderFragment implements
		View.OnClickListener {

	public static final String TAG = MotionAssistantFragment.class
			.getSimpleName();

	private static final String ARG_POSITION = "position";
	private static final int NO_SCROLL_X = 0;

	private NotifyingScrollView mScrollView;
	private TextView tvwalk, tvjogging, tvride, tvbind;

	private int mPosition;
	
	private LinearLayout contentlayout;

	/**
	 * The position goes into the arguments and is read in onCreateView. It identifies this tab in
	 * every scroll report to the holder.
	 */
	public static Fragment newInstance(int position) {
		MotionAssistantFragment f = new MotionAssistantFragment();
		Bundle b = new Bundle();
		b.putInt(ARG_POSITION, position);
		f.setArguments(b);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_motion_assistan,
				container, false);
		contentlayout = (LinearLayout) view.findViewById(R.id.home_tabcontent_layout);
		LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) contentlayout.getLayoutParams();
		// The content layout's height is forced to the full screen height reported by
		// SystemManager.
		params2.height = SystemManager.getInstance(getActivity()).getScreenHeight();
		contentlayout.setLayoutParams(params2);
		tvwalk = (TextView) view.findViewById(R.id.tv_sportassist_walk);
		tvjogging = (TextView) view.findViewById(R.id.tv_sportassist_jogging);
		tvride = (TextView) view.findViewById(R.id.tv_sportassist_ride);
		tvbind = (TextView) view.findViewById(R.id.tv_sportassist_bind);

		tvwalk.setOnClickListener(this);
		tvjogging.setOnClickListener(this);
		tvride.setOnClickListener(this);
		tvbind.setOnClickListener(this);

		mScrollView = (NotifyingScrollView) view
				.findViewById(R.id.scrollview_assisant_notifing);
		mScrollView
				.setOnScrollChangedListener(new NotifyingScrollView.OnScrollChangedListener() {
					@Override
					public void onScrollChanged(ScrollView who, int l, int t,
							int oldl, int oldt) {
						// mScrollTabHolder comes from the base class; while it is null, scroll
						// events are dropped.
						if (mScrollTabHolder != null)
							mScrollTabHolder.onScrollViewScroll(who, l, t, oldl,
									oldt, mPosition);
					}
				});

		

		mPosition = getArguments().getInt(ARG_POSITION);

		return view;
	}

	@Override
	public void onClick(View v) {
		// Each case sets both the target class and the sport type. The bind entry returns before
		// startActivity, so it opens nothing.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.tv_sportassist_walk:
			intent.putExtra("sportType", MotionAssistActivity.SPOTY_TYPE_WALK);
			intent.setClass(getActivity(), MotionAssistActivity.class);
			break;
		case R.id.tv_sportassist_jogging:
			intent.putExtra("sportType", MotionAssistActivity.SPOTY_TYPE_JOGGING);
			intent.setClass(getActivity(), MotionAssistActivity.class);
			break;
		case R.id.tv_sportassist_ride:
			intent.putExtra("sportType", MotionAssistActivity.SPOTY_TYPE_RIDE);
			intent.setClass(getActivity(), MotionAssistActivity.class);
			break;
		case R.id.tv_sportassist_bind:
			return;
		default:
			break;
		}
		startActivity(intent);
	}

	@Override
	public void adjustScroll(int scrollHeight, int headerHeight) {
		if (mScrollView != null)
			mScrollView.scrollTo(NO_SCROLL_X, headerHeight - scrollHeight);

	}
}
