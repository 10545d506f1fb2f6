/*
 * Shows the user's reservations in two tabs, not-yet-used and used, which share one
 * pull-to-refresh list whose adapter is swapped on each tab change. isUsed records the visible
 * tab: task 1 fetches order type 1 into pageUnused and unusedAdapter, and task 2 fetches type 2
 * into pageUsed and usedAdapter. runTask builds the paged request and calls the web API.
 * notifyTaskCompleted stores the returned Page, then replaces the adapter's rows for page 1 or
 * appends them for any later page. Tapping a row opens the order detail screen with that order's
 * id, and the find-venues button opens the venue list.
 */
package com.cydatix.hzty.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cydatix.hzty.R;
import com.cydatix.hzty.adapter.MyReserverAdapter;
import com.cydatix.hzty.entity.request.OrdersReserverRequestEntity;
import com.cydatix.hzty.entity.response.Page;
import com.cydatix.hzty.entity.response.ResponseEntity;
import com.cydatix.hzty.entity.response.SportsPlaceOrderEntity;
import com.cydatix.hzty.util.ToastUtil;
import com.cydatix.hzty.webapi.OrderCreateWebApi;

/**
 * 我的预定
 **/
public class MyReserverActivity extends BaseActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener {
    private TextView tv_used;
    private TextView tv_unused;
    private LinearLayout reserver_unused;
    private LinearLayout reserver_used;
	private PullToRefreshListView refreshListView;
    /**
     * Each tab keeps its own adapter and Page, so one tab's rows and paging position survive while
     * the other tab is shown.
     */
    private MyReserverAdapter unusedAdapter;
    private MyReserverAdapter usedAdapter;
    private Page<SportsPlaceOrderEntity> pageUnused;
    private Page<SportsPlaceOrderEntity> pageUsed;
	private ListView lv_reserver;
private boolean isUsed=false;//false 为未使用
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_reserver);
		// 设置标题栏
