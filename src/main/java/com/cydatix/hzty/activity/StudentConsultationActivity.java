/*
 * Fills a list of ten consultation entries in runTask for task 1, each with the same question text
 * and an empty PersonEntity as the asker. notifyTaskCompleted then hands the whole list to the
 * adapter, and other task ids go to BaseActivity.
 */
package com.cydatix.hzty.activity;

import android.os.Bundle;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cydatix.hzty.R;
import com.cydatix.hzty.adapter.ConsultationAdapter;
import com.cydatix.hzty.entity.request.StudentConsultationEntity;
import com.cydatix.hzty.entity.response.PersonEntity;

import java.util.ArrayList;
import java.util.List;

public class StudentConsultationActivity extends BaseActivity {
	private PullToRefreshListView listView1;
	private ConsultationAdapter consultationAdapter;
	/**
	 * Appended to on every run of task 1 and never cleared, so a second run would pass twenty
	 * entries.
	 */
	List<StudentConsultationEntity> list = new ArrayList<StudentConsultationEntity>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_praise);
		getTitleActionBar().setAppTopTitle("学员咨询");
		getTitleActionBar().setAppTitleLeftButton(R.drawable.icon_back,
				R.drawable.title_btn_selector, new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		listView1 = (PullToRefreshListView) this.findViewById(R.id.listView1);
		// Created without data; its rows come from updateALLData once task 1 completes.
		consultationAdapter = new ConsultationAdapter(getApplicationContext(),
				null);
		// The adapter goes on the inner ListView returned by getRefreshableView, not on the
		// pull-to-refresh wrapper.
		listView1.getRefreshableView().setAdapter(consultationAdapter);
		startTask(1);
	}

	@Override
	protected int runTask(int taskId) {
		if (taskId == 1) {
			for (int i = 0; i < 10; i++) {
				StudentConsultationEntity commentEntity = new StudentConsultationEntity();
				commentEntity.setQuestion("内容..............");
				commentEntity.setAskPerson(new PersonEntity());
				list.add(commentEntity);
			}
			return 1;
		} else {
			return super.runTask(taskId);
		}
	}

	@Override
	protected void notifyTaskCompleted(int taskId) {
		super.notifyTaskCompleted(taskId);

		if (taskId == 1) {

			consultationAdapter.updateALLData(list);
		}
	}
}
