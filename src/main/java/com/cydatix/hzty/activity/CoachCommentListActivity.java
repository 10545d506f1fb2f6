/*
 * Shows one coach's comments in a paged pull-to-refresh list and lets the user post a new comment
 * from an input bar. onCreate reads the coach id, wires the adapter and refresh listener, then
 * starts task 1 for the first page. runTask stores the web API reply in the shared responseEntity
 * field, and notifyTaskCompleted reads it for the same task id. The page field carries the page
 * number from one request to the next reply.
 */
package com.cydatix.hzty.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cydatix.hzty.R;
import com.cydatix.hzty.adapter.CoachConmentAdapter;
import com.cydatix.hzty.entity.request.CoachCommentRequestEntity;
import com.cydatix.hzty.entity.request.CommonIDPageRequestEntity;
import com.cydatix.hzty.entity.response.CommentEntity;
import com.cydatix.hzty.entity.response.Page;
import com.cydatix.hzty.entity.response.ResponseEntity;
import com.cydatix.hzty.util.ToastUtil;
import com.cydatix.hzty.view.MessageInputLayout;
import com.cydatix.hzty.webapi.CoachWebApi;

/**
 * 教练点评列表页面
 */
public class CoachCommentListActivity extends BaseActivity implements
		View.OnClickListener {

	private PullToRefreshListView listView;// 显示点评的listview
	private CoachConmentAdapter coachConmentAdapter;
	public MessageInputLayout messageLayout;// 点评输入
	private ResponseEntity responseEntity;
	private Page<CommentEntity> page;
	/**
	 * Stays 0 when the intent has no coachId extra, and that 0 is then sent as the id.
	 */
	private long id;// 教练id

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_collect);
		getTitleActionBar().setAppTopTitle("\u70b9\u8bc4");
		getTitleActionBar().setAppTitleLeftButton(R.drawable.icon_back,
				R.drawable.title_btn_selector, new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						finish();
					}
				});
		// This activity is passed as the click listener, so a tap on the send view reaches onClick
		// below.
		messageLayout = new MessageInputLayout(this, this);

		// 判断教练是否是登录用户自己
		if (getIntent().hasExtra("coachself")) {
			messageLayout.setLayoutGong();
		} else {
			messageLayout.setLayoutVISIBLE();

		}

		// 得到教练id
		if (getIntent().hasExtra("coachId")) {
			id = getIntent().getLongExtra("coachId", 0);
		}
		messageLayout.getTv_send().setText("\u70b9\u8bc4");

		listView = (PullToRefreshListView) findViewById(R.id.listView1);

		// Starts with no data; rows arrive through updateALLData or addMoreData once task 1
		// completes.
		coachConmentAdapter = new CoachConmentAdapter(getApplicationContext(),
				null, true);
		listView.getRefreshableView().setAdapter(coachConmentAdapter);

		// runTask reads the page number and page size from this object, so it must exist before
		// the first startTask.
		page = new Page<CommentEntity>();

		// 开始加载
		startTask(1);

		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// Mode 1 is treated as a pull-down refresh; any other mode means loading the next
				// page.
				if (listView.getCurrentMode2() == 1) {
					// refresh
					page = new Page<CommentEntity>();
					// The page was just reset, so this request asks for the first page again.
					startTask(1, R.string.loading);
				} else {
					// next page
					if (page.getPageNum() < page.getTotalPage()) {
						// Advances only while pageNum < totalPage; for example page 2 of 3
						// requests page 3, but at 3 of 3 no request is made.
						page.setPageNum(page.getNextPage());
						startTask(1, R.string.loading);
					} else {
						// Ends the refresh animation by hand, because no task will complete to do
						// it.
						listView.onRefreshComplete();
						listView.setPullLabel("\u6ca1\u6709\u66f4\u591a\u6570\u636e\u54af...");
					}
				}
			}
		});
	}

	@Override
	protected int runTask(int taskId) {
		CoachWebApi coachWebApi = new CoachWebApi();

		if (taskId == 1) {
			CommonIDPageRequestEntity commonIDPageRequestEntity = new CommonIDPageRequestEntity(
					getApplicationContext());
			commonIDPageRequestEntity.setNumPerPage(page.getNumPerPage());
			commonIDPageRequestEntity.setPageNum(page.getPageNum());
			commonIDPageRequestEntity.setId(id);
			responseEntity = coachWebApi.commentList(commonIDPageRequestEntity);
			// Task 1 returns 1 at once; task 2 falls through to super.runTask, and other ids send
			// no request.
			return 1;
		}

		else if (taskId == 2) {// comment

			CoachCommentRequestEntity coachCommentRequestEntity = new CoachCommentRequestEntity(
					getApplicationContext());

			// Reads the coachId extra again with default 0, so it matches the id field.
			coachCommentRequestEntity.setId(getIntent().getLongExtra(
					"coachId", 0));

			coachCommentRequestEntity.setContent(messageLayout.getInputText()
					.toString());

			responseEntity = coachWebApi.sendComment(coachCommentRequestEntity);

		}
		return super.runTask(taskId);
	}

	@Override
	protected void notifyTaskCompleted(int taskId) {
		super.notifyTaskCompleted(taskId);
		if (taskId == 1) {
			if (responseEntity.getSuccess()) {
				listView.onRefreshComplete();

				// Replaces the page with the server's page, so its pageNum and totalPage drive the
				// next load-more.
				page = responseEntity
						.getPageData(CommentEntity.class);

				// Page 1 replaces the whole list; any later page is appended.
				if (page.getPageNum() == 1) {
					coachConmentAdapter.updateALLData(page.getResult());

				} else {
					coachConmentAdapter.addMoreData(page.getResult());

				}

			} else {// 失败
				listView.onRefreshComplete();
				// Code 2 shows the returned data in a dialog and 998 triggers reLogin; any other
				// failure code is silent here.
				if (responseEntity.getReturnCode() == 2) {
					showDialogsForCompel(responseEntity.getData());
				} else if (responseEntity.getReturnCode() == 998) {
					reLogin();
				}
			}
		} else if (taskId == 2) {// 点评
			if (responseEntity.getSuccess()) {
				ToastUtil.showToast(this,"\u8bc4\u4ef7\u6210\u529f");
				// After a successful post the list is reloaded from page 1.
				page = new Page<CommentEntity>();
				startTask(1);

			} else {
				// 失败
				if (responseEntity.getReturnCode() == 2) {
					showDialogsForCompel(responseEntity.getData());
				} else if (responseEntity.getReturnCode() == 998) {
					reLogin();
				}  else {
					ToastUtil.showToast(this,"\u8bc4\u4ef7\u5931\u8d25");
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_send:
			// 点评
			if (!TextUtils.isEmpty(messageLayout.getInputText()) ) {
				// Posts only when the input is not empty; an empty input only shows a toast.
				startTask(2, R.string.loading);
			}else{
				ToastUtil.showToast(this, "\u8868\u8c03\u620f\u6211~~~");
			}
			break;
		}

	}

}
