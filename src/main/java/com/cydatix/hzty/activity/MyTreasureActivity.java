/*
 * Lists the user's redeemed items in a paged pull-to-refresh list and opens a detail screen with
 * the item's type and id when one is tapped. Task 1 fetches a page through CommodityWebApi.
 * notifyTaskCompleted keeps the returned Page for paging but builds the rows itself, parsing the
 * result array of the raw JSON data into MyMommodityEntity objects. Page 1 replaces the adapter's
 * rows and later pages are appended.
 */
package com.cydatix.hzty.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cydatix.hzty.R;
import com.cydatix.hzty.adapter.MyTreasureAdapter;
import com.cydatix.hzty.android.MyApplication;
import com.cydatix.hzty.entity.request.CommonPageRequestEntity;
import com.cydatix.hzty.entity.response.ExchangeDetailesEntity;
import com.cydatix.hzty.entity.response.MyMommodityEntity;
import com.cydatix.hzty.entity.response.Page;
import com.cydatix.hzty.entity.response.PersonEntity;
import com.cydatix.hzty.entity.response.ResponseEntity;
import com.cydatix.hzty.util.ToastUtil;
import com.cydatix.hzty.webapi.CommodityWebApi;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyTreasureActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	private PullToRefreshListView refreshListView;
	// 分页数据
	private Page<ExchangeDetailesEntity> pageData;
	private MyTreasureAdapter adapter;
	private PersonEntity userView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_treasure);

		getTitleActionBar().setAppTopTitle("我的宝贝");
		getTitleActionBar().setAppTitleLeftButton(R.drawable.icon_back,
				R.drawable.title_btn_selector, new View.OnClickListener() {

					public void onClick(View v) {
						MyTreasureActivity.this.finish();
					}
				});

		userView = ((MyApplication) getApplication()).getUserView();

		pageData = new Page<ExchangeDetailesEntity>();

		// The adapter is built with a null second argument and filled later through updateALLData
		// or addMoreData in notifyTaskCompleted.
		adapter = new MyTreasureAdapter(getApplicationContext(), null,
				R.layout.list_item_treasure);

		refreshListView = ((PullToRefreshListView) findViewById(R.id.listView1));

		refreshListView.getRefreshableView().setAdapter(adapter);
		refreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

					@Override
					public void onRefresh() {
						// Mode 1 starts over with a fresh Page.
						if (refreshListView.getCurrentMode2() == 1) {
							pageData = new Page<ExchangeDetailesEntity>();
							startTask(1, R.string.loading);
						} else {
							// Load-more is allowed only while pageNum is below totalPage.
							// Otherwise the refresh ends and a no-more toast is shown.
							if (pageData.getPageNum() < pageData.getTotalPage()) {
								pageData.getNextPage();
								startTask(1, R.string.loading);
							} else {
								refreshListView.onRefreshComplete();
								ToastUtil.showToast(getApplicationContext(),
										"没有更多宝贝了");
							}
						}

					}
				});

		refreshListView.getRefreshableView().setOnItemClickListener(this);
		startTask(1, R.string.loading);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		Intent intent = new Intent(getApplicationContext(),
				TreasureDetailsActivity.class);
		// position - 1 maps list position 1 to adapter item 0. The item's type and id are the only
		// extras passed.
		intent.putExtra("treasureType", adapter.getItem(position - 1)
				.getType());
		intent.putExtra("id", adapter.getItem(position - 1).getId());
		startActivity(intent);
	}

	@Override
	protected ResponseEntity runTask(int taskId, ResponseEntity resp) {
		CommodityWebApi commodityWebApi = new CommodityWebApi();
		// 公共分页请求
		CommonPageRequestEntity requestEntity = new CommonPageRequestEntity(
				this);
		switch (taskId) {
		case 1:
			// The page number sent is pageData.getNextPage(), computed from whatever Page is held
			// when the task runs.
			requestEntity.setPageNum(pageData.getNextPage());
			resp = commodityWebApi.myCommodity(requestEntity);
			break;
		}
		// The fetched response is handed to the base runTask, and that call's return value is what
		// this method returns.
		return super.runTask(taskId, resp);
	}

	@Override
	protected void notifyTaskCompleted(int taskId, ResponseEntity resp) {

		// This method does not switch on taskId, so every completed task goes through this branch.
		if (resp.getSuccess()) {
			pageData = resp.getPageData(ExchangeDetailesEntity.class);

			List<MyMommodityEntity> commods = new ArrayList<MyMommodityEntity>();

			// Each result item needs createTime, id, and a commodity with name, type and
			// commodityImages. A JSONException in one item skips only that item.
			try {
				// Rows are read from the raw data string rather than from pageData's results, so
				// that fields nested inside commodity can be pulled out. If data has no result
				// array, the outer catch leaves commods empty, and that empty list is still
				// applied below.
				JSONObject obj = new JSONObject(resp.getData());
				JSONArray array = obj.getJSONArray("result");
				for (int i = 0; i < array.length(); i++) {
					try {
					MyMommodityEntity entity = new MyMommodityEntity();
					String createTime = array.getJSONObject(i).getString(
							"createTime");
					entity.setCreateTime(createTime);
					JSONObject commodity = array.getJSONObject(i)
							.getJSONObject("commodity");
					Long id = array.getJSONObject(i).getLong("id");
					entity.setId(id);
					entity.setName(commodity.getString("name"));
					entity.setType(commodity.getString("type"));
					// Only the first image's orgUrl is used. An empty commodityImages array throws
					// and skips that item.
					String orgUrl = commodity.getJSONArray("commodityImages")
							.getJSONObject(0).getString("orgUrl");
					entity.setOrgUrl(orgUrl);
					commods.add(entity);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// A first page replaces every row and attaches the adapter again. Later pages are
			// appended.
			if (pageData.getPageNum() == 1) {
				adapter.updateALLData(commods);
				refreshListView.getRefreshableView().setAdapter(adapter);
			} else {
				adapter.addMoreData(commods);
			}
			adapter.notifyDataSetChanged();
			refreshListView.onRefreshComplete();
		} else {
			// On failure, only return code 2 brings up a dialog. Other failures just end the
			// refresh.
			refreshListView.onRefreshComplete();
			if (resp.getReturnCode() == 2) {
				// 退出登录
				this.showDialogsForCompel(resp.getData());
			}
		}
		// The base class is notified last, after the list has been updated.
		super.notifyTaskCompleted(taskId, resp);
	}
}
