/*
 * Shows, in a pull-to-refresh list, the courses with status 2 for the id that arrives as
 * coachIdForDraft. Task 1 requests without a page number and task 2 requests the number held in
 * page; both pass through runTask and notifyTaskCompleted, which share responseEntity and page.
 * Tapping an entry reopens it in CreateTutorialActivity for editing.
 */
package com.cydatix.hzty.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cydatix.hzty.R;
import com.cydatix.hzty.adapter.DraftboxAdapter;
import com.cydatix.hzty.entity.request.CourseListRequestEntity;
import com.cydatix.hzty.entity.response.CoachCourseEntity;
import com.cydatix.hzty.entity.response.Page;
import com.cydatix.hzty.entity.response.ResponseEntity;
import com.cydatix.hzty.webapi.CoachCourseWebApi;

import java.io.Serializable;

public class DraftboxActivity extends BaseActivity {
	private PullToRefreshListView listView;
	private DraftboxAdapter draftboxAdapter;
	private ResponseEntity responseEntity;
	/**
	 * Last page returned by the server. It is null until the first load succeeds, and its pageNum
	 * is advanced in onRefresh before task 2 runs.
	 */
	private Page<CoachCourseEntity> page;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coach_consult_list);
		getTitleActionBar().setAppTopTitle("草稿箱");
		getTitleActionBar().setAppTitleLeftButton(R.drawable.icon_back,
				R.drawable.title_btn_selector, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		draftboxAdapter = new DraftboxAdapter(getApplicationContext(), null);
		listView = (PullToRefreshListView) findViewById(R.id.listView1);
		listView.getRefreshableView().setAdapter(draftboxAdapter);
		startTask(1);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// 1：下拉刷新
				if (listView.getCurrentMode2() == 1) {
					startTask(1);
				} else {
					if (page != null && page.getPageNum() < page.getTotalPage()) {
						page.setPageNum(page.getNextPage());
						// Task 2 asks for that page; its answer is appended like task 1's.
						startTask(2, R.string.loading);
					} else {
						// 显示没有更多数据的提示
						listView.onRefreshComplete();
						listView.setPullLabel("没有更多数据咯...");
					}
				}
			}
		});
		listView.getRefreshableView().setOnItemClickListener(
				new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						Intent intent = new Intent();
						intent.setClass(DraftboxActivity.this,
								CreateTutorialActivity.class);
						// Subtracts one from the list position to get the adapter index, and
						// passes the chosen entity as the serializable reEdit extra.
						intent.putExtra("reEdit",
								(Serializable) draftboxAdapter
										.getItem(arg2 - 1));
						startActivity(intent);
					}
				});
	}

	@Override
	protected int runTask(int taskId) {
		CoachCourseWebApi coachCourseWebApi = new CoachCourseWebApi();
		if (taskId == 1 || taskId == 2) {
			CourseListRequestEntity requestEntity = new CourseListRequestEntity(
					getApplicationContext());
			// Only task 2 sets a page number, taken from page as advanced in onRefresh; task 1
			// leaves the request's default.
			if (taskId == 2) {
				requestEntity.setPageNum(page.getPageNum());
			}
			requestEntity.setId(getIntent().getLongExtra("coachIdForDraft", -1));
			requestEntity.setStatus(2);
			responseEntity = coachCourseWebApi.myCourse(requestEntity);
		}
		return super.runTask(taskId);
	}

	@Override
	protected void notifyTaskCompleted(int taskId) {
		super.notifyTaskCompleted(taskId);
		if (taskId == 1 || taskId == 2) {
			if (responseEntity.getSuccess()) {
				listView.onRefreshComplete();
				page = responseEntity.getPageData(CoachCourseEntity.class);
				// The page number in the server's answer decides the update: page 1 replaces all
				// rows and later pages are appended.
				if (page.getPageNum() == 1) {
					draftboxAdapter.updateALLData(page.getResult());
				} else {
					draftboxAdapter.addMoreData(page.getResult());
				}
			} else {
				listView.onRefreshComplete();
				if (responseEntity.getReturnCode() == 2) {
					showDialogsForCompel(responseEntity.getData());
				} else if (responseEntity.getReturnCode() == 998) {
					reLogin();
				}
			}

		}
	}
}
