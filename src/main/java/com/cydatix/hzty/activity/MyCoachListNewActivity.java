/*
 * Lists the user's coaches in a pull-to-refresh list, loading them from the server one page at a
 * time. Pulling down reloads page 1 and pulling up asks for the next page; both go through task 1,
 * where runTask builds the paged request and notifyTaskCompleted replaces or appends the adapter
 * data. The page field holds the page number to request and, after each successful load, the
 * server's paging data. Tapping a coach opens its detail screen, and any return from it reloads
 * page 1.
 */
package com.cydatix.hzty.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cydatix.hzty.R;
import com.cydatix.hzty.adapter.SearchCoachNewAdapter;
import com.cydatix.hzty.entity.request.CommonPageRequestEntity;
import com.cydatix.hzty.entity.response.Page;
import com.cydatix.hzty.entity.response.PersonEntity;
import com.cydatix.hzty.entity.response.ResponseEntity;
import com.cydatix.hzty.util.ToastUtil;
import com.cydatix.hzty.webapi.CoachWebApi;

public class MyCoachListNewActivity extends BaseActivity {

	private PullToRefreshListView listview;
	private SearchCoachNewAdapter adapter;
	/**
	 * Paging state shared by the refresh listener, runTask and notifyTaskCompleted; after a
	 * successful load it is the server's page object, whose totalPage limits loading more.
	 */
	private Page<PersonEntity> page;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mycoachlist_new);
		
		getTitleActionBar().setAppTopTitle("我的教练");
		getTitleActionBar().setAppTitleLeftButton(R.drawable.icon_back, 
				R.drawable.title_btn_selector,new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Result code 201 is set before finishing when the user leaves through the
						// title back button.
						setResult(201);
						finish();
					}
				});
		getTitleActionBar().setAppTitleRightButton1("成为教练", R.drawable.title_btn_selector, new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(), CoachApplyActivity.class);
				startActivity(intent);
			}
		});
		
		listview = (PullToRefreshListView) findViewById(R.id.listView1);
		// The adapter starts with no data; the load started at the end of onCreate fills it.
		adapter = new SearchCoachNewAdapter(this.getApplicationContext(), null);
		listview.getRefreshableView().setAdapter(adapter);
		page = new Page<PersonEntity>();
		
		
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				// 1 表示下拉刷新，否则为上拉加载下一页
				if(listview.getCurrentMode2() == 1)
				{
					page.setPageNum(1);
					startTask(1, R.string.loading);
				}
				else{
					// More is loaded only below the last page: with pageNum 2 of totalPage 3 it
					// moves to getNextPage and loads, while at 3 of 3 it shows the last-page toast
					// instead.
					if(page.getPageNum() < page.getTotalPage())
					{
						page.setPageNum(page.getNextPage());
						startTask(1, R.string.loading);
					}
					else
					{
						ToastUtil.showToast(getApplicationContext(), "已经是最后一页啦!");
					}
				}
			}
		});
		
		listview.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(), CoachDetailActivity.class);
				// position is reduced by one before indexing the adapter, so list position 1 maps
				// to adapter item 0; request code 100 routes the return to onActivityResult.
				intent.putExtra("theCoachID", adapter.getItem(position-1).getCoachEntity().getId());
				intent.putExtra("isOther",true); 
				startActivityForResult(intent,100);
			}
		});
        startTask(1,R.string.loading);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any return from the detail screen reloads from the first page, whatever the
		// result code.
		if(requestCode==100)
		{
			page.setPageNum(1);
			startTask(1,R.string.loading);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	protected ResponseEntity runTask(int taskType, ResponseEntity responseEntity) {
		
		CoachWebApi coachApi = new CoachWebApi();
		if(taskType == 1)
		{
			CommonPageRequestEntity request = new CommonPageRequestEntity(getApplicationContext());
			// The request carries the logged-in user's id plus the page size and number taken from
			// the page field, so the page number must be set before startTask.
			request.setPerId(getMyApplication().getUserView().getId());
			request.setNumPerPage(page.getNumPerPage());
			request.setPageNum(page.getPageNum());
			responseEntity = coachApi.myCoach(request);
		}
		return super.runTask(taskType,responseEntity);
	}

	@Override
	protected void notifyTaskCompleted(int taskType, ResponseEntity responseEntity) {
		
		if(taskType == 1)
		{
			listview.onRefreshComplete();
			
			if(responseEntity.getSuccess())
			{
				// The page field is replaced by the server's page, so its number and totalPage now
				// come from the reply; page 1 replaces the whole list and later pages are
				// appended.
				page = responseEntity.getPageData(PersonEntity.class);
				if(page.getPageNum() == 1)
				{
					adapter.updateALLData(page.getResult());
				}
				else
					adapter.addMoreData(page.getResult());
			}
			else
			{
				// The page number was advanced before the request, so a failure steps it back,
				// e.g. from 3 to 2, and the next pull-up asks for page 3 again; page 1 is left
				// unchanged.
				if(page.getPageNum() > 1)
					page.setPageNum(page.getPageNum() - 1);
				if(responseEntity.getReturnCode()==2)
					showDialogsForCompel(responseEntity.getData());
				else if(responseEntity.getReturnCode()==998){
					reLogin();
				} else
					ToastUtil.showToast(getApplicationContext(), "加载失败");
			}
		}
		
		super.notifyTaskCompleted(taskType,responseEntity);
	}
}
