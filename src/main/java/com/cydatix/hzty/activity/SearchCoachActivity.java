/*
 * Coach search screen. It embeds a CoachListFragment and loads the sport types through task 1.
 * Those types are laid out as pages of four-column grids inside a ScrollLayout, with a
 * PageControlView bound to the same layout. Tapping a type passes its id to the fragment's
 * searchBySportType. The back button returns RESULT_OK with "needReflash" set, and the all-types
 * image opens LikeTypeActivity for a result.
 */
package com.cydatix.hzty.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.cydatix.hzty.R;
import com.cydatix.hzty.adapter.SportTypeAdapter;
import com.cydatix.hzty.entity.request.BaseRequestEntity;
import com.cydatix.hzty.entity.response.ResponseEntity;
import com.cydatix.hzty.entity.response.SportsTypeEntity;
import com.cydatix.hzty.fragment.CoachListFragment;
import com.cydatix.hzty.view.PageControlView;
import com.cydatix.hzty.view.ScrollLayout;
import com.cydatix.hzty.webapi.SportTypeWebApi;

import java.util.List;

/**
 * 找教练activity
 * 
 * @ClassName: SearchCoachActivity
 * 
 */
public class SearchCoachActivity extends BaseActivity implements
		View.OnClickListener {

	private FragmentManager fragmentManager = null;
	private FragmentTransaction fragmentTransaction = null;
	private CoachListFragment coachFragment;
	private SportTypeAdapter sportTypeAdapter;
	private ScrollLayout scrollLayout1;
	/**
	 * A float, so the page-count division keeps its fraction for Math.ceil.
	 */
	private static final float APP_PAGE_SIZE = 4.0f;
	private DataLoading dataLoad;
	private PageControlView pageControl;
	private ImageView typeall;
	private ResponseEntity responseEntity;
	private int columns = 4;

	/**
	 * Id of the most recently tapped sport type.
	 */
	private long sportId = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_coach);
		// Created with the search tag and placed into the container before any sport types load.
		coachFragment = CoachListFragment
				.newInstance(CoachListFragment.TAG_SEARCH_COACH);
		fragmentManager = getSupportFragmentManager();
		fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.replace(R.id.coachfragment, coachFragment);
		fragmentTransaction.commit();
		typeall = (ImageView) findViewById(R.id.type_all);
		typeall.setOnClickListener(this);
		dataLoad = new DataLoading();
		scrollLayout1 = (ScrollLayout) findViewById(R.id.scrollLayout1);
		this.getTitleActionBar().setAppTopTitle("找教练");
		this.getTitleActionBar().setAppTitleLeftButton(R.drawable.icon_back,
				R.drawable.title_btn_selector, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(SearchCoachActivity.this,
								CoachHomePageActivity.class);
						intent.putExtra("needReflash", true);
						setResult(RESULT_OK, intent);
						SearchCoachActivity.this.finish();
					}
				});
		// Starts the sport-type request only after the layout and title bar are set up.
		startTask(1);
	}

	@Override
	protected int runTask(int taskId) {
		int taskRet = 1;
		if (taskId == 1) {
			SportTypeWebApi sportTypeWebApi = new SportTypeWebApi();
			responseEntity = sportTypeWebApi
					.getSportsTypeList(new BaseRequestEntity(this));
		} else {
			taskRet = super.runTask(taskId);
		}
		return taskRet;
	}

	@Override
	protected void notifyTaskCompleted(int taskId) {
		super.notifyTaskCompleted(taskId);
		// Return code 2 shows the forced dialog, and 998 sends the user to log in again.
		if (taskId == 1) {
			if (responseEntity.getSuccess()) {
				List<SportsTypeEntity> listType = responseEntity
						.getArrayData(SportsTypeEntity.class);
				serValue(listType);
			} else {
				if (responseEntity.getReturnCode() == 2) {
					showDialogsForCompel(responseEntity.getData());
				} else if (responseEntity.getReturnCode() == 998) {
					reLogin();
				}
			}
		}
	}

	/**
	 * A null list does nothing. Pages are ceil(size / 4.0): 9 types give 2.25, so 3 pages, and an
	 * empty list gives none but still binds both controls. Each grid receives the whole list plus
	 * its page index i. Binding happens after all grids are added, so the child count includes
	 * every page.
	 */
	public void serValue(List<SportsTypeEntity> sportsTypelist) {
		if (sportsTypelist != null) {
			int PageCount = (int) Math.ceil(sportsTypelist.size()
					/ APP_PAGE_SIZE);
			for (int i = 0; i < PageCount; i++) {
				GridView gridView = new GridView(this);
				gridView.setNumColumns(columns);
				gridView.setVerticalSpacing(10);
				gridView.setHorizontalSpacing(10);
				// The field ends up holding only the last page's adapter.
				sportTypeAdapter = new SportTypeAdapter(this, sportsTypelist, i);
				// Colour 0 is fully transparent, so tapped cells show no selector highlight.
				gridView.setSelector(new ColorDrawable(0));
				gridView.setAdapter(sportTypeAdapter);
				gridView.setOnItemClickListener(mainGridItemClickListener);
				scrollLayout1.addView(gridView);
			}
			pageControl = (PageControlView) findViewById(R.id.pageControl);
			pageControl.bindScrollViewGroup(scrollLayout1);
			dataLoad.bindScrollViewGroup(scrollLayout1);
		}
	}

	/**
	 * Reads the item from the tapped grid's own adapter. The long id is narrowed to int before the
	 * fragment is asked to filter.
	 */
	private AdapterView.OnItemClickListener mainGridItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			SportsTypeEntity sportsTypeEntity = (SportsTypeEntity) parent
					.getAdapter().getItem(position);
			sportId = sportsTypeEntity.getId();
			coachFragment.searchBySportType((int) sportId);
		}
	};

	class DataLoading {
		private int count = 0;

		/**
		 * Records how many pages exist at bind time and forwards each page change to
		 * generatePageControl.
		 */
		public void bindScrollViewGroup(ScrollLayout scrollViewGroup) {
			this.count = scrollViewGroup.getChildCount();
			scrollViewGroup
					.setOnScreenChangeListenerDataLoad(new ScrollLayout.OnScreenChangeListenerDataLoad() {

						@Override
						public void onScreenChange(int currentIndex) {
							generatePageControl(currentIndex);
						}
					});
		}

		private void generatePageControl(final int currentIndex) {
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.type_all:
			// The extra sets "sport_type" to false, and request code 10 identifies the result.
			Intent intent = new Intent(this, LikeTypeActivity.class);
			Bundle bundle = new Bundle();
			bundle.putBoolean("sport_type", false);
			intent.putExtras(bundle);
			startActivityForResult(intent, 10);
			break;
		}
	}

}
