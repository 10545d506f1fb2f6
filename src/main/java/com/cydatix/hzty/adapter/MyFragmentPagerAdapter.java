package com.cydatix.hzty.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Pages over a list of fragments that the caller keeps and changes (adds and removes pages, then
 * calls notifyDataSetChanged). Each fragment is identified by itself rather than by its position,
 * so a removed page goes away and the pages after it move up.
 */
public class MyFragmentPagerAdapter extends FragmentPagerAdapter {

	private ArrayList<Fragment> fragmentsList;

	public MyFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
		super(fm);
		this.fragmentsList = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragmentsList.get(position);
	}

	@Override
	public int getCount() {
		return fragmentsList.size();
	}

	@Override
	public long getItemId(int position) {
		return System.identityHashCode(fragmentsList.get(position));
	}

	@Override
	public int getItemPosition(Object object) {
		int index = fragmentsList.indexOf(object);
		return index < 0 ? POSITION_NONE : index;
	}
}