getTitleActionBar().setAppTopTitle("我的预定");
		getTitleActionBar().setAppTitleLeftButton(R.drawable.icon_back,
				R.drawable.title_btn_selector, new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						finish();
					}
				});
		// Both Page objects start empty, and runTask asks each one for its next page number, so a
		// fresh Page drives the first request for its tab.
		pageUnused=new Page<SportsPlaceOrderEntity>();
		pageUsed=new Page<SportsPlaceOrderEntity>();
		findViewById(R.id.btn_find_venues).setOnClickListener(this);
		reserver_unused = (LinearLayout) findViewById(R.id.ll_my_reserver_unused);
		reserver_used = (LinearLayout) findViewById(R.id.ll_my_reserver_used);
		refreshListView = (PullToRefreshListView) findViewById(R.id.listView1);
		lv_reserver=refreshListView.getRefreshableView();
		// Both adapters are bound to the same list view. Only the unused one is attached at start,
		// matching isUsed false, and the task 1 started below fills it.
		unusedAdapter = new MyReserverAdapter(MyReserverActivity.this,lv_reserver);
        usedAdapter =new MyReserverAdapter(MyReserverActivity.this,lv_reserver);
        lv_reserver.setAdapter(unusedAdapter);
		tv_unused = (TextView) findViewById(R.id.tv_my_reserver_unused);
		tv_used = (TextView) findViewById(R.id.tv_my_reserver_used);
		reserver_unused.setOnClickListener(this);
		reserver_used.setOnClickListener(this);
		lv_reserver.setOnItemClickListener(this);
		startTask(1, R.string.loading);
		refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Pull gestures act on whichever tab isUsed marks as visible, so each branch
				// touches only that tab's Page and task id.
				if (!isUsed) {
					// 模式 1 为下拉刷新，其余为上拉加载更多
					if (refreshListView.getCurrentMode2() == 1) {
						pageUnused = new Page<SportsPlaceOrderEntity>();
						startTask(1, R.string.loading);
					} else if (pageUnused.getPageNum() < pageUnused.getTotalPage()) {
						// Loading more runs only while the stored page number is below the total
						// page count, and the Page is advanced before the task reads it.
						pageUnused.setPageNum(pageUnused.getNextPage());
						startTask(1, R.string.loading);
					} else {
						// At the last page the indicator is closed and the pull label tells the
						// user there is nothing more, without sending any request.
						refreshListView.onRefreshComplete();
						refreshListView.setPullLabel("没有更多数据咯...");
					}
				}else {
					if (refreshListView.getCurrentMode2() == 1) {
						pageUsed = new Page<SportsPlaceOrderEntity>();
						startTask(2, R.string.loading);
					} else if (pageUsed.getPageNum() < pageUsed.getTotalPage()) {
						pageUsed.setPageNum(pageUsed.getNextPage());
						startTask(2, R.string.loading);
					} else {
						refreshListView.onRefreshComplete();
						refreshListView.setPullLabel("没有更多数据咯...");
					}
				}
			}
		});
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(MyReserverActivity.this,OrdersDetailsCheckActivity.class);
		if (isUsed) {
			// List positions are one ahead of the adapter rows, hence position-1.
			intent.putExtra("id",usedAdapter.getItem(position-1).getId());
		}else {
			intent.putExtra("id",unusedAdapter.getItem(position-1).getId());
		}
		startActivity(intent);
	}

	@Override
	protected ResponseEntity runTask(int taskId, ResponseEntity resp) {
		// A new web API object and request are built on each call. The switch picks which Page
		// supplies the next page number and sets the order type: 1 for the unused tab, 2 for the
		// used tab.
		OrderCreateWebApi webApi = new OrderCreateWebApi();
		OrdersReserverRequestEntity requestEntity = new OrdersReserverRequestEntity(this);
		switch (taskId) {
			case 1:
				requestEntity.setPageNum(pageUnused.getNextPage());
				requestEntity.setType(1);
				requestEntity.setPageNum(pageUnused.getNextPage());
				resp = webApi.getMyOrder(requestEntity);
				break;
			case 2:
				requestEntity.setPageNum(pageUsed.getNextPage());
				requestEntity.setType(2);
				resp = webApi.getMyOrder(requestEntity);
				break;
		}
		// Any other task id leaves resp exactly as it was passed in before it is handed to the
		// base class.
		return super.runTask(taskId, resp);
	}

	@Override
	protected void notifyTaskCompleted(int taskId, ResponseEntity resp) {
		super.notifyTaskCompleted(taskId, resp);
		// Each task writes only to its own Page and adapter, so a reply that arrives after the
		// user has switched tabs still lands in the right list.
		if (taskId == 1) {
			// A null response completes the refresh indicator and returns.
			if(resp == null){
				refreshListView.onRefreshComplete();
				return;
			}
				refreshListView.onRefreshComplete();
				if(resp.getSuccess()){
					// The returned Page replaces pageUnused, so its page and total numbers steer
					// the next load-more check in onRefresh.
					pageUnused=resp.getPageData(SportsPlaceOrderEntity.class);
					// Page 1 means a fresh load and replaces all rows; a later page, such as 3, is
					// appended below the rows already shown.
					if(pageUnused.getPageNum()==1){
						unusedAdapter.updateALLData(pageUnused.getResult());
					}else{
						unusedAdapter.addMoreData(pageUnused.getResult());
					}
			}else {
					// Return code 2 shows a forced dialog built from the response data; every
					// other failure only shows a retry toast.
					if(resp.getReturnCode() == 2){
						showDialogsForCompel(resp.getData());
					}else{
						ToastUtil.showToast(MyReserverActivity.this, "获取数据失败,请重试!");
					}
				}
		}
		if (taskId==2){
			// Here the indicator is closed before the null check, so a null reply just stops the
			// refresh and shows no message.
			refreshListView.onRefreshComplete();
			if(resp == null){
				return;
			}
			if(resp.getSuccess()){
				pageUsed=resp.getPageData(SportsPlaceOrderEntity.class);
				if(pageUsed.getPageNum()==1){
					usedAdapter.updateALLData(pageUsed.getResult());
				}else{
					usedAdapter.addMoreData(pageUsed.getResult());
				}
			}else {
				if(resp.getReturnCode() == 2){
					showDialogsForCompel(resp.getData());
				}else{
					ToastUtil.showToast(MyReserverActivity.this, "获取数据失败,请重试!");
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_my_reserver_unused:
			// Only a real tab change does anything; tapping the tab that is already shown is
			// ignored.
			if (isUsed) {
				isUsed = isUsed ? false : true;
				reserver_unused.setBackgroundResource(R.drawable.icon_yddtp);
				reserver_used.setBackgroundResource(R.drawable.icon_ydzs);
				tv_unused.setTextColor(getResources().getColor(R.color.white));
				tv_used.setTextColor(getResources().getColor(R.color.tab_2));
				if (unusedAdapter==null){
					unusedAdapter = new MyReserverAdapter(MyReserverActivity.this,lv_reserver);
				}
				lv_reserver.setAdapter(unusedAdapter);
				// A request is sent only while the tab's adapter is still empty, so returning to a
				// loaded tab reuses its rows without reloading.
				if (unusedAdapter.getCount()==0) {
					startTask(1, R.string.loading);
				}
			}
			break;
		case R.id.ll_my_reserver_used:
			if (!isUsed) {
				isUsed = isUsed ? false : true;
				reserver_used.setBackgroundResource(R.drawable.icon_ydzsp);
				reserver_unused.setBackgroundResource(R.drawable.icon_yddt);
				tv_used.setTextColor(getResources().getColor(R.color.white));
				tv_unused.setTextColor(getResources().getColor(R.color.tab_2));
				if (usedAdapter==null){
					usedAdapter =new MyReserverAdapter(MyReserverActivity.this,lv_reserver);
				}
				lv_reserver.setAdapter(usedAdapter);
				if (usedAdapter.getCount()==0) {
					startTask(2, R.string.loading);
				}
			}
			break;
			// The find-venues button shares this listener and opens OrderVenuesActivity with
			// isExist set to false.
			case R.id.btn_find_venues:
				Intent intent = new Intent();
				intent.setClass(MyReserverActivity.this, OrderVenuesActivity.class);
				intent.putExtra("isExist", false);
				startActivity(intent);
				break;
		default:
			break;
		}
	}
}
