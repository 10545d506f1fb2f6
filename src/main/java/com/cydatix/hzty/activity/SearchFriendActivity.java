/*
 * Shows the friend-finding menu. Four rows are registered to this activity's onClick, which opens
 * the activity that matches the tapped row's id.
 */
package com.cydatix.hzty.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cydatix.hzty.R;

/**
 * 找朋友
 */
public class SearchFriendActivity extends BaseActivity implements View.OnClickListener {
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_friend);
		getTitleActionBar().setAppTopTitle("找好友");
		getTitleActionBar().setAppTitleLeftButton(R.drawable.icon_back, R.drawable.title_btn_selector, new View.OnClickListener() {
		    @Override
		    public void onClick(View v) {
				SearchFriendActivity.this.finish();
		    }
		});
		findViewById(R.id.ll_search_num).setOnClickListener(this);
		findViewById(R.id.ll_search_round).setOnClickListener(this);
		findViewById(R.id.ll_search_phone_book).setOnClickListener(this);
		findViewById(R.id.ll_earn_point).setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		// One Intent serves every case and only its target class differs. An id not listed in the
		// switch opens nothing.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.ll_search_num:
			intent.setClass(getApplicationContext(), SearchNumActivity.class);
			startActivity(intent);
			break;
		case R.id.ll_search_round:
			intent.setClass(getApplicationContext(), SearchRoundActivity.class);
			startActivity(intent);
			break;
		case R.id.ll_search_phone_book:
			intent.setClass(getApplicationContext(), SearchPhoneNumActivity.class);
			startActivity(intent);
			break;
		case R.id.ll_earn_point:
			intent.setClass(getApplicationContext(), InvitateFriendForGetPointActivity.class);
			startActivity(intent);
			break;
		}
	}
}
