/*
 * Shows PK rankings split into walk, jogging and ride tabs, each a fragment stacked in one
 * container. On a first start onCreate adds the three fragments under fixed tags; after recreation
 * it finds them by those tags instead. It then clicks the walk tab. Each tab click begins a new
 * transaction, hides all three fragments, shows its own, and restyles the three icons and text
 * colours so only the chosen tab is highlighted.
 */
package com.cydatix.hzty.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydatix.hzty.R;
import com.cydatix.hzty.fragment.PkRankJoggingFragment;
import com.cydatix.hzty.fragment.PkRankRideFragment;
import com.cydatix.hzty.fragment.PkRankWalkFragment;

/**
 * @Package com.cydatix.hzty.activity
 * @Title: PKRankListActivity
 */
public class PKRankListActivity extends BaseActivity implements View.OnClickListener {
	private LinearLayout pk_rank_walk,pk_rank_jogging,pk_rank_ride;
	private ImageView pk_rank_img_walk,pk_rank_img_jogging,pk_rank_img_ride;
	private TextView pk_rank_text_walk,pk_rank_text_jogging,pk_rank_text_ride;

	private FragmentManager fragmentManager = null;
	/**
	 * Holds the transaction being built. hide() adds to it, so it must be freshly begun before
	 * hide() is called.
	 */
	private FragmentTransaction fragmentTransaction = null;
	private PkRankWalkFragment walkFragment;
	private PkRankJoggingFragment joggingFragment;
	private PkRankRideFragment rideFragment;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pk_rank_list);
		getTitleActionBar().setAppTitleLeftButton(R.drawable.icon_back, R.drawable.title_btn_selector, new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		getTitleActionBar().setAppTopTitle("PK圈排行榜");
		pk_rank_walk=(LinearLayout)findViewById(R.id.pk_rank_walk);
		pk_rank_jogging=(LinearLayout)findViewById(R.id.pk_rank_jogging);
		pk_rank_ride=(LinearLayout)findViewById(R.id.pk_rank_ride);

		pk_rank_img_walk=(ImageView)findViewById(R.id.pk_rank_img_walk);
		pk_rank_img_jogging=(ImageView)findViewById(R.id.pk_rank_img_jogging);
		pk_rank_img_ride=(ImageView)findViewById(R.id.pk_rank_img_ride);

		pk_rank_text_walk=(TextView)findViewById(R.id.pk_rank_text_walk);
		pk_rank_text_jogging=(TextView)findViewById(R.id.pk_rank_text_jogging);
		pk_rank_text_ride=(TextView)findViewById(R.id.pk_rank_text_ride);

		pk_rank_walk.setOnClickListener(this);
		pk_rank_jogging.setOnClickListener(this);
		pk_rank_ride.setOnClickListener(this);

		fragmentManager = getSupportFragmentManager();
		fragmentTransaction = fragmentManager.beginTransaction();
		walkFragment = new PkRankWalkFragment();
		joggingFragment = new PkRankJoggingFragment();
		rideFragment = new PkRankRideFragment();
		// Adding the fragments only on a fresh start keeps recreation from stacking a second set
		// on top of the set the framework restores, which is found below by the same tags.
		if(savedInstanceState == null){
			fragmentTransaction.add(R.id.pk_rank_list_layout, walkFragment,"walk");
			fragmentTransaction.add(R.id.pk_rank_list_layout, joggingFragment,"jogging");
			fragmentTransaction.add(R.id.pk_rank_list_layout, rideFragment,"ride");
			fragmentTransaction.commit();
		}else{
			// Replaces the instances created just above with the restored ones; this relies on all
			// three tags having been added on the first start.
			walkFragment = (PkRankWalkFragment) fragmentManager.findFragmentByTag("walk");
			joggingFragment = (PkRankJoggingFragment) fragmentManager.findFragmentByTag("jogging");
			rideFragment = (PkRankRideFragment) fragmentManager.findFragmentByTag("ride");
			walkFragment.onActivityCreated(savedInstanceState);
			joggingFragment.onActivityCreated(savedInstanceState);
			rideFragment.onActivityCreated(savedInstanceState);
		}
		// Selects walk as the first tab on both paths.
		pk_rank_walk.performClick();
	}

	/**
	 * Only queues hide operations on the current transaction; nothing changes on screen until the
	 * caller commits it.
	 */
	private void hide(){
		fragmentTransaction.hide(walkFragment);
		fragmentTransaction.hide(joggingFragment);
		fragmentTransaction.hide(rideFragment);
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
			case R.id.pk_rank_walk:
				fragmentTransaction = fragmentManager.beginTransaction();
				hide();
				pk_rank_img_walk.setImageDrawable(getResources().getDrawable(R.drawable.icon_pk_walk_c));
				pk_rank_text_walk.setTextColor(getResources().getColor(R.color.pk_walk));
				pk_rank_img_jogging.setImageDrawable(getResources().getDrawable(R.drawable.icon_pk_jogging));
				pk_rank_text_jogging.setTextColor(getResources().getColor(R.color.pk_gray));
				pk_rank_img_ride.setImageDrawable(getResources().getDrawable(R.drawable.icon_pk_ride));
				pk_rank_text_ride.setTextColor(getResources().getColor(R.color.pk_gray));
				// The selected tab is made unclickable, so tapping it again starts no transaction;
				// the other two are enabled again.
				pk_rank_walk.setClickable(false);
				pk_rank_jogging.setClickable(true);
				pk_rank_ride.setClickable(true);
				fragmentTransaction.show(walkFragment);
				fragmentTransaction.commit();
				break;
			case R.id.pk_rank_jogging:
				fragmentTransaction = fragmentManager.beginTransaction();
				hide();
				pk_rank_img_walk.setImageDrawable(getResources().getDrawable(R.drawable.icon_pk_walk));
				pk_rank_text_walk.setTextColor(getResources().getColor(R.color.pk_gray));
				pk_rank_img_jogging.setImageDrawable(getResources().getDrawable(R.drawable.icon_pk_jogging_c));
				pk_rank_text_jogging.setTextColor(getResources().getColor(R.color.pk_jogging));
				pk_rank_img_ride.setImageDrawable(getResources().getDrawable(R.drawable.icon_pk_ride));
				pk_rank_text_ride.setTextColor(getResources().getColor(R.color.pk_gray));
				pk_rank_walk.setClickable(true);
				pk_rank_jogging.setClickable(false);
				pk_rank_ride.setClickable(true);
				fragmentTransaction.show(joggingFragment);
				fragmentTransaction.commit();
				break;
			case R.id.pk_rank_ride:
				fragmentTransaction = fragmentManager.beginTransaction();
				hide();
				pk_rank_img_walk.setImageDrawable(getResources().getDrawable(R.drawable.icon_pk_walk));
				pk_rank_text_walk.setTextColor(getResources().getColor(R.color.pk_gray));
				pk_rank_img_jogging.setImageDrawable(getResources().getDrawable(R.drawable.icon_pk_jogging));
				pk_rank_text_jogging.setTextColor(getResources().getColor(R.color.pk_gray));
				pk_rank_img_ride.setImageDrawable(getResources().getDrawable(R.drawable.icon_pk_ride_c));
				pk_rank_text_ride.setTextColor(getResources().getColor(R.color.pk_ride));
				pk_rank_walk.setClickable(true);
				pk_rank_jogging.setClickable(true);
				pk_rank_ride.setClickable(false);
				fragmentTransaction.show(rideFragment);
				fragmentTransaction.commit();
				break;
			default:
				break;
		}
	}
}
