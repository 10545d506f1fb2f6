/*
 * Lists the consultations students have sent to a coach, paged with pull-to-refresh, and opens a
 * coach-side detail screen when a row is tapped. The coach id comes from the launching intent's
 * "coachId" extra, or -1 if it is absent. The shared page field carries paging between onRefresh,
 * runTask and notifyTaskCompleted. Pulling down resets it, pulling up moves it to the next page,
 * and each reply replaces it with the server's paging data, which decides whether rows are
 * replaced or appended.
 */
package com.cydatix.hzty.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cydatix.hzty.R;
import com.cydatix.hzty.adapter.ConsultationAdapter;
import com.cydatix.hzty.entity.request.CommonIDPageRequestEntity;
import com.cydatix.hzty.entity.request.StudentConsultationEntity;
import com.cydatix.hzty.entity.response.Page;
import com.cydatix.hzty.entity.response.ResponseEntity;
import com.cydatix.hzty.webapi.CoachCosultWebApi;

public class ConsultationListForCoachActivity extends BaseActivity {

	private ConsultationAdapter adapter;

	private PullToRefreshListView listView1;

	private ResponseEntity responseEntity;
	Page<StudentConsultationEntity> page;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_consultation);
		
		// The page must exist before the refresh listener or the first load reads it.
		page=new Page<StudentConsultationEntity>();

		getTitleActionBar().setAppTopTitle("咨询");
		getTitleActionBar().setAppTitleLeftButton(R.drawable.icon_back,
				R.drawable.title_btn_selector, new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						finish();
					}
				});

		adapter = new ConsultationAdapter(getApplicationContext(), null);
		listView1 = (PullToRefreshListView) findViewById(R.id.listView1);

		listView1.getRefreshableView().setAdapter(adapter);
		
		
		
		listView1.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {


			@Override
			public void onRefresh() {
				// mode 1: pulled down to refresh from the first page
				if (listView1.getCurrentMode2() == 1) {
					page=new Page<StudentConsultationEntity>();
					startTask(1, R.string.loading);
					
				} else {
					if (page.getPageNum() < page.getTotalPage()) {
						page.setPageNum(page.getNextPage());
						startTask(1, R.string.loading);
					}else{
						listView1.onRefreshComplete();
						listView1.setPullLabel("没有更多数据咯...");
					}
				}
			}

		});
		
		//第一次运行
		startTask(1, R.string.loading);
		

		listView1.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Passes the id of the tapped row, offset by one position, along with the
				// coachSelf flag; no entity object is attached here.
				Intent intent = new Intent(ConsultationListForCoachActivity.this, CoachConsultationDetailActivity.class);
				intent.putExtra("coachSelf", true);
				intent.putExtra("index_for_coach", adapter.getItem(position-1).getId());
				startActivity(intent);
			}
			
		});

	}

	@Override
	protected int runTask(int taskId) {
		int status = 1;
		CoachCosultWebApi coachCosultWebApi = new CoachCosultWebApi();
		if (taskId == 1) {

			CommonIDPageRequestEntity consultationRequestEntity = new CommonIDPageRequestEntity(
					getApplicationContext());
			
			consultationRequestEntity.setPageNum(page.getPageNum());
			consultationRequestEntity.setNumPerPage(page.getNumPerPage());

			// The coach id is read again on every fetch and falls back to -1 when the extra is
			// missing.
			long coachId = getIntent().getLongExtra("coachId", -1L);
			consultationRequestEntity.setId(coachId);
			// The reply is kept for notifyTaskCompleted to read.
			responseEntity = coachCosultWebApi.studentsAskList(consultationRequestEntity);

		} else {
			status = super.runTask(taskId);
		}
		return status;
	}

	@Override
	protected void notifyTaskCompleted(int taskId) {
		super.notifyTaskCompleted(taskId);

		if (taskId == 1) {
			// The spinner is stopped before the rows change.
			listView1.onRefreshComplete();
			page = responseEntity.getPageData(StudentConsultationEntity.class);

			// Page one replaces the rows; later pages are appended.
			if (page.getPageNum() == 1) {
				adapter.updateALLData(page.getResult());
			} else {
				adapter.addMoreData(page.getResult());
			}
		}

	}

}
