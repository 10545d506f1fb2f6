/*
 * Lists nearby sports venues in a pull-to-refresh list, fetching pages from the venue search web
 * API. onCreate reads the coordinates from the intent, wires up the list and starts task 1. The
 * base activity then calls runTask to send the request and notifyTaskCompleted to apply the
 * response. pageData holds the last page received, which decides the next page to request and
 * whether any pages remain. Tapping a row opens the venue details and closes this screen.
 */
package com.cydatix.hzty.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cydatix.hzty.R;
import com.cydatix.hzty.adapter.SportsPlaceAdapter;
import com.cydatix.hzty.entity.request.VenueSearchRequestEntity;
import com.cydatix.hzty.entity.response.Page;
import com.cydatix.hzty.entity.response.ResponseEntity;
import com.cydatix.hzty.entity.response.SportsPlacesEntity;
import com.cydatix.hzty.util.ToastUtil;
import com.cydatix.hzty.webapi.SportsPlaceWebApi;

/**
 * 周边场馆
 */
public class VenueRoundActivity extends BaseActivity
{
	/**
	 * Rows shown in the list; they are replaced when page 1 arrives and appended for later pages.
	 */
	private SportsPlaceAdapter placeAdapter;
	private PullToRefreshListView refreshListView;
	private Page<SportsPlacesEntity> page;
	/**
	 * Paging state of the latest successful response; runTask reads it, so it must be non-null
	 * before any task starts.
	 */
	private Page<SportsPlacesEntity> pageData;
	/**
	 * Coordinates stay as strings; if either is empty, the search is sent without a location.
	 */
	private String longitude;
	private String latitude;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_venue_round);
		longitude = getIntent().getStringExtra("longitude");
		latitude = getIntent().getStringExtra("latitude");
		getTitleActionBar().setAppTopTitle("周边场馆");
		getTitleActionBar().setAppTitleLeftButton(R.drawable.icon_back, R.drawable.title_btn_selector,
				new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						finish();
					}
				});
		pageData = new Page<SportsPlacesEntity>();
		refreshListView = (PullToRefreshListView) findViewById(R.id.listView1);
		placeAdapter = new SportsPlaceAdapter(VenueRoundActivity.this, R.layout.list_item_round_venues,
				refreshListView.getRefreshableView());

		refreshListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// the list has a header row, so shift the position by one
				int index = position - 1;
				SportsPlacesEntity entity = placeAdapter.getItem(index);
				Intent intent = new Intent(getApplicationContext(), VenueDetailsActivity.class);
				intent.putExtra("id", entity.getId());
				startActivity(intent);
				// This list closes after opening details, so Back from the details screen does not
				// return here.
				finish();
			}
		});
		refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener()
		{
			@Override
			public void onRefresh()
			{
				// A mode-1 refresh resets pageData so the request starts again from the first
				// page.
				if (refreshListView.getCurrentMode2() == 1)
				{
					page = new Page<SportsPlacesEntity>();
					pageData = new Page<SportsPlacesEntity>();
					startTask(1, R.string.loading);
				}
				else
				{
					// Loads more only while pages remain; for example, pageNum 3 of totalPage 3
					// stops and shows the toast instead.
					if (pageData.getPageNum() < pageData.getTotalPage())
					{
						startTask(1, R.string.loading);
					}
					else
					{
						// No task starts on this path, so the refresh indicator has to be
						// dismissed here.
						refreshListView.onRefreshComplete();
						ToastUtil.showToast(getApplicationContext(), "数据加载完成");
					}
				}
			}
		});
		refreshListView.getRefreshableView().setAdapter(placeAdapter);
		startTask(1);
	}

	@Override
	protected ResponseEntity runTask(int what, ResponseEntity responseEntity)
	{
		ResponseEntity result = null;
		SportsPlaceWebApi webApi = new SportsPlaceWebApi();
		if (what == 1)
		{
			VenueSearchRequestEntity requestEntity = new VenueSearchRequestEntity(VenueRoundActivity.this);
			// Coordinates are set only when both are present, never just one.
			if (!(TextUtils.isEmpty(latitude) || TextUtils.isEmpty(longitude)))
			{
				requestEntity.setLatitude(latitude);
				requestEntity.setLongitude(longitude);
			}
			// The page number comes from the last page received; a fresh Page restarts the paging.
			requestEntity.setPageNum(pageData.getNextPage());
			result = webApi.search(requestEntity);
		}
		else
		{
			// Any other task id is handled by the base activity.
			result = super.runTask(what, responseEntity);
		}
		return result;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void notifyTaskCompleted(int what, ResponseEntity result)
	{
		super.notifyTaskCompleted(what, result);
		if (what == 1)
		{
			// Stops the refresh indicator whether the request succeeded or failed.
			refreshListView.onRefreshComplete();
			// On failure pageData stays as it was, so the next pull asks for the same page again.
			if (result.getSuccess())
			{
				pageData = result.getPageData(SportsPlacesEntity.class);
				// A page-1 response replaces every row, which clears stale entries after a mode-1
				// refresh; other pages are appended.
				if (pageData.getPageNum() == 1)
				{
					placeAdapter.updateALLData(pageData.getResult());
				}
				else
				{
					placeAdapter.addMoreData(pageData.getResult());
				}
			}
			else
			{
				// Return code 2 passes the response data to showDialogsForCompel; any other
				// failure shows a retry toast.
				if (result.getReturnCode() == 2)
				{
					showDialogsForCompel(result.getData());
				}
				else
				{
					ToastUtil.showToast(this, "获取数据失败,请重试!");
				}
			}
		}
	}

}
