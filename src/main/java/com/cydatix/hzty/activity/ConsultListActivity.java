/*
 * Shows the signed-in user's consultations in a paged pull-to-refresh list and opens a detail
 * screen when a row is tapped. onCreate wires up the list and starts task 1. runTask fetches the
 * page described by the shared page field, and notifyTaskCompleted replaces or appends adapter
 * rows depending on which page number came back. The page field carries the paging state between
 * these steps: pulling down resets it to page one, pulling up moves it to the next page before the
 * fetch, and each successful reply overwrites it with the server's paging data.
 */
package com.cydatix.hzty.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cydatix.hzty.R;
import com.cydatix.hzty.adapter.CoachConsultAdapter;
import com.cydatix.hzty.entity.request.CoachConsultationEntity;
import com.cydatix.hzty.entity.request.CommonPageRequestEntity;
import com.cydatix.hzty.entity.response.Page;
import com.cydatix.hzty.entity.response.ResponseEntity;
import com.cydatix.hzty.util.ToastUtil;
import com.cydatix.hzty.webapi.CoachCosultWebApi;

import java.io.Serializable;

public class ConsultListActivity extends BaseActivity {

	private CoachConsultAdapter CoachConsultAdapter;
	private PullToRefreshListView xlistview;
	private ResponseEntity responseEntity;
	private Page<CoachConsultationEntity> page;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_coach_consult_list);
		super.onCreate(savedInstanceState);
		
		xlistview = (PullToRefreshListView) findViewById(R.id.listView1);

		getTitleActionBar().setAppTopTitle("咨询记录");

		getTitleActionBar().setAppTitleLeftButton(R.drawable.icon_back,
				R.drawable.title_btn_selector, new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						finish();
					}
				});

		// The adapter starts with no data; rows only arrive from notifyTaskCompleted.
		CoachConsultAdapter = new CoachConsultAdapter(getApplicationContext(), null);
		xlistview.getRefreshableView().setAdapter(CoachConsultAdapter);

		page = new Page<CoachConsultationEntity>();

		// The first load uses the fresh page's default number and size.
		startTask(1);

		xlistview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

			@Override
			public void onRefresh() {

				// mode 1: pulled down to refresh from the first page
				if (xlistview.getCurrentMode2() == 1) {
					page = new Page<CoachConsultationEntity>();
					startTask(1, R.string.loading);
				} else {
					// More pages load only while the last reply's page number is below its total.
					// For example, page 2 of 3 moves on to page 3, while at page 3 of 3 the
					// spinner is stopped and the label tells the user nothing remains.
					if (page.getPageNum() < page.getTotalPage()) {
						page.setPageNum(page.getNextPage());
						startTask(1, R.string.loading);
					} else {
						xlistview.onRefreshComplete();
						xlistview.setPullLabel("没有更多数据咯...");
					}
				}

			}

		});
		
		xlistview.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(), CoachConsultationDetailActivity.class);
				// The tapped position is reduced by one before it indexes the adapter.
				intent.putExtra("index_for_student", CoachConsultAdapter.getItem(position-1).getId());
				// The detail screen gets both the id and the whole entity, cast to Serializable,
				// and the "student" flag set to true.
				intent.putExtra("consultationDetail", (Serializable)CoachConsultAdapter.getItem(position-1));
				intent.putExtra("student", true);
				startActivity(intent);
				
			}
			
		});

	}

	@Override
	protected int runTask(int taskId) {

		CoachCosultWebApi coachCosultWebApi = new CoachCosultWebApi();

		if (taskId == 1) {

			CommonPageRequestEntity coachConsultationRequestEntity = new CommonPageRequestEntity(
					getApplicationContext());
			// The request takes its number and size from the shared page field, so onRefresh must
			// set page before calling startTask.
			coachConsultationRequestEntity.setPageNum(page.getPageNum());
			coachConsultationRequestEntity
					.setNumPerPage(page.getNumPerPage());
			// The reply is kept in the field for notifyTaskCompleted; null there is treated as no
			// reply.
			responseEntity = coachCosultWebApi
					.pageList(coachConsultationRequestEntity);
			
		}
		return super.runTask(taskId);
	}

	@Override
	protected void notifyTaskCompleted(int taskId) {
		if(taskId==1){
			// The spinner is stopped on every outcome, failures included.
			xlistview.onRefreshComplete();
			if (responseEntity == null) {
				// no answer, e.g. no network
				ToastUtil.showToast(this,"获取我的咨询记录失败");
			} else if (responseEntity.getSuccess()) {
				page = responseEntity
						.getPageData(CoachConsultationEntity.class);

				// Page one replaces all rows, so a pull-down drops stale items; later pages are
				// appended.
				if (page.getPageNum() == 1) {
					CoachConsultAdapter.updateALLData(page.getResult());
				} else {
					CoachConsultAdapter.addMoreData(page.getResult());
				}
			}
			else{
				// Return code 2 shows a dialog with the reply's data, 998 sends the user to log in
				// again, and any other failure shows a toast.
				if(responseEntity.getReturnCode()==2){
					
					showDialogsForCompel(responseEntity.getData());
					
				}else if(responseEntity.getReturnCode()==998){
					
					reLogin();
					
				}else{
					
					ToastUtil.showToast(this,"获取我的咨询记录失败");
					
				}
			}
		}
		super.notifyTaskCompleted(taskId);
	}

}
