/*
 * Pages three PK ranking fragments by position: 0 walking, 1 jogging, 2 riding.
 * FragmentPagerAdapter calls getItem only when it holds no fragment for a position yet, so each
 * call creates a new instance.
 */
package com.cydatix.hzty.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.cydatix.hzty.fragment.BaseFragments;
import com.cydatix.hzty.fragment.PkRankJoggingFragment;
import com.cydatix.hzty.fragment.PkRankRideFragment;
import com.cydatix.hzty.fragment.PkRankWalkFragment;

public class FragmentpagerAdapter extends FragmentPagerAdapter {

	/**
	 * Must match the cases in getItem, since any other position leaves fragments null.
	 */
	private int fragmentCount = 3;

	public FragmentpagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		BaseFragments fragments = null;
		switch (position) {
		case 0://步行
			fragments = new PkRankWalkFragment();
			break;
		case 1://跑步
			fragments = new PkRankJoggingFragment();
			break;

		case 2://骑行
			fragments = new PkRankRideFragment();
			break;
		}
		return fragments;
	}

	@Override
	public int getCount() {
		return fragmentCount;
	}

}
