/*
 * Shows a screen titled for nearby friends, with a back button that closes it, and looks up its
 * pull-to-refresh list; no data is loaded into that list here.
 */
package com.cydatix.hzty.activity;

import android.os.Bundle;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cydatix.hzty.R;

public class SearchRoundActivity extends BaseActivity {

	private PullToRefreshListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_friend_round);
		getTitleActionBar().setAppTopTitle("周边好友");
		getTitleActionBar().setAppTitleLeftButton(R.drawable.icon_back, R.drawable.title_btn_selector, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		listView = (PullToRefreshListView) findViewById(R.id.listView1);
	}

}
