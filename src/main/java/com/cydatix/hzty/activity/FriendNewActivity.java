/*
 * Hosts a two-page ViewPager whose pages come from ViewPagerAdapter on the support fragment
 * manager. getItem builds a new FriendLogFragment for both index 0 and index 1, and getCount fixes
 * the page count at 2. onCreate also looks up the two radio buttons next to the pager.
 */
package com.cydatix.hzty.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.widget.RadioButton;

import com.cydatix.hzty.R;
import com.cydatix.hzty.adapter.FragmentpagerAdapter;
import com.cydatix.hzty.fragment.FriendLogFragment;

public class FriendNewActivity extends BaseActivity {
	private ViewPager viewPager;
	private RadioButton friendlogrb;  //好友申请记录
	private RadioButton friendrb;	  //好友分页
	private ViewPagerAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newfriend);
		
		viewPager=(ViewPager)findViewById(R.id.viewpager_friendnew);
		friendlogrb=(RadioButton)findViewById(R.id.rb_newfriend_frendlog);
		friendrb=(RadioButton)findViewById(R.id.rb_newfriend_frend);
		adapter=new ViewPagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(adapter);
		
	}

	
	private class ViewPagerAdapter extends FragmentpagerAdapter{

		public ViewPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int index) {
			Fragment fragment=null;
			switch (index) {
			case 0:{
				fragment=new FriendLogFragment();	
			}
				break;
			case 1:{
				fragment=new FriendLogFragment();
			}
				break;
			}
			return fragment;
		}

		@Override
		public int getCount() {
			return 2;
		}
	}
}
