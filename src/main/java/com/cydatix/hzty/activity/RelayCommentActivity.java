/*
 * Comment screen for one relay entry, whose id comes from the "id" intent extra (0 if absent).
 * Task 1 loads a page of up to 20 comments into the adapter. Task 2 posts the input text and
 * appends the comment returned by the server to the adapter's list. Both tasks pass their reply
 * from runTask to notifyTaskCompleted through responseEntity, and a posted comment sets RESULT_OK
 * for the caller.
 */
package com.cydatix.hzty.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cydatix.hzty.R;
import com.cydatix.hzty.adapter.CoachConmentAdapter;
import com.cydatix.hzty.entity.request.CommonCommentRequestEntity;
import com.cydatix.hzty.entity.request.CommonIDPageRequestEntity;
import com.cydatix.hzty.entity.response.CommentEntity;
import com.cydatix.hzty.entity.response.Page;
import com.cydatix.hzty.entity.response.ResponseEntity;
import com.cydatix.hzty.util.ToastUtils;
import com.cydatix.hzty.view.MessageInputLayout;
import com.cydatix.hzty.webapi.RelayWebApi;

import java.util.ArrayList;
import java.util.List;

/**
 * 接力评论
 */
public class RelayCommentActivity extends BaseActivity implements View.OnClickListener{
	private ResponseEntity responseEntity;
	private PullToRefreshListView listView;
	public MessageInputLayout messageLayout;
	
	private Page<CommentEntity> page;
	
	List<CommentEntity> list = new ArrayList<CommentEntity>();
	
	private CoachConmentAdapter coachConmentAdapter;
	private long id;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_collect);
		getTitleActionBar().setAppTopTitle("留言");
		page = new Page<CommentEntity>();
		id = getIntent().getLongExtra("id", 0);
		getTitleActionBar().setAppTitleLeftButton(R.drawable.icon_back, R.drawable.title_btn_selector, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		
		// The activity is passed as the second argument, and onClick handles R.id.tv_send, the
		// send view this layout exposes.
		messageLayout = new MessageInputLayout(this,this);
		messageLayout.setLayoutVISIBLE();
		messageLayout.getTv_send().setText("留言");
		listView = (PullToRefreshListView) findViewById(R.id.listView1);
		// Created with a null list; rows arrive through updateALLData once task 1 succeeds.
		coachConmentAdapter = new CoachConmentAdapter(getApplicationContext(), null,false);
		listView.getRefreshableView().setAdapter(coachConmentAdapter);
		
		startTask(1);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_send:
			// Empty input is refused with a toast before any request starts.
			if(TextUtils.isEmpty(messageLayout.getInputText())){
				ToastUtils.showToast(this, "表调戏我~~~");
				return ;
			}
			startTask(2, R.string.loading);
			break;
		default:
			break;
		}
	}
	
	@Override
	protected int runTask(int taskId) {
		int runTaskId = 1;
		RelayWebApi relayWebApi = new RelayWebApi();
		
		if (taskId == 1){
			CommonIDPageRequestEntity request = new CommonIDPageRequestEntity(getApplicationContext());
			request.setId(id);
			request.setNumPerPage(20);
			// The page number comes from the current Page, which stays the freshly built one until
			// a task 1 reply replaces it.
			request.setPageNum(page.getPageNum());
			responseEntity = relayWebApi.getCommentList(request);

		}else if(taskId == 2){
			CommonCommentRequestEntity request = new CommonCommentRequestEntity(getApplicationContext());
			request.setContent(messageLayout.getInputText());
			request.setId(id);
			request.setCommentType(1L);
			responseEntity = relayWebApi.sendComment(request);
			runTaskId = 2;
		}else{
			runTaskId = super.runTask(taskId);
		}
		return runTaskId;
	}
	
	@Override
	protected void notifyTaskCompleted(int taskId) {
		super.notifyTaskCompleted(taskId);
		if(taskId == 1){
			if(responseEntity.getSuccess()){
				page = responseEntity.getPageData(CommentEntity.class);
				coachConmentAdapter.updateALLData(page.getResult());
			}else if (responseEntity.getReturnCode() == 2) {
				showDialogsForCompel(responseEntity.getData());
			}else if(responseEntity.getReturnCode()==998){
				reLogin();
			}
		}else if(taskId == 2){
			if(responseEntity.getSuccess()){
				messageLayout.setInputTextNull();
				CommentEntity commentEntity = responseEntity.getData(CommentEntity.class);
				// The new comment is appended to the end of the adapter's list instead of
				// reloading the page.
				coachConmentAdapter.getList().add(commentEntity);
				coachConmentAdapter.notifyDataSetChanged();
				// Tells the opener that a comment was added; RelayListActivity reloads its relay
				// on RESULT_OK for request code 10.
				setResult(RESULT_OK);
			}else if (responseEntity.getReturnCode() == 2) {
				showDialogsForCompel(responseEntity.getData());
			}else if(responseEntity.getReturnCode()==998){
				this.reLogin();
			}
		}
	}

	
}
