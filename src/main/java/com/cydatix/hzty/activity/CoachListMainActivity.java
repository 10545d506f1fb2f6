/*
 * Opens the coach search screen titled "找教练" (find a coach), with a back button that finishes the
 * activity. It places a CoachListFragment in search-coach mode into layout_content.
 */
package com.cydatix.hzty.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.cydatix.hzty.R;
import com.cydatix.hzty.fragment.CoachListFragment;

/**搜索教练列表
 */
public class CoachListMainActivity extends BaseActivity {
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_coach_main);
			// title
			getTitleActionBar().setAppTitleLeftButton(R.drawable.icon_back,
					R.drawable.title_btn_selector, new View.OnClickListener() {
						public void onClick(View v) {
							finish();
						}
					});
			getTitleActionBar().setAppTopTitle("找教练");
				// title
			getTitleActionBar().setAppTitleLeftButton(R.drawable.icon_back,
						R.drawable.title_btn_selector, new View.OnClickListener() {
							public void onClick(View v) {
								finish();
							}
						});
			
			FragmentTransaction ft = getSupportFragmentManager()
					.beginTransaction();
			// TAG_SEARCH_COACH selects the fragment's search-coach mode rather than its other list
			// modes.
			CoachListFragment fragment = CoachListFragment.newInstance(CoachListFragment.TAG_SEARCH_COACH);
			ft.replace(R.id.layout_content, fragment);
			ft.commit();
	}
}
